/*
 * Checks OutBoxActivity against surveys saved locally through the survey screen. The saved surveys
 * show as list rows with their photo thumbnails. The sync menu item uploads them and their photos
 * to the test server and empties the local database. An empty box shows linear_bottom in place of
 * the list.
 */
package com.info.safecitysurvey.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.info.safecitysurvey.Database.DataBaseFlow;
import com.info.safecitysurvey.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A 2000dp-tall screen lets RecyclerView lay out both rows as children, since it only creates
 * views for rows that fit on screen.
 */
@Config(qualifiers = "h2000dp")
public class OutBoxTest extends StandInTest {

    @Test
    public void syncUploadsEverySurveyAndEmptiesTheBox() throws Exception {
        OutBoxActivity outBox = openOutBoxWithTwoSurveys();
        RecyclerView list = outBox.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        // saveSurvey types the location as " Main Road " with spaces, but the expected row shows
        // "Main Road", so the saved value is trimmed.
        assertEquals(RAVI_ROW, texts(list.getChildAt(0)));
        // The first survey was saved with two photos and the second with one, so their strips hold
        // 2 and 1 thumbnails.
        assertEquals(2, thumbnails(list.getChildAt(0)).getChildCount());
        assertEquals(1, thumbnails(list.getChildAt(1)).getChildCount());

        selectMenu(outBox, R.id.action_syc);
        // The uploads run on network threads. waitFor pumps the main looper until the screen
        // switches to the empty-box view that the second test also checks.
        waitFor(() -> outBox.findViewById(R.id.linear_bottom).getVisibility() == View.VISIBLE);
        assertEquals(0, new DataBaseFlow(outBox).showAllSurveys().size());
        // User id 1 is the surveyor that signIn logs in as, so both uploads belong to that user.
        List<JsonObject> uploaded = server.surveys(1);
        assertEquals(2, uploaded.size());
        // the two uploads run at once, so the stand-in may hold them in either order
        int ravi = uploaded.get(0).get("ContactName").getAsString().equals("Ravi Kumar") ? 0 : 1;
        assertEquals("Ward 1", uploaded.get(ravi).get("WardName").getAsString());
        // Attachments holds the uploaded file names joined by commas, and each name must map to a
        // stored photo on the server.
        String[] photos = uploaded.get(ravi).get("Attachments").getAsString().split(",");
        assertEquals(2, photos.length);
        for (String photo : photos) {
            assertNotNull(server.file(photo));
        }
        // 1 - ravi selects the other upload: index 0 gives 1, and 1 gives 0.
        assertEquals("Meena Das", uploaded.get(1 - ravi).get("ContactName").getAsString());
        assertEquals(1, uploaded.get(1 - ravi).get("Attachments").getAsString().split(",").length);
    }

    @Test
    public void anEmptyBoxShowsLinearBottom() {
        OutBoxActivity outBox = Robolectric.buildActivity(OutBoxActivity.class).setup().get();
        assertEquals(View.VISIBLE, outBox.findViewById(R.id.linear_bottom).getVisibility());
        assertEquals(View.GONE, outBox.findViewById(R.id.linear_parent).getVisibility());
    }
}
