package com.alroro.sarbjit.uhbvnapp.mAttendance.mLayout;

import androidx.appcompat.app.AppCompatActivity;

public class AppMCActivity extends AppCompatActivity {

    // True while the screen is in front, so that answers arriving later don't open dialogs on a gone window.
    protected boolean isUIActive = false;

    @Override
    protected void onResume() {
        super.onResume();
        isUIActive = true;
    }

    @Override
    protected void onPause() {
        isUIActive = false;
        super.onPause();
    }
}
