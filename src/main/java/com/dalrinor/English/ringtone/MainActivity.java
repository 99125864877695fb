/*
 * Builds a plain text list from the static RingtoneData.ringtones when the screen is created. A
 * tap becomes an Intent for the details screen that carries the tapped index as "position". A
 * separate button opens NSongListActivity. Nothing is cached, so the list shows the tones as they
 * stand when onCreate runs.
 */
package com.dalrinor.English.ringtone;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrinor.English.ringtone.New.NSongListActivity;
import com.dalrinor.english.ringtone.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.RingtoneData;
import unnamed.RingtoneItem;

/** The launcher: lists the tones by name, opens one in Ringtone_DetailsActivity, or the new-tones list. */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<String> names = new ArrayList<>();
        for (RingtoneItem item : RingtoneData.ringtones) {
            names.add(item.name);
        }
        ListView list = findViewById(R.id.list_ringtones);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, Ringtone_DetailsActivity.class);
            // The adapter holds the names in the same order as RingtoneData.ringtones, so position
            // 3 here means the fourth tone, "Ringtone 4".
            intent.putExtra("position", position);
            startActivity(intent);
        });
        findViewById(R.id.btn_new_tones).setOnClickListener(
                v -> startActivity(new Intent(this, NSongListActivity.class)));
    }
}
