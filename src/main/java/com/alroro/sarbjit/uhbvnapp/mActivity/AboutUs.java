/*
 * Shows a static informational screen by inflating its layout when the activity is created; it
 * keeps no state.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.uhbvnapp.R;

public class AboutUs extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
