/*
 * Checks PlayActivity's preview and its four set buttons against two FakeStoreProvider instances
 * registered under the MediaStore and contacts authorities, so every row and file the screen
 * writes can be read back. Each test opens the screen the way the new-tones list does, with an
 * index and that list's songList. Tone bytes are compared with the raw resource, and defaults are
 * read back through RingtoneManager and Settings.System as Robolectric stores them.
 */
package com.dalrinor.English.ringtone.New;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.ImageView;

import com.dalrinor.English.ringtone.FakeStoreProvider;
import com.dalrinor.english.ringtone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private FakeStoreProvider media;
    private FakeStoreProvider contacts;
    private ActivityController<PlayActivity> controller;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        media = Robolectric.setupContentProvider(FakeStoreProvider.class, "media");
        contacts = Robolectric.setupContentProvider(FakeStoreProvider.class, ContactsContract.AUTHORITY);
    }

    /** PlayActivity opened on the tone at index, with the list NSongListActivity passes. */
    private PlayActivity open(int index) {
        // The list activity is built only for its songList, so the Intent carries the same list
        // that a real row tap does.
        NSongListActivity list = Robolectric.buildActivity(NSongListActivity.class).setup().get();
        Intent intent = new Intent(list, PlayActivity.class)
                .putExtra("mainKey", index).putExtra("MainList", list.songList);
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        return controller.get();
    }

    private static byte[] raw(Activity activity, int resId) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(resId)) {
            return in.readAllBytes();
        }
    }

    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingThePicturePlaysThenPausesTheTone() {
        PlayActivity activity = open(9);
        ImageView picture = activity.findViewById(R.id.iImg);
        // Index 9 is the tenth tone, and the player is prepared when the screen opens, before any
        // tap.
        assertEquals(R.raw.ringtone_10, shadowOf(activity.mediaPlayer).getSourceResId());

        picture.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, iconOf(picture));

        picture.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        // PAUSED, not STOPPED: the second tap pauses the player rather than stopping it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(R.drawable.ic_play, iconOf(picture));

        controller.pause().stop().destroy();
        // Destroying the screen releases its player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void toneThatCannotBePreparedLeavesTheScreenUsable() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        PlayActivity activity = open(3);
        // A source that can't be prepared leaves mediaPlayer null; the tap and the full teardown
        // below must not throw.
        assertNull(activity.mediaPlayer);
        activity.findViewById(R.id.iImg).performClick();
        controller.pause().stop().destroy();
    }

    /** Taps button, then checks a new MediaStore row with the tone's bytes is the type's default. */
    private Uri setsNewDefault(int button, int type, int index, int tone, String toast) throws Exception {
        PlayActivity activity = open(index);
        activity.findViewById(button).performClick();
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, type);
        // Exactly one row: each set adds a single MediaStore row, and the default must point at
        // it.
        assertEquals(1, media.rows.size());
        assertTrue(media.rows.containsKey(ContentUris.parseId(uri)));
        // bytesOf reads the fake's file for that id, so the tone must have been written through
        // the resolver's openFile, not to a path of the screen's own.
        assertArrayEquals(raw(activity, tone), media.bytesOf(uri));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return uri;
    }

    @Test
    public void ringtoneButtonMakesACopyOfTheToneTheDefaultRingtone() throws Exception {
        // Button b1 on index 0 stores ringtone_1, and the expected toast keeps its trailing space.
        setsNewDefault(R.id.b1, RingtoneManager.TYPE_RINGTONE, 0, R.raw.ringtone_1,
                "Ringtone Tone Set Successfully ");
    }

    @Test
    public void notificationButtonMakesACopyOfTheToneTheDefaultNotification() throws Exception {
        setsNewDefault(R.id.b2, RingtoneManager.TYPE_NOTIFICATION, 1, R.raw.ringtone_2,
                "Notification Set Successfully.");
    }

    @Test
    public void alarmButtonMakesACopyOfTheToneTheDefaultAlarmAndWritesAlarmAlert() throws Exception {
        Uri uri = setsNewDefault(R.id.b3, RingtoneManager.TYPE_ALARM, 2, R.raw.ringtone_3,
                "Alarm Tone Set Successfully.");
        // "alarm_alert" is the Settings.System key for the default alarm, so setting the alarm
        // also writes the new URI there.
        assertEquals(uri.toString(), Settings.System.getString(
                RuntimeEnvironment.getApplication().getContentResolver(), "alarm_alert"));
    }

    @Test
    public void refusedStoreEntryLeavesTheDefaultRingtoneAsItWas() {
        PlayActivity activity = open(0);
        // Id 7 points at no row of the fake; it only has to survive the failed set unchanged.
        Uri before = Uri.parse("content://media/external/audio/media/7");
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, before);
        // From here every insert returns null, so no row and no URI exist for the default.
        media.refuseInserts = true;

        activity.findViewById(R.id.b1).performClick();
        assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertEquals(activity.getString(R.string.tone_not_saved), ShadowToast.getTextOfLatestToast());
    }

    private Uri addContact(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, "Ada");
        return activity.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    @Test
    public void contactButtonPicksAContactAndGivesItTheTone() {
        PlayActivity activity = open(5);
        Uri contact = addContact(activity);

        activity.findViewById(R.id.b4).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // 2115 is this screen's picker request code, unlike the details screen's 1.
        assertEquals(2115, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        // Delivers the picked contact back through onActivityResult, as a real picker would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        String ringtone = contacts.rows.get(ContentUris.parseId(contact))
                .getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
        // The contact's CUSTOM_RINGTONE holds a MediaStore URI whose id is a row of the media
        // fake.
        assertTrue(ringtone, ringtone.startsWith("content://media/"));
        assertTrue(media.rows.containsKey(ContentUris.parseId(Uri.parse(ringtone))));
        // The toast names the contact by the DISPLAY_NAME stored above.
        assertEquals("Successfully assigned ringtone to: Ada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assigningToAContactThatIsGoneSaysItFailed() {
        PlayActivity activity = open(5);
        // Contact 42 was never inserted, so the fake's query finds nothing and its update returns
        // 0.
        Uri gone = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42");
        activity.onActivityResult(2115, Activity.RESULT_OK, new Intent().setData(gone));
        assertEquals(activity.getString(R.string.contact_not_assigned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerResultIsIgnoredForAnotherRequestOrWhenCancelled() {
        PlayActivity activity = open(5);
        Uri contact = addContact(activity);
        Intent data = new Intent().setData(contact);

        // Request code 1 belongs to no request of this screen, and a cancelled pick carries no
        // choice, so both are dropped.
        activity.onActivityResult(1, Activity.RESULT_OK, data);
        activity.onActivityResult(2115, Activity.RESULT_CANCELED, data);
        assertFalse(contacts.rows.get(ContentUris.parseId(contact))
                .containsKey(ContactsContract.Contacts.CUSTOM_RINGTONE));
        // There is no media row either, so the tone is stored only once a pick is accepted.
        assertTrue(media.rows.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
