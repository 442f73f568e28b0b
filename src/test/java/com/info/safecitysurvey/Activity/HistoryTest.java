package com.info.safecitysurvey.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.info.safecitysurvey.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h2000dp")
public class HistoryTest extends StandInTest {

    private static void uploadTwoSurveys() throws Exception {
        OutBoxActivity outBox = openOutBoxWithTwoSurveys();
        selectMenu(outBox, R.id.action_syc);
        waitFor(() -> outBox.findViewById(R.id.linear_bottom).getVisibility() == View.VISIBLE);
    }

    /** Uploads two surveys from the Out Box and opens History once the thumbnails have loaded. */
    private static RecyclerView historyAfterTwoUploads() throws Exception {
        uploadTwoSurveys();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        waitFor(() -> loadedWidth(thumbnails(list.getChildAt(0)).getChildAt(0)) == 160
                && loadedWidth(thumbnails(list.getChildAt(1)).getChildAt(0)) == 160);
        return list;
    }

    /** The width of the photo that a thumbnail or the viewer shows: 160 for the camera's pictures. */
    private static int loadedWidth(View view) {
        Drawable drawable = ((ImageView) view.findViewById(R.id.imgHelp)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    @Test
    public void historyListsTheUploadedSurveysWithTheirPhotos() throws Exception {
        RecyclerView list = historyAfterTwoUploads();
        int ravi = texts(list.getChildAt(0)).contains("Ravi Kumar") ? 0 : 1;
        assertEquals(RAVI_ROW, texts(list.getChildAt(ravi)));
        assertEquals(2, thumbnails(list.getChildAt(ravi)).getChildCount());
        assertEquals(160, loadedWidth(thumbnails(list.getChildAt(ravi)).getChildAt(1)));
        assertTrue(texts(list.getChildAt(1 - ravi)).contains("Meena Das"));
        assertEquals(1, thumbnails(list.getChildAt(1 - ravi)).getChildCount());
    }

    @Test
    public void aUserWithNoUploadsSeesLinearBottom() throws Exception {
        signIn();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> history.findViewById(R.id.linear_bottom).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aListThatCannotBeReadStillClosesThePleaseWaitDialog() throws Exception {
        uploadTwoSurveys();
        server.surveys(1).get(0).addProperty("NoOfCamera", "three");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> !history.pg.isShowing());
    }

    @Test
    public void tappingAThumbnailShowsThePhoto() throws Exception {
        RecyclerView list = historyAfterTwoUploads();
        thumbnails(list.getChildAt(0)).getChildAt(0).findViewById(R.id.imgHelp).performClick();
        Intent next = nextStartedActivity();
        assertTrue(next.getStringExtra("imageName").startsWith("http://survey.example/attachments/"));
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, next).setup().get();
        waitFor(() -> viewer.findViewById(R.id.progress).getVisibility() == View.GONE);
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) viewer.findViewById(R.id.profile_img_)).getDrawable();
        assertEquals(160, photo.getBitmap().getWidth());
    }
}
