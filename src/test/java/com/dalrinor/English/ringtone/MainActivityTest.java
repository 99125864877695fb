/*
 * Starts MainActivity under Robolectric and checks the list content and both ways out, reading
 * each started Intent from the activity's shadow.
 */
package com.dalrinor.English.ringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrinor.English.ringtone.New.NSongListActivity;
import com.dalrinor.english.ringtone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheTonesAndOpensDetailsAndNewTones() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_ringtones);
        // Fifty rows, one per RingtoneData entry, and the adapter's items are the plain names.
        assertEquals(50, list.getAdapter().getCount());
        assertEquals("Ringtone 1", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(3);
        // getNextStartedActivity consumes the Intent, so the later call sees only the new-tones
        // one.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ringtone_DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 3 is passed through unchanged as the position extra.
        assertEquals(3, details.getIntExtra("position", -1));

        activity.findViewById(R.id.btn_new_tones).performClick();
        assertEquals(NSongListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
