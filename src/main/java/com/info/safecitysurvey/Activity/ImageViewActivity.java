/*
 * Shows one image on its own screen, loaded by Picasso from the string passed in the launching
 * Intent under "imageName", below a toolbar whose back icon returns to the previous screen. The
 * progress view stays visible until Picasso reports either success or failure, and it is hidden in
 * both cases. The noimage drawable is shown while the image loads and again if loading fails.
 */
package com.info.safecitysurvey.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.info.safecitysurvey.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageViewActivity extends AppCompatActivity {

    Toolbar mToolbar;
    ProgressBar progressBar;
    ImageView profile_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        // The toolbar is set up before the image request, so the title and back navigation are in
        // place whatever the load outcome.
        setToolbar();

        progressBar=findViewById(R.id.progress);

        profile_img = findViewById(R.id.profile_img_);
        Intent in=getIntent();
        Log.e("URL_IMAGE_SHOW",in.getStringExtra("imageName"));
        // Picasso shows the placeholder at once, swaps in the loaded image or the error drawable,
        // and then calls back so the progress view can be hidden.
        Picasso.with(this).load(in.getStringExtra("imageName")).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(profile_img, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // On error the noimage drawable is already displayed, so hiding the spinner is all
                // that is left to do.
                progressBar.setVisibility(View.GONE);
                Log.e("Error","Inside Error");
            }
        });
    }


    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Image");
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.back_icon);
        // The back icon reuses onBackPressed, so it behaves exactly like the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
