/*
 * Shows survey records whose attachments are local files, using the same history_item row layout
 * as the history list. Each UserDto carries its form fields as a JSON string in getName and its
 * attachment names as a comma-separated list in getProfileLink. onBindViewHolder parses the JSON
 * into the text views and then calls RefreshImage. RefreshImage resolves each name to a file
 * through CommonFunctions, decodes it at a reduced sample size with decodeSmallUri, passes it to
 * CitySurveyActivity.scaleBitmap with a 100 by 100 target, and puts the results into a
 * MyListAdapter on the row's horizontal list. All of this decoding runs on the binding thread.
 */
package com.info.safecitysurvey.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.info.safecitysurvey.Activity.CitySurveyActivity;
import com.info.safecitysurvey.Commanfunction.CommonFunctions;
import com.info.safecitysurvey.Dto.ImgDto;
import com.info.safecitysurvey.Dto.UserDto;
import com.info.safecitysurvey.R;
import com.info.safecitysurvey.ui.HorizontalListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OutBoxAdapter extends RecyclerView.Adapter<OutBoxAdapter.ViewHolder> {
    Activity activity;
    private Context context;
    String Status;
    List<UserDto> searchList;


    public OutBoxAdapter(Context context, List<UserDto> searchList) {
        this.context = context;
        this.searchList = searchList;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views map to fields the same way as in the history rows; for example txt_fromdate
         * shows the camera type and txt_forworded_to the ward name.
         */
        TextView txt_no_of_camera, txt_attachment, txt_location, txt_name, txt_remark, txt_forworded_to, txt_leave_type, txt_leave_reson, txt_fromdate, txt_todate, txt_status;
        LinearLayout parent_layouts, ll_forworded_to;
        HorizontalListView listImg;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_forworded_to = itemView.findViewById(R.id.ll_forworded_to);
            txt_no_of_camera = itemView.findViewById(R.id.txt_no_of_camera);
            txt_attachment = itemView.findViewById(R.id.txt_attachment);
            txt_location = itemView.findViewById(R.id.txt_location);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_remark = itemView.findViewById(R.id.txt_remark);
            txt_forworded_to = itemView.findViewById(R.id.txt_forworded_to);
            txt_leave_type = itemView.findViewById(R.id.txt_leave_type);
            txt_leave_reson = itemView.findViewById(R.id.txt_leave_reson);
            txt_fromdate = itemView.findViewById(R.id.txt_fromdate);
            txt_todate = itemView.findViewById(R.id.txt_todate);
            txt_status = itemView.findViewById(R.id.txt_status);
            parent_layouts = itemView.findViewById(R.id.parent_layouts);
            listImg = itemView.findViewById(R.id.listImg);


        }
    }

    @Override
    public OutBoxAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        OutBoxAdapter.ViewHolder viewHolder = new OutBoxAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OutBoxAdapter.ViewHolder holder, int position) {
        try {

            // Every getString call comes before any setText call, so a single missing key throws
            // JSONException and no text is set for this bind. The stack trace is printed and the
            // attachment step below still runs.
            JSONObject jsonObject = new JSONObject(searchList.get(position).getName());
            String ContactName = jsonObject.getString("ContactName");
            String ContactNo = jsonObject.getString("ContactNo");
            String EstablishmentName = jsonObject.getString("EstablishmentName");
            String CameraType = jsonObject.getString("CameraType");
            String NoOfCamera = jsonObject.getString("NoOfCamera");
            String ZoneName = jsonObject.getString("ZoneName");
            String WardName = jsonObject.getString("WardName");
            String PoliceStationName = jsonObject.getString("PoliceStationName");
            String Remarks = jsonObject.getString("Remarks");
            String Location = jsonObject.getString("Location");

            holder.txt_name.setText(ContactName);
            holder.txt_leave_type.setText(ContactNo);
            holder.txt_leave_reson.setText(EstablishmentName);
            holder.txt_fromdate.setText(CameraType);
            holder.txt_todate.setText(PoliceStationName);
            holder.txt_status.setText(ZoneName);
            holder.txt_forworded_to.setText(WardName);
            holder.txt_location.setText(Location.trim());
            holder.txt_no_of_camera.setText(NoOfCamera);
            holder.txt_remark.setText(Remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // getProfileLink must return non-null. Empty entries in the middle are kept, so
        // "a.jpg,,b.jpg" yields three names, including an empty one, and each is passed to
        // RefreshImage.
        String attachments = searchList.get(position).getProfileLink();
        String[] separated = attachments.split(",");
        ArrayList<String> imageNameList = new ArrayList<>();
        for (int ii = 0; ii < separated.length; ii++) {
            imageNameList.add(separated[ii]);
        }
        RefreshImage(imageNameList, holder.listImg);


    }


    @Override
    public int getItemCount() {
        return searchList.size();
    }


    /**
     * Builds one ImgDto per name, in order, and replaces the adapter on the given list view. An
     * IOException for one name is caught inside the loop, leaving that bitmap null before scaling.
     * Any other exception stops the whole method and is only logged, so the view keeps whatever
     * adapter it had before.
     */
    private void RefreshImage(ArrayList<String> tempStoreImageName,
                              HorizontalListView horizontalListView) {
        try {
            ArrayList<ImgDto> listImg = new ArrayList<ImgDto>();

            listImg.clear();
            for (int i = 0; i < tempStoreImageName.size(); i++) {
                Bitmap bmp = null;
                ImgDto dto = new ImgDto();
                try {


                    Log.e("Image Name in refresh", tempStoreImageName.get(i));
                    bmp = decodeSmallUri(Uri.fromFile(CommonFunctions.getFileLocation(context, tempStoreImageName.get(i))));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = CitySurveyActivity.scaleBitmap(bmp, 100, 100);
                dto.setImageBitMap(bitmap);

                listImg.add(dto);
            }

            // Falls back to a single noimage entry so the row never gets an empty adapter.
            if (listImg.size() == 0) {
                ImgDto dto = new ImgDto();
                dto.setImagedrawable(R.drawable.noimage);
                listImg.add(dto);
            }
            MyListAdapter adapter = new MyListAdapter(context, listImg);
            horizontalListView.setAdapter(adapter);

        } catch (Exception e) {
            Log.e("Exception in Refresh Image", "" + e);
        }
    }

    /**
     * Returns a bitmap downsampled by a power of two, keeping both sides at or above 100 where the
     * source allows. The first decode only reads the dimensions; the second decodes the pixels.
     */
    private Bitmap decodeSmallUri(Uri selectedImage) throws IOException {

        //Decode image size only
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The stream is opened a second time below because the bounds pass consumes this one;
        // try-with-resources closes each stream.
        try (InputStream in = context.getContentResolver().openInputStream(selectedImage)) {
            BitmapFactory.decodeStream(in, null, o);
        }

        // The new size we want to scale to
        final int REQUIRED_WIDTH_HEIGHT = 100;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves while both halves stay at least 100. For 4000x3000 the steps are 2000x1500,
        // 1000x750, 500x375 and 250x187; the next halving would give a height of 93, so scale ends
        // at 16 and the decoded image is about 250x187.
        while (width_tmp / 2 >= REQUIRED_WIDTH_HEIGHT && height_tmp / 2 >= REQUIRED_WIDTH_HEIGHT) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try (InputStream in = context.getContentResolver().openInputStream(selectedImage)) {
            return BitmapFactory.decodeStream(in, null, o2);
        }
    }


}
