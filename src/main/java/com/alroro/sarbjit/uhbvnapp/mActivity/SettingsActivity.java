/*
 * Loads the stored language and QR-scan choice into the radio group and switch, then attaches
 * listeners that write any change back through LocaleHelper and PreferenceUtil. Changing the
 * language and pressing back both go through openMainActivity, which starts MainActivity and
 * closes this screen. The three buttons only open their own screens and leave this one on the
 * stack beneath them.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

/**
 * App settings: the language of the texts (English/Hindi), whether billing starts with the QR-code
 * scanner, and the way to the password, about and reading-diagnosis screens. MainActivity is
 * finished before this screen opens, so leaving it starts MainActivity again.
 */
public class SettingsActivity extends AppCompatActivity {
    RadioGroup settings_radioLanguage;
    Switch settings_switchQrScan;
    Button settings_btnChangePassword, settings_btnAboutUs, settings_btnDiagnose;
    Context context;

    /**
     * Every resource this screen loads goes through the context returned by LocaleHelper.onAttach,
     * not through newBase itself.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        context = SettingsActivity.this;

        settings_radioLanguage = findViewById(R.id.settings_radioLanguage);
        settings_switchQrScan = findViewById(R.id.settings_switchQrScan);
        settings_btnChangePassword = findViewById(R.id.settings_btnChangePassword);
        settings_btnAboutUs = findViewById(R.id.settings_btnAboutUs);
        settings_btnDiagnose = findViewById(R.id.settings_btnDiagnose);

        // Show the stored choices before the listeners are set, so showing them changes nothing.
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("hi")) {
            settings_radioLanguage.check(R.id.settings_radioHindi);
        } else {
            settings_radioLanguage.check(R.id.settings_radioEnglish);
        }
        // The preference holds "1" for on; any other stored value shows the switch off.
        settings_switchQrScan.setChecked(PreferenceUtil.getInstance(context).getQrScan().equalsIgnoreCase("1"));

        settings_radioLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the Hindi button counts as English.
                String language = checkedId == R.id.settings_radioHindi ? "hi" : "en";
                // Choosing the language already stored does nothing, so the app restarts only on a
                // real change.
                if (!LocaleHelper.getLanguage(context).equalsIgnoreCase(language)) {
                    LocaleHelper.setLocale(context, language);
                    // MainActivity is started afresh so its texts load in the new language.
                    openMainActivity();
                }
            }
        });

        settings_switchQrScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as the strings "1" or "0", which the startup check above reads back.
                PreferenceUtil.getInstance(context).setQrScan(isChecked ? "1" : "0");
            }
        });

        settings_btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ChangePassword.class));
            }
        });

        settings_btnAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AboutUs.class));
            }
        });

        settings_btnDiagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ReadingDiagnoseActivity.class));
            }
        });
    }

    /**
     * Back never returns to whatever lay underneath; it always goes through openMainActivity.
     */
    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    /**
     * finish follows the start, so this screen does not stay behind the new MainActivity.
     */
    private void openMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }
}
