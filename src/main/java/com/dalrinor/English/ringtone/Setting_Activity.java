/*
 * Shows one screen whose back icon acts like the system back key and whose allow button leaves the
 * whole grant check to NSongListActivity.requestWriteSettings.
 */
package com.dalrinor.English.ringtone;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrinor.English.ringtone.New.NSongListActivity;
import com.dalrinor.english.ringtone.R;

/** Settings: one control that asks for the system-settings grant, and back. */
public class Setting_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_allow_settings).setOnClickListener(v -> {
            // True means the grant is already held, and only then does the toast show; while the
            // grant is missing, the call opens the system grant page instead.
            if (NSongListActivity.requestWriteSettings(this)) {
                Toast.makeText(this, R.string.settings_allowed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
