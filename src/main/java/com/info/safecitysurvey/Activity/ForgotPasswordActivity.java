/*
 * Sends a password-reset request for the number typed into edt_email. The button handler validates
 * the field, checks connectivity, then posts it through the Retrofit ApiInterface while a reused
 * ProgressDialog blocks the screen. The JSON reply's Result decides the outcome: "True" shows a
 * success dialog whose Ok closes this activity; otherwise the server's "Success" text is shown and
 * the user stays here. The dialog is dismissed on the 200 path, on other status codes and on
 * failure.
 */
package com.info.safecitysurvey.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.info.safecitysurvey.Commanfunction.CommonFunctions;
import com.info.safecitysurvey.R;
import com.info.safecitysurvey.RetrofitMethod.ApiClient;
import com.info.safecitysurvey.RetrofitMethod.ApiInterface;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText edt_email;
    Button save_btn;
    ApiInterface apiInterface;
    private ProgressDialog pg = null;
    /**
     * Holds the last validation message set by checkValidationLogin.
     */
    String msg="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // apiInterface is assigned before the listener is attached, although clicks cannot arrive
        // before onCreate returns in any case.
        apiInterface= ApiClient.getClient(this).create(ApiInterface.class);
        setToolbar();
        initializeView();

    }

    private void initializeView() {
        edt_email=findViewById(R.id.edt_email);
        save_btn=findViewById(R.id.save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidationLogin()) {
                    if (CommonFunctions.haveInternet(ForgotPasswordActivity.this)) {
                        // The untrimmed text is sent, even though validation measured the trimmed
                        // length.
                        String str_email=edt_email.getText().toString();
                        forgetpasswordMethod(str_email);
                    } else {
                        CommonFunctions.AlertBox("Please check internet connection",ForgotPasswordActivity.this);
                    }
                }
            }
        });

    }

    private void forgetpasswordMethod(String str_email) {

        // The dialog is created on first use and reused by later attempts.
        if (pg == null) {
            pg = new ProgressDialog(ForgotPasswordActivity.this);
        }

        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();

        Call<ResponseBody> call = apiInterface.ForgetPassword(str_email);
        // call.request() builds the outgoing request without sending it, so its URL can be logged
        // before enqueue.
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int responseCode = response.code();

                // Only a 200 reply is parsed. Other codes close the dialog silently.
                if (responseCode == 200) {
                    String msg = null;

                    if (pg != null) {
                        pg.dismiss();
                    }

                    Log.e("body...", "" + msg);
                    String responseDataMaster = "";
                    try {
                        // A null body, a read error or bad JSON all go to the catch below, which
                        // only prints the stack trace.
                        responseDataMaster = response.body().string();
                        JSONObject obj = new JSONObject(responseDataMaster);
                        String result = obj.optString("Result");
                        Log.e("result",result);

                        // optString gives an empty string for a missing key, so the result must be
                        // exactly "True" to count as success.
                        if(result.equals("True"))
                        {
                            new AlertDialog.Builder(ForgotPasswordActivity.this)
                                    .setTitle("Success!")
                                    .setMessage(obj.optString("Success"))
                                    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // finish returns the user to whatever screen opened
                                            // this one.
                                            finish();
                                        }
                                    }).show();
                        }
                        else {
                            // Hides the keyboard before showing the server's message from the
                            // "Success" key.
                            ForgotPasswordActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            CommonFunctions.MaterialDialog("" + obj.optString("Success"), ForgotPasswordActivity.this);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pg != null) {
                        pg.dismiss();
                    }
                }

            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pg != null) {
                    pg.dismiss();
                }
            }
        });

    }

    private void setToolbar() {
        Toolbar  toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Forgot Password");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Rejects an empty field with "Mobile Number Required!" and a trimmed length under 10 with
     * "Invalid Mobile Number!". For example, "98765" (length 5) fails. Any text of 10 or more
     * characters passes, since digits are not checked.
     */
    public boolean checkValidationLogin() {
        if (edt_email.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "Mobile Number Required!";
            edt_email.requestFocus();
            edt_email.setError(msg);
            return false;
        } else if (edt_email.getText().toString().trim().length() < 10) {
            msg = "Invalid Mobile Number!";
            edt_email.requestFocus();
            edt_email.setError(msg);
            return false;
        }
        return true;
    }
}
