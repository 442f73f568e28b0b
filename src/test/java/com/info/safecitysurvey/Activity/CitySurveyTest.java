package com.info.safecitysurvey.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.info.safecitysurvey.Commanfunction.CommonFunctions;
import com.info.safecitysurvey.Commanfunction.SharedPreferencesUtil;
import com.info.safecitysurvey.Database.DataBaseFlow;
import com.info.safecitysurvey.Dto.UserDto;
import com.info.safecitysurvey.R;
import com.info.safecitysurvey.ui.HorizontalListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class CitySurveyTest extends StandInTest {

    private static List<UserDto> outBox() {
        return new DataBaseFlow(RuntimeEnvironment.getApplication()).showAllSurveys();
    }

    private static String selected(CitySurveyActivity survey, int id) {
        return String.valueOf(((Spinner) survey.findViewById(id)).getSelectedItem());
    }

    private static ViewGroup thumbnails(CitySurveyActivity survey) {
        return (ViewGroup) ((HorizontalListView) survey.findViewById(R.id.list_photos)).getChildAt(0);
    }

    @Test
    public void saveKeepsTheSurveyInTheOutBox() throws Exception {
        CitySurveyActivity survey = signIn();
        assertEquals(3, ((Spinner) survey.findViewById(R.id.spn_establishment)).getCount());
        assertEquals("Ward 1", selected(survey, R.id.spn_ward));
        ((Spinner) survey.findViewById(R.id.spn_zone)).setSelection(1);
        waitFor(() -> selected(survey, R.id.spn_ward).equals("Ward 3"));
        ((Spinner) survey.findViewById(R.id.spn_police_station)).setSelection(1);

        takePhoto(survey, 0xFF00FF00);
        assertEquals(1, thumbnails(survey).getChildCount());
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) thumbnails(survey).findViewById(R.id.imgHelp)).getDrawable()).getBitmap();
        assertEquals(100, thumbnail.getWidth());
        assertEquals(75, thumbnail.getHeight());
        saveSurvey(survey, "Ravi Kumar", 1);

        List<UserDto> saved = outBox();
        assertEquals(1, saved.size());
        JSONObject json = new JSONObject(saved.get(0).getName());
        assertEquals("Ravi Kumar", json.getString("ContactName"));
        assertEquals("Shop", json.getString("EstablishmentName"));
        assertEquals("South Zone", json.getString("ZoneName"));
        assertEquals(3, json.getInt("WardId"));
        assertEquals("Lake Police Station", json.getString("PoliceStationName"));
        assertEquals(3, json.getInt("NoOfCamera"));
        assertEquals(1, json.getInt("UserId"));
        String[] photos = saved.get(0).getProfileLink().split(",");
        assertEquals(2, photos.length);
        for (String photo : photos) {
            assertTrue(CommonFunctions.getFileLocation(survey, photo).length() > 0);
        }
        assertEquals("", ((EditText) survey.findViewById(R.id.edt_contact_name)).getText().toString());
        assertEquals(0, thumbnails(survey).getChildCount());
    }

    @Test
    public void saveRequiresEveryFieldAndAPhoto() throws Exception {
        CitySurveyActivity survey = signIn();
        survey.findViewById(R.id.btn_save).performClick();
        assertEquals("Contact Name is Required!", dialogMessage());
        clickOk();

        type(survey, R.id.edt_contact_name, "Ravi Kumar");
        type(survey, R.id.edt_contact_no, "9000000001");
        type(survey, R.id.edt_camera_type, "Dome");
        type(survey, R.id.edt_no_of_camera, "3");
        survey.findViewById(R.id.btn_save).performClick();
        assertEquals("Location is Required!", dialogMessage());
        clickOk();

        type(survey, R.id.edt_location, "Main Road");
        survey.findViewById(R.id.btn_save).performClick();
        assertEquals("Photo is Required!", dialogMessage());
        assertEquals(0, outBox().size());
    }

    @Test
    public void menuOpensTheOtherScreensAndLogsOut() throws Exception {
        CitySurveyActivity survey = signIn();
        selectMenu(survey, R.id.action_history);
        assertEquals(HistoryActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        selectMenu(survey, R.id.action_outbox);
        assertEquals(OutBoxActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        selectMenu(survey, R.id.action_change_password);
        assertEquals(ChangePassword.class.getName(), nextStartedActivity().getComponent().getClassName());

        SharedPreferencesUtil.setSharedPrefer(survey, SharedPreferencesUtil.LoginValue, "1");
        selectMenu(survey, R.id.action_logout);
        assertEquals("0", SharedPreferencesUtil.getSharedPrefer(survey, SharedPreferencesUtil.LoginValue));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(survey.isFinishing());
    }
}
