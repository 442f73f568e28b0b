/*
 * Binds each camera survey record from a history list into a history_item row, copying contact,
 * establishment, camera, police station, zone, ward, location, camera count and remarks into its
 * text views. When CommonFunctions.checkStringValidity returns false for the record's attachments,
 * the comma-separated names are split and handed to a MyListNewAdapter on the row's horizontal
 * list, which loads each entry as a thumbnail. Otherwise that list and its label are hidden. The
 * constructor keeps a reference to the caller's list, and every bind and count reads it, so
 * changes to it must be followed by an adapter notification.
 */
package com.info.safecitysurvey.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.info.safecitysurvey.Commanfunction.CommonFunctions;
import com.info.safecitysurvey.Dto.HistoryDto;
import com.info.safecitysurvey.R;
import com.info.safecitysurvey.ui.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailAdapter extends RecyclerView.Adapter<HistoryDetailAdapter.ViewHolder> {
    Activity activity;
    private Context context;
    String Status;
    /**
     * Backing rows, indexed by adapter position in onBindViewHolder and sized by getItemCount, so
     * it must not be null.
     */
    List<HistoryDto.CameraSurveyList> searchList;


    public HistoryDetailAdapter(Context context, List<HistoryDto.CameraSurveyList> searchList, String Status) {
        this.context = context;
        this.searchList = searchList;
        this.Status = Status;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Several views carry fields other than their ids suggest; onBindViewHolder sets the
         * mapping, for example txt_leave_type shows the contact number and txt_status the zone
         * name.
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
    public HistoryDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        HistoryDetailAdapter.ViewHolder viewHolder = new HistoryDetailAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HistoryDetailAdapter.ViewHolder holder, int position) {

        holder.txt_name.setText(searchList.get(position).getContactName());
        holder.txt_leave_type.setText(searchList.get(position).getContactNo());
        holder.txt_leave_reson.setText(searchList.get(position).getEstablishmentType());

        holder.txt_fromdate.setText(searchList.get(position).getCameraType());
        holder.txt_todate.setText(searchList.get(position).getPoliceStationName());
        holder.txt_status.setText(searchList.get(position).getZoneName());
        holder.txt_forworded_to.setText(searchList.get(position).getWardName());
        // getLocation must return non-null, since trim is called on it directly.
        holder.txt_location.setText(searchList.get(position).getLocation().trim());
        // Appending "" turns the count into a String, so setText shows it as text rather than
        // treating it as a resource id.
        holder.txt_no_of_camera.setText(searchList.get(position).getNoOfCamera() + "");

        holder.txt_remark.setText(searchList.get(position).getRemarks());

        // Attachments are shown only when the check returns false; for example "a.jpg,b.jpg"
        // becomes two entries, in that order. Both branches set visibility because holders are
        // recycled, so a row that earlier showed attachments would otherwise keep its list
        // visible.
        if (!CommonFunctions.checkStringValidity(searchList.get(position).getAttachments())) {
            String attachments = searchList.get(position).getAttachments();
            String[] separated = attachments.split(",");
            ArrayList<String> imageName = new ArrayList<>();
            for (int ii = 0; ii < separated.length; ii++) {
                imageName.add(separated[ii]);
            }
            holder.listImg.setVisibility(View.VISIBLE);
            holder.txt_attachment.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind, so the thumbnails always match the record at
            // this position.
            MyListNewAdapter adapter = new MyListNewAdapter(context, imageName);
            holder.listImg.setAdapter(adapter);

        } else {
            holder.listImg.setVisibility(View.GONE);
            holder.txt_attachment.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }
}
