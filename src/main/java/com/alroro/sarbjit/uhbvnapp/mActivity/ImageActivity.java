/*
 * Shows one image full screen, rotatable by tapping a button. The source depends on the intent:
 * when a "meterImg" extra is present, the "data" extra is read as a MeterModel and its meter
 * number image is loaded; otherwise "data" is read as an ImageModel and its meter image path is
 * loaded. Glide loads either source into the zoomable view, and the progress bar is hidden whether
 * the load succeeds or fails.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mModel.ImageModel;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterModel;
import com.alroro.sarbjit.uhbvnapp.util.TouchImageView;

public class ImageActivity extends AppCompatActivity {
    ProgressBar progressBar;
    TouchImageView imageVw;
    ImageModel model;
    ImageView rotateImageVw;
    MeterModel meterModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imageVw = (TouchImageView) findViewById(R.id.imageVw);
        rotateImageVw = (ImageView) findViewById(R.id.rotateImageVw);
        // Only the presence of "meterImg" is checked, not its value. "data" must hold the matching
        // model type, or the cast fails.
        if (getIntent().hasExtra("meterImg")) {
            meterModel = (MeterModel) getIntent().getSerializableExtra("data");

            Glide.with(this).load(meterModel.getMeterNoImage()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false leaves Glide to apply its own handling to the target after
                    // this listener runs.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageVw);
        } else {
            model = (ImageModel) getIntent().getSerializableExtra("data");
            Glide.with(this).load(model.getMeterImagePath()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageVw);
        }

        rotateImageVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation keeps adding up with each tap (0, 90, 180, 270, 360, ...) and is never
                // wrapped. It rotates the whole view, not the bitmap.
                imageVw.setRotation(imageVw.getRotation() + 90);
            }
        });
    }
}
