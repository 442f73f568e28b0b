/*
 * Lets a signed-in user change their password. The button handler validates the three fields,
 * checks connectivity, reads the stored user id and sends the old and new passwords through the
 * Retrofit ApiInterface. The old password is checked locally: CommonFunctions.passwordHash of the
 * typed text must equal the value stored under SharedPreferencesUtil.PASS. On a "True" Result the
 * new password's hash is written back to that key, and the user is sent to LoginActivity with the
 * task cleared. One ProgressDialog field is reused across attempts and is dismissed on the 200
 * path, on other status codes and on failure.
 */
package com.info.safecitysurvey.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.info.safecitysurvey.Commanfunction.SharedPreferencesUtil;
import com.info.safecitysurvey.R;
import com.info.safecitysurvey.RetrofitMethod.ApiClient;
import com.info.safecitysurvey.RetrofitMethod.ApiInterface;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity {

    ApiInterface apiInterface;
    private ProgressDialog pg = null;
    EditText editText,edt_oldpassword,edt_newpassword,edt_confirmpassword;
    Button changepassword;
    /**
     * Holds the most recent validation message and is overwritten by each failing check in
     * checkValidation.
     */
    String msg="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        // The view is wired up before apiInterface is assigned on the next line. This works
        // because no click can reach the listener until onCreate has returned.
        initializeView();
        apiInterface= ApiClient.getClient(ChangePassword.this).create(ApiInterface.class);
    }

    private void setToolbar()
    {
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Change Password");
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

    private void initializeView() {

        setToolbar();
        edt_oldpassword =findViewById(R.id.edt_oldpassword);
        edt_newpassword=findViewById(R.id.edt_newpassword);
        edt_confirmpassword=findViewById(R.id.edt_confirmpassword);
        changepassword=findViewById(R.id.changepassword);

        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidation()) {
                    if (CommonFunctions.haveInternet(ChangePassword.this)) {
                        // The stored UserId must be a decimal integer string, because
                        // Integer.parseInt throws NumberFormatException for anything else.
                        int str_userid= Integer.parseInt(SharedPreferencesUtil.getSharedPrefer(ChangePassword.this,SharedPreferencesUtil.UserId));
                        // The raw field text is sent here. Validation compared trimmed values, so
                        // any leading or trailing spaces reach the server as typed.
                        ChangePasswordMehod(str_userid,edt_oldpassword.getText().toString(),edt_newpassword.getText().toString());
                    } else {
                        CommonFunctions.showMessage("Please check internet connection",ChangePassword.this);
                    }

                }
            }
        });

    }

    /**
     * Runs its checks in a fixed order and stops at the first one that fails. Each failure sets
     * msg, focuses the field and shows the error on it. For example, with a correct old password,
     * new "abc" and confirm "abd", the first four checks pass and the match check marks the
     * confirm field with "Password not match!".
     */
    public boolean checkValidation() {
        if (edt_oldpassword.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "Old Password is required";
            edt_oldpassword.requestFocus();
            edt_oldpassword.setError(msg);
            return false;
        }
        else if (!CommonFunctions.passwordHash(edt_oldpassword.getText().toString().trim()).equals(SharedPreferencesUtil.getSharedPrefer(ChangePassword.this, SharedPreferencesUtil.PASS))) {
            msg = "Old Password is not correct!";
            edt_oldpassword.requestFocus();
            edt_oldpassword.setError(msg);
            return false;
        }
        else if (edt_newpassword.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "New password is required!";
            edt_newpassword.requestFocus();
            edt_newpassword.setError(msg);
            return false;
        }
        else if (edt_confirmpassword.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "Confirm password is required!";
            edt_confirmpassword.requestFocus();
            edt_confirmpassword.setError(msg);
            return false;
        }
        else if (!edt_newpassword.getText().toString().trim().equals(edt_confirmpassword.getText().toString().trim())) {
            msg = "Password not match!";
            edt_confirmpassword.requestFocus();
            edt_confirmpassword.setError(msg);
            return false;
        }
        return true;
    }



    private void ChangePasswordMehod(int str_userid, String oldpassword, final String newpassword) {

        // The dialog is created once and reused, so repeated taps reconfigure and show the same
        // instance.
        if (pg == null) {
            pg = new ProgressDialog(ChangePassword.this);
        }

        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();

        // enqueue runs the request asynchronously, and Retrofit on Android delivers both callbacks
        // on the main thread, so the UI can be touched directly in them.
        Call<ResponseBody> call = apiInterface.ChangePassword(str_userid, oldpassword, newpassword);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int responseCode = response.code();

                // Only an HTTP 200 body is parsed. Any other status just closes the dialog without
                // telling the user.
                if (responseCode == 200) {
                    String msg = null;

                    if (pg != null) {
                        pg.dismiss();
                    }

                    Log.e("body...", "" + msg);
                    String responseDataMaster = "";
                    try {
                        // The body stream can be read only once. A null body, an I/O error or
                        // malformed JSON all land in the catch below, where they are only printed.
                        responseDataMaster = response.body().string();
                        JSONObject obj = new JSONObject(responseDataMaster);
                        // optString returns an empty string when the key is absent, so a missing
                        // Result takes the else branch. The comparison with "True" is
                        // case-sensitive.
                        String result = obj.optString("Result");
                        String Success=obj.optString("Success");
                        Log.e("result",result);
                        if(result.equals("True"))
                        {
                            // The new hash is stored so that a later run of checkValidation
                            // compares against the new password, not the old one.
                            SharedPreferencesUtil.setSharedPrefer(ChangePassword.this, SharedPreferencesUtil.PASS, CommonFunctions.passwordHash(newpassword));
                            new AlertDialog.Builder(ChangePassword.this)
                                    .setTitle("Success!")
                                    .setMessage(Success)
                                    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent=new Intent(ChangePassword.this,LoginActivity.class);
                                            // These flags clear the existing task, so pressing
                                            // Back on the login screen cannot return to this
                                            // screen.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                        }
                        else {
                            // Hides the soft keyboard, then shows the server's "Success" text,
                            // which here carries the failure message.
                            ChangePassword.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            CommonFunctions.MaterialDialog("" + obj.optString("Success"), ChangePassword.this);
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
}
