/*
 * Supplies thumbnails for a horizontal list of attachment entries, where each entry is either a
 * path on the device or a name on the survey server. getView checks whether the entry names an
 * existing file. If it does, a downsampled bitmap is decoded from disk; if not, Picasso fetches
 * the entry from the attachments URL and shows a placeholder meanwhile. Tapping a thumbnail opens
 * ImageViewActivity with either a file URI or that same URL.
 */
package com.info.safecitysurvey.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.info.safecitysurvey.Activity.ImageViewActivity;
import com.info.safecitysurvey.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyListNewAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list, and both getView and each tap's
     * listener read that same reference by position.
     */
    List<String> list = new ArrayList<>();
    int which = 0;
    Context context;

    public MyListNewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.helpimage, null);
        ImageView img = view.findViewById(R.id.imgHelp);

        File imgFile = new File(list.get(position));
        Log.e("imgFile adapter path>>>", "" + imgFile);


        if (imgFile.exists()) {


            // Decodes sampled down towards the 100-pixel thumbnail, not at full resolution.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            // The first pass only reads the bounds, and the sample size is the shorter side
            // divided by 100. For a 4000x3000 photo that is 3000 / 100 = 30. A shorter side under
            // 200 gives 1 or 0, and the max keeps it at 1, so the image is decoded at full size.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 100);
            options.inJustDecodeBounds = false;
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            Log.e("imgFile adapter path>>>---------------------", "" + imgFile.getAbsolutePath());

            img.setImageBitmap(myBitmap);

        } else {
            // Not a local file: load the attachment from the server
            try {
                String media_name = list.get(position);
                // A name shorter than four characters throws here, and the catch below handles it,
                // so no Picasso request is made and the image stays empty.
                String laststr = media_name.substring(media_name.length() - 4);
                Log.e("laststr", laststr);
                Log.e("laststr....", "" + laststr);
                // noimage is shown while loading and again if the load fails; the callbacks take
                // no further action.
                Picasso.with(context).load("http://survey.example/attachments/" + list.get(position)).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(img, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


        // A tap opens the viewer with the local file for entries shown from one, else the remote URL.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String media_name = list.get(position);
                String laststr = media_name.substring(media_name.length() - 4);
                Log.e("laststr", laststr);
                Intent intent = new Intent(context, ImageViewActivity.class);

                intent.putExtra("imageName", imgFile.exists() ? Uri.fromFile(imgFile).toString() : "http://survey.example/attachments/" + list.get(position));
                context.startActivity(intent);


            }
        });


        return view;
    }

}
