/*
 * Covers Ringtone_DetailsActivity end to end with a FakeStoreProvider under "media", plus one
 * under the contacts authority for the contact test. AsyncTask work runs inline, and any follow-up
 * that waits on the main looper is flushed with an explicit idle, so each assertion sees the
 * finished state. Playback is checked through the static player's shadow and stored tones by
 * comparing bytes with the raw resource. The write-settings and contacts gates are tested by
 * changing app ops and permissions between taps.
 */
package com.dalrinor.English.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrinor.english.ringtone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import unnamed.ContactRingtoneState;

@RunWith(RobolectricTestRunner.class)
public class RingtoneDetailsActivityTest {
    private FakeStoreProvider media;

    @Before
    public void setUp() {
        // Every source is preparable, with a 400 ms length and no delay, unless a test replaces
        // this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        media = Robolectric.setupContentProvider(FakeStoreProvider.class, "media");
        // RingtoneSetTask's work runs at once; its result waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private Ringtone_DetailsActivity open(int position) {
        // position is the same extra MainActivity puts in, an index into RingtoneData.ringtones.
        Intent intent = new Intent().putExtra("position", position);
        return Robolectric.buildActivity(Ringtone_DetailsActivity.class, intent).setup().get();
    }

    private static byte[] raw(Context context, int resId) throws Exception {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return in.readAllBytes();
        }
    }

    /**
     * The drawable resource last set on an ImageView, used to tell the play states apart.
     */
    private int drawableOf(int viewId, Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsThePlaysAndStopsTheToneAndGoesBackHome() {
        // Position 6 is the seventh tone, so the name is "Ringtone 7" and the raw source is
        // ringtone_7.
        Ringtone_DetailsActivity activity = open(6);
        assertEquals("Ringtone 7", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());

        activity.findViewById(R.id.icon_playing_status).performClick();
        // The static Ringtone_DetailsActivity.mediaPlayer is the one checked, not a field of this
        // instance.
        assertTrue(Ringtone_DetailsActivity.mediaPlayer.isPlaying());
        assertEquals(R.raw.ringtone_7, shadowOf(Ringtone_DetailsActivity.mediaPlayer).getSourceResId());
        assertEquals(R.drawable.icon_playing_big, drawableOf(R.id.icon_playing_status, activity));
        // While the tone plays, the waiting progress bar shows; the second tap below hides it
        // again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar_waiting).getVisibility());

        activity.findViewById(R.id.icon_playing_status).performClick();
        assertFalse(Ringtone_DetailsActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_pause_big, drawableOf(R.id.icon_playing_status, activity));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_waiting).getVisibility());

        activity.findViewById(R.id.back_detail).performClick();
        // Back finishes this screen and starts MainActivity explicitly.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private Uri setsDefault(int buttonId, int type, String toast) throws Exception {
        // Position 2 is ringtone_3, the tone every setsDefault caller expects.
        Ringtone_DetailsActivity activity = open(2);
        activity.findViewById(buttonId).performClick();
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, type);
        assertNotNull(uri);
        // bytesOf reads the fake's own file for the row id, so these buttons write the tone
        // through the resolver.
        assertArrayEquals(raw(activity, R.raw.ringtone_3), media.bytesOf(uri));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return uri;
    }

    @Test
    public void setAsRingtoneMakesACopyOfTheToneTheDefault() throws Exception {
        setsDefault(R.id.icon_set_call, RingtoneManager.TYPE_RINGTONE, "Ringtone Tone Set Successfully ");
    }

    @Test
    public void setAsNotificationMakesACopyOfTheToneTheDefault() throws Exception {
        setsDefault(R.id.icon_set_notification, RingtoneManager.TYPE_NOTIFICATION, "Notification Set Successfully.");
    }

    @Test
    public void setAsAlarmMakesACopyOfTheToneTheDefaultAndTheAlarmAlert() throws Exception {
        Uri uri = setsDefault(R.id.icon_set_alarm, RingtoneManager.TYPE_ALARM, "Alarm Tone Set Successfully.");
        // Setting the default alarm also writes the URI under Settings.System.ALARM_ALERT.
        assertEquals(uri.toString(), Settings.System.getString(
                RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ALARM_ALERT));
    }

    @Test
    public void refusedStoreEntryLeavesTheDefaultAlarmAsItWas() {
        Ringtone_DetailsActivity activity = open(2);
        // A default pointing at an id the fake never created; it must survive unchanged.
        Uri before = Uri.parse("content://media/external/audio/media/7");
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM, before);
        // From here every insert returns null.
        media.refuseInserts = true;

        activity.findViewById(R.id.icon_set_alarm).performClick();
        assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
        assertEquals(activity.getString(R.string.tone_not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toneThatCannotBePreparedLeavesTheScreenUsable() {
        // No source is preparable, so both taps and the back press must pass without throwing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        Ringtone_DetailsActivity activity = open(6);
        activity.findViewById(R.id.icon_playing_status).performClick();
        activity.findViewById(R.id.icon_playing_status).performClick();
        activity.onBackPressed();
    }

    @Test
    public void setAsContactRingtoneAsksForPermissionsThenStoresTheToneAndSetsThePickedContact() throws Exception {
        FakeStoreProvider contacts = Robolectric.setupContentProvider(FakeStoreProvider.class, ContactsContract.AUTHORITY);
        ContentValues ann = new ContentValues();
        ann.put("display_name", "Ann");
        // Inserted straight into the fake, so Ann is row 1, the key read back below.
        Uri annUri = contacts.insert(ContactsContract.Contacts.CONTENT_URI, ann);
        Ringtone_DetailsActivity activity = open(0);

        // Without contacts permissions, the first tap only asks for READ_CONTACTS and
        // WRITE_CONTACTS under request code 1.
        activity.findViewById(R.id.icon_set_contact).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                request.requestedPermissions);
        // The permission request is the only thing started.
        assertEquals(request.requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With both granted, the second tap stores the tone and opens the picker.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        activity.findViewById(R.id.icon_set_contact).performClick();
        // Runs the posted onPostExecute, which records the row's URI in ContactRingtoneState and
        // opens the picker.
        shadowOf(Looper.getMainLooper()).idle();
        Uri tone = Uri.parse(ContactRingtoneState.ringtoneUri);
        // The row is found by the last path segment of that URI, which is its id in the fake.
        ContentValues row = media.rows.get(Long.parseLong(tone.getLastPathSegment()));
        // This path is checked through the row's DATA file on disk, where the copy was written,
        // not through bytesOf.
        assertArrayEquals(raw(activity, R.raw.ringtone_1),
                Files.readAllBytes(new File(row.getAsString(MediaStore.MediaColumns.DATA)).toPath()));

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker also uses request code 1; permission answers arrive through
        // onRequestPermissionsResult instead, so the two don't collide.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        // A cancelled pick leaves Ann without a custom ringtone.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(contacts.rows.get(1L).get(ContactsContract.Contacts.CUSTOM_RINGTONE));

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(annUri));
        // An accepted pick writes the stored tone URI into Ann's CUSTOM_RINGTONE, and the toast
        // names both.
        assertEquals(tone.toString(), contacts.rows.get(1L).get(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Ringtone 1 is now the ringtone of Ann", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setRingtoneAsksForTheGrantFirstAndSetsTheToneOnceGranted() throws Exception {
        Ringtone_DetailsActivity activity = open(4);
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // The grant is read as missing for this app's uid.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, activity.getApplicationInfo().uid,
                activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Called directly rather than through a button; the final 3 is passed as it stands.
        activity.setRingtone("ringtone_5.mp3", "Ringtone 5", RingtoneManager.TYPE_RINGTONE, activity, 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog leads to the system grant page for this package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Nothing was set while the grant was missing, so the default is still null.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, activity.getApplicationInfo().uid,
                activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the grant held, the same call stores the tone and sets it once the looper is idled.
        activity.setRingtone("ringtone_5.mp3", "Ringtone 5", RingtoneManager.TYPE_RINGTONE, activity, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        ContentValues row = media.rows.get(Long.parseLong(uri.getLastPathSegment()));
        // The row is flagged as a ringtone, and its DATA file holds ringtone_5's bytes.
        assertTrue(row.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        assertArrayEquals(raw(activity, R.raw.ringtone_5),
                Files.readAllBytes(new File(row.getAsString(MediaStore.MediaColumns.DATA)).toPath()));
        // The ringtone toast keeps its trailing space.
        assertEquals("Ringtone Tone Set Successfully ", ShadowToast.getTextOfLatestToast());
    }
}
