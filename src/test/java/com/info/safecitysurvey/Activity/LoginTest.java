/*
 * Drives LoginActivity in Robolectric against the local HTTP server that StandInTest starts before
 * each test. The tests check what a successful sign-in writes to shared preferences, and which
 * dialog or toast each refused attempt shows. They also check that a remembered login skips the
 * form on the next launch. Every network result is read through dialogMessage, which pumps the
 * main looper until the server's reply has produced an alert dialog.
 */
package com.info.safecitysurvey.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.info.safecitysurvey.Commanfunction.CommonFunctions;
import com.info.safecitysurvey.Commanfunction.SharedPreferencesUtil;
import com.info.safecitysurvey.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StandInTest {

    /**
     * Reads a value through SharedPreferencesUtil on the test application. The refusal test
     * expects a key that was never written to read as the empty string.
     */
    private static String pref(String key) {
        return SharedPreferencesUtil.getSharedPrefer(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void signInStoresTheUserAndOpensTheSurveyScreen() throws Exception {
        // signIn asserts the success dialog, clicks Ok and waits for the survey screen's spinners
        // to fill, so all preferences are written by the time the assertions run.
        signIn();
        assertEquals("1", pref(SharedPreferencesUtil.UserId));
        assertEquals("1", pref(SharedPreferencesUtil.CityId));
        assertEquals("Surveyor", pref(SharedPreferencesUtil.KEY_role));
        // The password is kept as CommonFunctions.passwordHash of what was typed, not as plain
        // text, so the expected value is the same hash of PASSWORD.
        assertEquals(CommonFunctions.passwordHash(PASSWORD), pref(SharedPreferencesUtil.PASS));
        // The remember-me box is left unchecked here, so the flag stays "0". The last test shows
        // it becomes "1" when the box is checked.
        assertEquals("0", pref(SharedPreferencesUtil.LoginValue));
    }

    @Test
    public void signInRefusesEmptyFieldsAWrongPasswordAndNoNetwork() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields are empty, and the unique code is checked first, so only its message shows.
        login.findViewById(R.id.Login_btn).performClick();
        assertEquals("Unique code is Required!", dialogMessage());
        // The dialog must be dismissed, otherwise dialogMessage would return this still-showing
        // dialog instead of waiting for the next one.
        clickOk();

        type(login, R.id.edt_unique_code, CODE);
        login.findViewById(R.id.Login_btn).performClick();
        assertEquals("Password is Required!", dialogMessage());
        clickOk();

        // This attempt passes the local checks and reaches the server, which refuses it. Nothing
        // is started and no user id is stored.
        submitLogin(login, CODE, "wrong");
        assertEquals("Invalid unique code or password!", dialogMessage());
        assertNull(nextStartedActivity());
        assertEquals("", pref(SharedPreferencesUtil.UserId));
        clickOk();

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click is refused before any request. The fields still hold
        // CODE and "wrong" from the last attempt, so only the network state differs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.findViewById(R.id.Login_btn).performClick();
        assertEquals(login.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberMeOpensTheSurveyScreenAtTheNextStart() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(true);
        submitLogin(login, CODE, PASSWORD);
        assertEquals("Login Successful!", dialogMessage());
        assertEquals("1", pref(SharedPreferencesUtil.LoginValue));

        // A fresh launch reads LoginValue "1", finishes at once and starts the survey screen
        // without showing the form.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(next.isFinishing());
        assertEquals(CitySurveyActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
