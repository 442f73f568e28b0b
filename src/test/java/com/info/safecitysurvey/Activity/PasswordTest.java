/*
 * Covers the two password screens. ForgotPasswordActivity is opened from the login screen's link;
 * it checks a mobile number on the field, then asks the server. ChangePassword is opened from the
 * survey screen's menu after signIn; it reports a wrong old password or a mismatched confirmation
 * as field errors. A successful change updates the stored hash and returns to LoginActivity, and
 * afterwards only the new password signs in on the server.
 */
package com.info.safecitysurvey.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.info.safecitysurvey.Commanfunction.CommonFunctions;
import com.info.safecitysurvey.Commanfunction.SharedPreferencesUtil;
import com.info.safecitysurvey.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PasswordTest extends StandInTest {

    private static ForgotPasswordActivity openForgotPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_pass).performClick();
        // Robolectric only records the intent the login screen fires, so the forgot-password
        // screen is built from that recorded intent.
        return Robolectric.buildActivity(ForgotPasswordActivity.class, nextStartedActivity()).setup().get();
    }

    private static ChangePassword openChangePassword() throws Exception {
        CitySurveyActivity survey = signIn();
        selectMenu(survey, R.id.action_change_password);
        return Robolectric.buildActivity(ChangePassword.class, nextStartedActivity()).setup().get();
    }

    /**
     * The fields are overwritten on each call, so one screen can be reused for several attempts in
     * a row.
     */
    private static void changePassword(ChangePassword screen, String oldPassword, String newPassword, String confirm) {
        type(screen, R.id.edt_oldpassword, oldPassword);
        type(screen, R.id.edt_newpassword, newPassword);
        type(screen, R.id.edt_confirmpassword, confirm);
        screen.findViewById(R.id.changepassword).performClick();
    }

    /**
     * String.valueOf turns a missing error into "null", so a field without an error fails the
     * comparison instead of throwing.
     */
    private static String error(ChangePassword screen, int id) {
        return String.valueOf(((EditText) screen.findViewById(id)).getError());
    }

    @Test
    public void forgotPasswordSendsTheRegisteredNumber() throws Exception {
        ForgotPasswordActivity screen = openForgotPassword();
        type(screen, R.id.edt_email, "9876543210");
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("Your password has been sent to your mobile number.", dialogMessage());
        clickOk();
        // Pressing Ok on the success dialog closes the forgot-password screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordRefusesShortAndUnknownNumbers() throws Exception {
        ForgotPasswordActivity screen = openForgotPassword();
        type(screen, R.id.edt_email, "98765");
        screen.findViewById(R.id.save_btn).performClick();
        // Five digits are refused on the field before any request is sent, so no dialog appears at
        // all.
        assertEquals("Invalid Mobile Number!", String.valueOf(((EditText) screen.findViewById(R.id.edt_email)).getError()));
        assertNull(ShadowDialog.getLatestDialog());

        // Ten digits pass the local check, but the number is not among the server's seeded users.
        type(screen, R.id.edt_email, "9000000000");
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("This mobile number is not registered!", dialogMessage());
    }

    @Test
    public void changePasswordChangesItOnTheServer() throws Exception {
        ChangePassword screen = openChangePassword();
        changePassword(screen, PASSWORD, "fresh@9", "fresh@9");
        assertEquals("Password changed successfully!", dialogMessage());
        // The new hash is already stored before Ok is pressed.
        assertEquals(CommonFunctions.passwordHash("fresh@9"), SharedPreferencesUtil.getSharedPrefer(RuntimeEnvironment.getApplication(), SharedPreferencesUtil.PASS));
        clickOk();
        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The server now holds the new password, so the old one is refused and the new one is
        // accepted on the same login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        submitLogin(login, CODE, PASSWORD);
        assertEquals("Invalid unique code or password!", dialogMessage());
        clickOk();
        submitLogin(login, CODE, "fresh@9");
        assertEquals("Login Successful!", dialogMessage());
    }

    @Test
    public void changePasswordChecksTheOldPasswordAndTheConfirmation() throws Exception {
        ChangePassword screen = openChangePassword();
        changePassword(screen, "not-mine", "fresh@9", "fresh@9");
        // A wrong old password is shown as a field error, not a dialog.
        assertEquals("Old Password is not correct!", error(screen, R.id.edt_oldpassword));

        changePassword(screen, PASSWORD, "fresh@9", "FRESH@9");
        // The confirmation differs only in letter case and is refused, and the stored hash is
        // still that of PASSWORD.
        assertEquals("Password not match!", error(screen, R.id.edt_confirmpassword));
        assertEquals(CommonFunctions.passwordHash(PASSWORD), SharedPreferencesUtil.getSharedPrefer(RuntimeEnvironment.getApplication(), SharedPreferencesUtil.PASS));

        // The confirmation differs from the new password only by a trailing space, and the change
        // still succeeds, so the screen treats the two as matching.
        changePassword(screen, PASSWORD, "fresh@9", "fresh@9 ");
        assertEquals("Password changed successfully!", dialogMessage());
    }
}
