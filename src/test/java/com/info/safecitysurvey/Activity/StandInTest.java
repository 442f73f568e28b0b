package com.info.safecitysurvey.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.info.safecitysurvey.R;
import com.info.safecitysurvey.ui.HorizontalListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import surveystub.SurveyServer;

/** Runs the app's screens in Robolectric against the server stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    static final String CODE = "SCS1001";
    static final String PASSWORD = "survey@1";
    /** The row of the first survey that saveSurvey saves, as texts() reads it. */
    static final String RAVI_ROW = "Contact Name|Ravi Kumar|Contact No|9000000001|Establishment|Shop|Camera Type|Dome|No. of Cameras|3|"
            + "Zone|North Zone|Ward|Ward 1|Police Station|Central Police Station|Location|Main Road|Remarks|Covers the gate|Photos|";

    SurveyServer server;

    @Before
    public void startStandIn() throws Exception {
        // start reloads the seed and drops all uploads. Each test therefore begins with the seeded
        // passwords and an empty upload list, even after a test that changed the password.
        server = SurveyServer.start();
    }

    /** Runs the main looper while the network threads work, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms so the network threads can run, then advances the main looper by
        // 50 ms to run what they posted. After 200 rounds, about 4 s of real time, it stops.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails the test when the condition never held, instead of letting it go on.
        assertTrue(condition.getAsBoolean());
    }

    /** The text of the latest dialog, once one other than a progress dialog shows. */
    static String dialogMessage() throws InterruptedException {
        // Checking for AlertDialog skips progress dialogs. Checking isShowing skips a dialog that
        // clickOk has already dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, such as starting the next activity or finishing this one.
        shadowOf(getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Intent nextStartedActivity() {
        // Takes the intent off the queue, so a second call returns the next intent or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void selectMenu(Activity activity, int id) {
        // Calls the handler directly with a bare item, so no menu needs to be inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static void submitLogin(LoginActivity login, String code, String password) {
        type(login, R.id.edt_unique_code, code);
        type(login, R.id.edt_pass, password);
        login.findViewById(R.id.Login_btn).performClick();
    }

    /** Signs the seeded surveyor in from the launcher and opens the survey screen as Ok does. */
    static CitySurveyActivity signIn() throws InterruptedException {
        submitLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), CODE, PASSWORD);
        assertEquals("Login Successful!", dialogMessage());
        clickOk();
        Intent next = nextStartedActivity();
        assertEquals(CitySurveyActivity.class.getName(), next.getComponent().getClassName());
        CitySurveyActivity survey = Robolectric.buildActivity(CitySurveyActivity.class, next).setup().get();
        // The spinners fill from server answers. Saving before they fill would leave ward,
        // establishment and police station empty.
        waitFor(() -> ((Spinner) survey.findViewById(R.id.spn_ward)).getCount() > 0
                && ((Spinner) survey.findViewById(R.id.spn_establishment)).getCount() > 0
                && ((Spinner) survey.findViewById(R.id.spn_police_station)).getCount() > 0);
        return survey;
    }

    /** Hands the survey screen a camera picture, as the camera app does. */
    static void takePhoto(CitySurveyActivity survey, int color) {
        survey.findViewById(R.id.btn_photo).performClick();
        // The photo button must start the camera for a result, as the next started activity.
        Intent capture = shadowOf(survey).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // The picture goes back as the "data" extra, the way ACTION_IMAGE_CAPTURE returns a
        // thumbnail when no EXTRA_OUTPUT is given.
        shadowOf(survey).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /** Fills every field of the survey screen, takes the given number of photos and saves. */
    static void saveSurvey(CitySurveyActivity survey, String contactName, int photos) throws InterruptedException {
        type(survey, R.id.edt_contact_name, contactName);
        type(survey, R.id.edt_contact_no, "9000000001");
        type(survey, R.id.edt_camera_type, "Dome");
        type(survey, R.id.edt_no_of_camera, "3");
        // The spaces are deliberate. RAVI_ROW expects "Main Road", so the row must show the
        // location trimmed.
        type(survey, R.id.edt_location, " Main Road ");
        type(survey, R.id.edt_remarks, "Covers the gate");
        for (int i = 0; i < photos; i++) {
            // Alternating colours keep consecutive photos different.
            takePhoto(survey, i % 2 == 0 ? Color.RED : Color.BLUE);
        }
        survey.findViewById(R.id.btn_save).performClick();
        assertEquals("Survey saved in the Out Box!", dialogMessage());
        clickOk();
    }

    /** Saves two surveys, of two photos and one, from the survey screen and opens the Out Box from its menu. */
    static OutBoxActivity openOutBoxWithTwoSurveys() throws InterruptedException {
        CitySurveyActivity survey = signIn();
        saveSurvey(survey, "Ravi Kumar", 2);
        saveSurvey(survey, "Meena Das", 1);
        selectMenu(survey, R.id.action_outbox);
        return Robolectric.buildActivity(OutBoxActivity.class, nextStartedActivity()).setup().get();
    }

    /** A list row's texts, labels and values in order. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // Walks the row depth first, in child order. Views that are neither TextView nor ViewGroup
        // add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The thumbnails in a list row's photo strip. */
    static ViewGroup thumbnails(View row) {
        // The thumbnails are the children of the strip's first child, so its child count is the
        // number of photos.
        return (ViewGroup) ((HorizontalListView) row.findViewById(R.id.listImg)).getChildAt(0);
    }
}
