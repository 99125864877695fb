/*
 * Drives NSongListActivity through an ActivityController so tests can pause and resume it, and
 * inspects the static shared player through its Robolectric shadow. Every test starts with each
 * media source preparable, except the last, which makes none preparable to reach the adapter's
 * fallback. Rows are found by forcing a layout large enough that RecyclerView binds all of them.
 */
package com.dalrinor.English.ringtone.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrinor.English.ringtone.Setting_Activity;
import com.dalrinor.english.ringtone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class NSongListActivityTest {
    private ActivityController<NSongListActivity> controller;
    private NSongListActivity activity;

    @Before
    public void setUp() {
        // MediaInfo(400, 0) gives every source a 400 ms duration and no preparation delay, so
        // MediaPlayer.create succeeds at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        controller = Robolectric.buildActivity(NSongListActivity.class).setup();
        activity = controller.get();
    }

    /** The row at position, after laying the list out tall enough to hold all 50 rows. */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = activity.findViewById(R.id.rSongList);
        // With a list 1000 by 100000 pixels, every row is bound, so
        // findViewHolderForAdapterPosition doesn't return null for rows further down.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static int playingTone() {
        // The raw resource id the current shared player was created from, which tells which row's
        // tone it holds.
        return shadowOf(NSongListActivity.mediaPlayer).getSourceResId();
    }

    @Test
    public void listsFiftyTonesInOrderBesideTheAdStandIns() {
        RecyclerView list = activity.findViewById(R.id.rSongList);
        assertEquals(50, list.getAdapter().getItemCount());
        // Row i shows "Ringtone i+1"; for example, row 0 shows "Ringtone 1".
        for (int i = 0; i < 50; i++) {
            TextView name = row(i).itemView.findViewById(R.id.tSongName);
            assertEquals("Ringtone " + (i + 1), name.getText().toString());
        }
        assertNotNull(activity.findViewById(R.id.adView));
        assertNull(activity.interstitialAd);
    }

    @Test
    public void playControlPlaysTheRowsToneAndStopsIt() {
        View play = row(2).itemView.findViewById(R.id.bPlay);
        play.performClick();
        // Row 2 holds the third tone, so the player is built from ringtone_3.
        assertEquals(R.raw.ringtone_3, playingTone());
        assertTrue(NSongListActivity.mediaPlayer.isPlaying());

        // The same row while playing: the adapter stops the tone rather than restarting it.
        play.performClick();
        assertFalse(NSongListActivity.mediaPlayer.isPlaying());

        // Another row releases the old player and builds a new one from ringtone_8.
        row(7).itemView.findViewById(R.id.bPlay).performClick();
        assertEquals(R.raw.ringtone_8, playingTone());
        assertTrue(NSongListActivity.mediaPlayer.isPlaying());
        // Pausing the activity stops the shared player.
        controller.pause();
        assertFalse(NSongListActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void tappingARowOpensItInThePlayer() {
        row(4).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("mainKey", -1));
        assertSame(activity.songList, intent.getSerializableExtra("MainList"));

        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        assertEquals("Ringtone 5", ((TextView) player.findViewById(R.id.tMainName)).getText().toString());
    }

    @Test
    public void settingsIconOpensTheSettingsScreen() {
        activity.findViewById(R.id.imgSetting).performClick();
        assertEquals(Setting_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumingAsksOnceForTheSystemSettingsGrantWhileItIsMissing() {
        // The first resume, with the default grant state, starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // MODE_ERRORED makes the write-settings grant read as missing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The next resume opens the system grant page for this package.
        controller.pause().resume();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        // Coming back from the system screen without granting leaves the list usable.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playControlOfAToneThatCannotBePreparedLeavesTheListUsable() {
        // With no source preparable, create returns null and the adapter keeps an idle player, so
        // the tap leaves nothing playing and pause still finds a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        row(2).itemView.findViewById(R.id.bPlay).performClick();
        assertFalse(NSongListActivity.mediaPlayer.isPlaying());
        controller.pause();
    }
}
