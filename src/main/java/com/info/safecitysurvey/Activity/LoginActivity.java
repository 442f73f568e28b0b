/*
 * Signs a user in against the server and remembers the session in shared preferences. When
 * onCreate finds a stored LoginValue of "1", it goes straight to CitySurveyActivity; otherwise it
 * shows the login form. The login button checks connectivity and that both fields are filled, then
 * AdharLoginServices sends the code and password through the Retrofit ApiInterface. On a "True"
 * Result it stores the hashed password, city id, user id, role and the remember flag, then opens
 * CitySurveyActivity. Any other result shows the server's message in a dialog.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

public class LoginActivity extends AppCompatActivity {
    LinearLayout forgot_pass;
    TextView sign_up_txt;
    TextView forgot_txt;
    ApiInterface apiInterface;
    EditText edt_unique_code, edt_pass;
    Button Login_btn;
    String strPrefMobileNo = "", strPrefName = "";
    CheckBox checkbox, checkbox_remember;
    private ProgressDialog pg = null;
    String email_address = "";
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before setContentView, so a remembered user never sees the login layout.
        // The return stops the view lookups and API client setup from running on an activity that
        // is already finishing.
        if (SharedPreferencesUtil.getSharedPrefer(this, SharedPreferencesUtil.LoginValue).equals("1")) {
            startActivity(new Intent(this, CitySurveyActivity.class));
            finish();
            return;
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.login_layout);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The try keeps a failure while reading or logging the stored email from stopping
        // onCreate.
        try {
            email_address = SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.KEY_EMAIL);
            Log.e("email_address on send otp activity", email_address);
        } catch (Exception e) {
            e.printStackTrace();
        }

        init();
        apiInterface = ApiClient.getClient(LoginActivity.this).create(ApiInterface.class);
        // checkbox_remember is looked up here rather than in init. It only needs to be assigned
        // before a login response reads isChecked, which cannot happen until the button is
        // clicked.
        checkbox_remember = findViewById(R.id.checkbox_remember);
        strPrefMobileNo = SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.MobileNo);
        strPrefName = SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.Name);

    }

    public void init() {
        forgot_txt = findViewById(R.id.forgot_txt);
        forgot_pass = findViewById(R.id.forgot_pass);
        forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent1);
            }
        });

        edt_unique_code = findViewById(R.id.edt_unique_code);

        edt_pass = findViewById(R.id.edt_pass);
        checkbox = findViewById(R.id.checkbox);


        Login_btn = findViewById(R.id.Login_btn);
        Login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check comes first, so when offline the user sees the toast and
                // the fields are not validated.
                if (CommonFunctions.haveInternet(getApplicationContext())) {
                    // checkValidation shows its own dialog and focuses the empty field when it
                    // returns false, so nothing more is needed here.
                    if (checkValidation())
                        AdharLoginServices(edt_unique_code.getText().toString(), edt_pass.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection),
                            Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Shows a non-cancelable progress dialog, enqueues the login call and handles the reply in the
     * callback. The dialog is created once and reused on later attempts because of the null check.
     * Being non-cancelable, it keeps the user from sending a second request while one is in
     * flight.
     */
    private void AdharLoginServices(final String str_code, final String str_pass) {

        if (pg == null) {
            pg = new ProgressDialog(LoginActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();

        final Call<ResponseBody> call = apiInterface.GetLogin(str_code, str_pass);
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed. Other codes, like onFailure, just dismiss the dialog
                // and show the user no message.
                int code = response.code();
                if (code == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    String body = null;
                    Log.e("body...", "" + body);
                    try {
                        body = response.body().string();
                        Log.e("Send adhar to server Response>>>", body + "<<<");
                        JSONObject obj = new JSONObject(body);

                        // optString returns an empty string when Result is absent, so such a reply
                        // goes to the else branch. The comparison is case-sensitive, so only the
                        // exact text "True" counts as success.
                        String result = obj.optString("Result");
                        Log.e("result", result);
                        if (result.equals("True")) {

                            // getJSONObject, getInt and getString throw if UserLogin or any of its
                            // fields is missing. The catch below then handles it, so nothing is
                            // saved and no dialog appears.
                            JSONObject jsonObject = obj.getJSONObject("UserLogin");

                            Log.e(" jsonObject", "" + jsonObject);
                            int UserId = jsonObject.getInt("UserId");
                            int CityId = jsonObject.getInt("CityId");
                            String Role=jsonObject.getString("Role");

                            Log.e("CityId", "" + CityId);
                            Log.e("UserId", "" + UserId);

                            // The stored password is the value returned by
                            // CommonFunctions.passwordHash, not the typed text. The numeric ids
                            // are turned into strings by concatenating them with an empty string,
                            // because the preferences hold strings.
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.PASS, CommonFunctions.passwordHash(str_pass));
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.CityId, "" + CityId);
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.UserId, "" + UserId);
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.KEY_role, Role);

                            // LoginValue "1" is what onCreate checks to skip this screen next
                            // time. Writing "0" when the box is unchecked overwrites any earlier
                            // "1".
                            if (checkbox_remember.isChecked()) {
                                SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, SharedPreferencesUtil.LoginValue, "1");
                            } else {
                                SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, SharedPreferencesUtil.LoginValue, "0");
                            }

                            // Navigation waits for the user to press Ok. finish then removes the
                            // login screen from the back stack, so pressing back in
                            // CitySurveyActivity does not return here.
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setTitle("Success!")
                                    .setMessage("Login Successful!")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            Intent intent = new Intent(LoginActivity.this, CitySurveyActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            // The failure text is read from the reply's "Success" key. optString
                            // yields an empty message if that key is missing.
                            CommonFunctions.MaterialDialog("" + obj.optString("Success"), LoginActivity.this);

                        }
                    } catch (Exception e) {
                        // Parse errors are only logged. The progress dialog has already been
                        // dismissed above, so the screen stays usable.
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

    /**
     * Both fields are trimmed, so input made only of spaces counts as empty. The code field is
     * checked first: for example, with the code "  " and password "x", only "Unique code is
     * Required!" is shown and the method returns false.
     */
    private boolean checkValidation() {
        if (edt_unique_code.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Unique code is Required!", this);
            edt_unique_code.requestFocus();
            return false;
        } else if (edt_pass.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Password is Required!", this);
            edt_pass.requestFocus();
            return false;
        }

        return true;
    }
}
