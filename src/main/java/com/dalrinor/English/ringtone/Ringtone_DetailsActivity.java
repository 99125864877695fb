/*
 * Shows one ringtone from RingtoneData.ringtones, picked by the "position" intent extra, and lets
 * the user play or stop it or set it as alarm, notification, phone ringtone or contact ringtone.
 * Playback goes through the static mediaPlayer, which onCreate creates as an idle player and
 * PlayClickListener replaces with one built from the item's raw resource. On Android Q and later,
 * the alarm, notification and ringtone buttons insert a MediaStore audio row and copy
 * ringtoneResIds[position] into it. When that copy completes, they make the new row the system
 * default. Before Q, those buttons call setRingtone, which may first send the user to the
 * write-settings screen and otherwise hands the work to RingtoneSetTask. The contact button stores
 * the item in ContactRingtoneState, and onActivityResult writes ContactRingtoneState.ringtoneUri
 * into the picked contact's row.
 */
package com.dalrinor.English.ringtone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalrinor.english.ringtone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ContactRingtoneState;
import unnamed.RingtoneData;
import unnamed.RingtoneItem;
import unnamed.RingtoneSetTask;

public class Ringtone_DetailsActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares one player. Every lifecycle method and the
     * play handler call methods on it without a null check, so it must hold a player before any of
     * them run; onCreate guarantees that.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Index i holds R.raw.ringtone_(i+1), so position 6 gives ringtone_7. The Q-and-later set
     * handlers index it with position, which must therefore be 0 to 49.
     */
    public int[] ringtoneResIds;
    public ImageView alarmIcon;
    /**
     * Assigned on each play click, just before requestAudioFocus reads it.
     */
    public AudioManager audioManager;
    public ImageView contactIcon;
    /**
     * The item at position in RingtoneData.ringtones. Playback finds its audio through fileName,
     * while the Q-and-later set handlers use ringtoneResIds[position] instead.
     */
    public RingtoneItem currentItem;
    public ImageView notificationIcon;
    public ImageView playingStatusIcon;
    /**
     * Read from the "position" intent extra, default 0. The pre-Q handlers pass position - 1 as
     * setRingtone's index argument.
     */
    public int position;
    public ProgressBar progressBar;
    public ImageView ringtoneIcon;
    /**
     * Attached to playingStatusIcon in onCreate, so the same icon both starts and stops playback.
     */
    public View.OnClickListener playClickListener = new PlayClickListener();
    public List<RingtoneItem> ringtoneItems = new ArrayList();
    public TextView titleText;
    public ImageButton backButton;

    /**
     * Toggles playback of currentItem and keeps the icon and progress bar in step with it.
     * RingtoneData.playingFileName records which file the shared player was last started on.
     */
    public class PlayClickListener implements View.OnClickListener {

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {


            // Stops only when the player is running this item's file. If another tone is playing,
            // control falls through and that tone is replaced. Because of the short-circuit,
            // playingFileName is read here only while something plays.
            if (mediaPlayer.isPlaying() && RingtoneData.playingFileName.equals(currentItem.fileName)) {
                RingtoneData.playingFileName = null;
                mediaPlayer.stop();
                playingStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause_big));
                progressBar.setVisibility(View.GONE);
                return;
            }
            // Recorded before the old player is released, because the raw lookup below reads the
            // name back from this field.
            RingtoneData.playingFileName = currentItem.fileName;

            Ringtone_DetailsActivity.this.audioManager = (AudioManager) Ringtone_DetailsActivity.this.getSystemService(Context.AUDIO_SERVICE);

            // The previous player is stopped, reset and released before the field is overwritten,
            // so its native resources are not left behind. The UI is set to idle here in case the
            // create below fails.
            if (Ringtone_DetailsActivity.mediaPlayer != null) {
                Ringtone_DetailsActivity.mediaPlayer.stop();
                progressBar.setVisibility(View.GONE);
                playingStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause_big));
                Ringtone_DetailsActivity.mediaPlayer.reset();
                Ringtone_DetailsActivity.mediaPlayer.release();
            }
            String fileName = RingtoneData.playingFileName;
            // Strips everything from the last '.' and looks up the rest as a raw
            // resource, e.g. "ringtone_7.mp3" gives "ringtone_7". A file name without a dot makes
            // substring(0, -1) throw.
            mediaPlayer = MediaPlayer.create(Ringtone_DetailsActivity.this, getResources().getIdentifier(fileName.substring(0, fileName.lastIndexOf('.')), "raw", getPackageName()));
            // create gives null for a tone that can't be prepared. An idle player, as onCreate
            // makes, keeps the other calls on the shared player working.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                return;
            }


            // The focus result is not checked, so playback starts whether or not focus was
            // granted.
            Ringtone_DetailsActivity.this.requestAudioFocus();
            mediaPlayer.start();
            progressBar.setVisibility(View.VISIBLE);
            playingStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_playing_big));
            // Once the tone ends on its own, CompletionListener puts the UI back to idle.
            // playingFileName is not cleared then, but isPlaying() is false, so the next tap
            // replays the tone rather than stopping it.
            mediaPlayer.setOnCompletionListener(new CompletionListener());
        }
    }

    /**
     * Runs when a tone plays to its end. It hides the progress bar and shows the pause icon, the
     * same idle state that a manual stop leaves.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override // android.media.MediaPlayer.OnCompletionListener
        public void onCompletion(MediaPlayer mediaPlayer) {
            progressBar.setVisibility(View.GONE);
            playingStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause_big));
        }
    }

    /**
     * Passed to every focus request; it ignores all focus changes, so a tone keeps playing after
     * focus is lost.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override // android.media.AudioManager.OnAudioFocusChangeListener
        public void onAudioFocusChange(int focusChange) {
        }
    }

    /**
     * Fills the table so that resIds[i] = R.raw.ringtone_(i+1) for i from 0 to 49, matching the
     * 0-based position used by the set handlers.
     */
    public Ringtone_DetailsActivity() {
        int[] resIds = new int[50];
        resIds[0] = R.raw.ringtone_1;
        resIds[1] = R.raw.ringtone_2;
        resIds[2] = R.raw.ringtone_3;
        resIds[3] = R.raw.ringtone_4;
        resIds[4] = R.raw.ringtone_5;
        resIds[5] = R.raw.ringtone_6;
        resIds[6] = R.raw.ringtone_7;
        resIds[7] = R.raw.ringtone_8;
        resIds[8] = R.raw.ringtone_9;
        resIds[9] = R.raw.ringtone_10;
        resIds[10] = R.raw.ringtone_11;
        resIds[11] = R.raw.ringtone_12;
        resIds[12] = R.raw.ringtone_13;
        resIds[13] = R.raw.ringtone_14;
        resIds[14] = R.raw.ringtone_15;
        resIds[15] = R.raw.ringtone_16;
        resIds[16] = R.raw.ringtone_17;
        resIds[17] = R.raw.ringtone_18;
        resIds[18] = R.raw.ringtone_19;
        resIds[19] = R.raw.ringtone_20;
        resIds[20] = R.raw.ringtone_21;
        resIds[21] = R.raw.ringtone_22;
        resIds[22] = R.raw.ringtone_23;
        resIds[23] = R.raw.ringtone_24;
        resIds[24] = R.raw.ringtone_25;
        resIds[25] = R.raw.ringtone_26;
        resIds[26] = R.raw.ringtone_27;
        resIds[27] = R.raw.ringtone_28;
        resIds[28] = R.raw.ringtone_29;
        resIds[29] = R.raw.ringtone_30;
        resIds[30] = R.raw.ringtone_31;
        resIds[31] = R.raw.ringtone_32;
        resIds[32] = R.raw.ringtone_33;
        resIds[33] = R.raw.ringtone_34;
        resIds[34] = R.raw.ringtone_35;
        resIds[35] = R.raw.ringtone_36;
        resIds[36] = R.raw.ringtone_37;
        resIds[37] = R.raw.ringtone_38;
        resIds[38] = R.raw.ringtone_39;
        resIds[39] = R.raw.ringtone_40;
        resIds[40] = R.raw.ringtone_41;
        resIds[41] = R.raw.ringtone_42;
        resIds[42] = R.raw.ringtone_43;
        resIds[43] = R.raw.ringtone_44;
        resIds[44] = R.raw.ringtone_45;
        resIds[45] = R.raw.ringtone_46;
        resIds[46] = R.raw.ringtone_47;
        resIds[47] = R.raw.ringtone_48;
        resIds[48] = R.raw.ringtone_49;
        resIds[49] = R.raw.ringtone_50;
        this.ringtoneResIds = resIds;
    }

    /**
     * Used by the contact button to choose between running the contact task and asking for
     * permissions.
     */
    public boolean hasContactPermissions() {
        // Both read and write contact permission must be granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for permanent focus on the music stream with a new AudioFocusListener on each call.
     * Returns true only when the request is granted. It needs audioManager to be set first, which
     * PlayClickListener does.
     */
    public final boolean requestAudioFocus() {
        return this.audioManager.requestAudioFocus(new AudioFocusListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Asks for read and write contact permissions together, under request code 1.
     */
    public void requestContactPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
    }

    /**
     * Before anything else, checks that on M and later the app may write system settings. If it
     * may not, the method shows a dialog whose OK button opens this package's write-settings
     * screen, then returns without setting anything; the user has to tap the button again after
     * granting. Otherwise fileName, name, type and context go to a RingtoneSetTask.
     */
    public void setRingtone(final String fileName, String name, final int type, final Context context, final int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.sys_permission));
            builder.setMessage(context.getString(R.string.permission_msg));

            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint({"WrongConstant"})
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a Context that may not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogCancelListener());
            builder.create().show();
            return;
        }
        // The third constructor argument is null and the task receives a single empty string as
        // its execute argument.
        new RingtoneSetTask(fileName, name, null, type, context).execute(new String[]{""});
    }

    /**
     * Does nothing beyond the dialog closing itself, so cancelling leaves settings unchanged.
     */
    public class DialogCancelListener implements DialogInterface.OnClickListener {
        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int which) {
        }
    }

    /**
     * Handles the result of a contact pick. It reads the picked contact's _id and display_name,
     * then sets that contact's CUSTOM_RINGTONE to ContactRingtoneState.ringtoneUri. The success
     * toast names the tone using ContactRingtoneState.name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or other results leave the contact untouched.
        if (requestCode == RingtoneSetTask.REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
            try {
                Cursor cursor = getContentResolver().query(intent.getData(), new String[]{"_id", "display_name"}, null, null, null);
                // The result of moveToFirst is not checked. On an empty cursor the getString calls
                // throw, and the catch below turns that into a toast.
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String contactName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                cursor.close();
                // ContactRingtoneState.ringtoneUri must have been set before the pick returns,
                // because it is written as is.
                final ContentValues contentValues = new ContentValues();
                contentValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ContactRingtoneState.ringtoneUri);
                // Updates only the row whose _id matches the picked contact.
                this.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,
                        contentValues,
                        "_id = ?", new String[]{contactId});

                Toast.makeText(this,
                        ContactRingtoneState.name + " " + this.getString(R.string.success_contact_ring) + " " + contactName,
                        Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                // A null cursor, a missing column or a failed update all land here. The user sees
                // only the exception message.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called both by the system back key and by backButton. super finishes this activity, then the
     * shared player is stopped and MainActivity is started as a new activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mediaPlayer.stop();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Builds the screen and wires every button. The idle player is created before any listener can
     * run, and setContentView must come before the findViewById calls.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.populartone_activity_detail);
        // Replaces any player left by an earlier instance, because the field is static.
        mediaPlayer = new MediaPlayer();
        this.titleText = findViewById(R.id.text_name);
        this.position = getIntent().getIntExtra("position", 0);
        // A position outside RingtoneData.ringtones throws here, before any view is wired.
        this.currentItem = RingtoneData.ringtones.get(this.position);
        this.notificationIcon = findViewById(R.id.icon_set_notification);
        this.alarmIcon = findViewById(R.id.icon_set_alarm);
        this.ringtoneIcon = findViewById(R.id.icon_set_call);
        this.contactIcon = findViewById(R.id.icon_set_contact);
        this.playingStatusIcon = findViewById(R.id.icon_playing_status);
        this.playingStatusIcon.setOnClickListener(this.playClickListener);
        this.backButton = findViewById(R.id.back_detail);
        this.progressBar = findViewById(R.id.progress_bar_waiting);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ringtone_DetailsActivity.this.onBackPressed();
            }
        });
        this.titleText.setText(this.currentItem.name);
        // Sets the tone as the alarm. On Q and later this runs in four steps: insert a MediaStore
        // row, copy the raw resource into it, stop if the copy failed, and set the default.
        this.alarmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The millisecond suffix gives each save its own display name, so saving the
                    // same tone twice makes two separate entries.
                    String baseName = currentItem.name + "_" + System.currentTimeMillis();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, baseName + ".mp3");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                    // Stores the file in a subfolder of the shared Alarms directory.
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_ALARMS + "/Shiv_Ringtone");

                    // An android.resource URI for the raw resource ringtoneResIds[position] inside
                    // this package. It is opened with openAssetFileDescriptor below.
                    Uri sourceUri = Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE +
                                    "://" + getPackageName() +
                                    "/raw/" + ringtoneResIds[position]);

                    ContentResolver contentResolver = getContentResolver();
                    // The new row's URI is both the copy target and the value later set as the
                    // default.
                    Uri toneUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);

                    AssetFileDescriptor assetFileDescriptor = null;
                    boolean copied = false;
                    try {

                        // If opening fails, the descriptor stays null. createInputStream then
                        // throws a NullPointerException, which escapes the inner IOException catch
                        // and is caught by the outer Throwable catch, so copied stays false.
                        assetFileDescriptor = contentResolver.openAssetFileDescriptor(sourceUri, "r");

                    } catch (FileNotFoundException e) {
                    }


                    try {
                        try (OutputStream fileOutputStream = getContentResolver().openOutputStream(toneUri)) {
                            try {
                                FileInputStream inputStream = assetFileDescriptor.createInputStream();
                                // Copies in 1 KB chunks and writes only the bytes each read
                                // returned. A 2500-byte tone goes out as 1024, 1024 and 452 bytes,
                                // and read then returns -1.
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                                // Closing the input stream also closes the asset file descriptor.
                                inputStream.close();

                                fileOutputStream.close();
                                fileOutputStream.flush();
                                // Set only after the whole copy finished. Any exception before
                                // this line leaves it false.
                                copied = true;

                            } catch (IOException e) {
                            }
                        }
                    } catch (Throwable e) {
                        // a failed copy is not made the default below
                    }
                    // Only a tone whose copy completed becomes the default. On failure the user
                    // sees tone_not_saved.
                    if (!copied) {
                        Toast.makeText(Ringtone_DetailsActivity.this, R.string.tone_not_saved, Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {

                        // Makes the alarm default the new row and also writes the same URI string
                        // straight into Settings.System.ALARM_ALERT. If either write throws, for
                        // example without write-settings permission, the user is told to allow the
                        // feature.
                        RingtoneManager.setActualDefaultRingtoneUri(Ringtone_DetailsActivity.this, RingtoneManager.TYPE_ALARM, toneUri);
                        Settings.System.putString(
                                contentResolver,
                                Settings.System.ALARM_ALERT,
                                toneUri.toString());


                        Toast.makeText(Ringtone_DetailsActivity.this, "Alarm Tone Set Successfully.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(Ringtone_DetailsActivity.this, "Feature is not working on your phone plz allow !!", Toast.LENGTH_LONG).show();
                    }

                    return;
                }

                // Before Q the copy is left to RingtoneSetTask with the alarm type.
                setRingtone(currentItem.fileName, currentItem.name, RingtoneManager.TYPE_ALARM, Ringtone_DetailsActivity.this, position - 1);
            }
        });

        // Same four steps as the alarm handler, but with IS_NOTIFICATION and the notification
        // default. The file goes to the Ringtones directory, and there is no extra Settings.System
        // write.
        this.notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String baseName = currentItem.name + "_" + System.currentTimeMillis();


                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, baseName + ".mp3");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_RINGTONES + "/Shiv_Ringtone");

                    Uri sourceUri = Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE
                                    + "://" + getPackageName()
                                    + "/raw/" + ringtoneResIds[position]);

                    // If the insert or either open fails, the Throwable catch below keeps copied
                    // false.
                    Uri toneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);

                    AssetFileDescriptor assetFileDescriptor = null;
                    boolean copied = false;
                    try {

                        assetFileDescriptor = getContentResolver().openAssetFileDescriptor(sourceUri, "r");

                    } catch (FileNotFoundException e) {
                    }
                    try {

                        try (OutputStream fileOutputStream = getContentResolver().openOutputStream(toneUri)) {
                            try {
                                // A descriptor left null by a failed open throws here, and the
                                // outer catch handles it.
                                FileInputStream inputStream = assetFileDescriptor.createInputStream();
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                                inputStream.close();
                                fileOutputStream.close();
                                fileOutputStream.flush();
                                copied = true;
                            } catch (IOException e) {
                            }
                        }
                    } catch (Throwable e) {
                        // a failed copy is not made the default below
                    }
                    if (!copied) {
                        Toast.makeText(Ringtone_DetailsActivity.this, R.string.tone_not_saved, Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {
                        // Needs write-settings permission. Any failure shows the allow prompt
                        // below.
                        RingtoneManager.setActualDefaultRingtoneUri(Ringtone_DetailsActivity.this, RingtoneManager.TYPE_NOTIFICATION, toneUri);


                        Toast.makeText(Ringtone_DetailsActivity.this, "Notification Set Successfully.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(Ringtone_DetailsActivity.this, "Feature is not working on your phone so plz allow!!", Toast.LENGTH_LONG).show();
                    }

                    return;
                }
                // Before Q, the notification type.
                setRingtone(currentItem.fileName, currentItem.name, RingtoneManager.TYPE_NOTIFICATION, Ringtone_DetailsActivity.this, position - 1);
            }
        });
        // Same steps for the phone ringtone, with IS_RINGTONE and TYPE_RINGTONE. Failures to open
        // the source are caught as any Exception, not only FileNotFoundException.
        this.ringtoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String baseName = currentItem.name + "_" + System.currentTimeMillis();

                    AssetFileDescriptor assetFileDescriptor = null;
                    boolean copied = false;

                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, baseName + ".mp3");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_RINGTONES + "/Shiv_Ringtone");

                    Uri sourceUri = Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() +
                                    "/raw/" + ringtoneResIds[position]);

                    // This row's URI becomes the default ringtone once the copy completes.
                    Uri toneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);

                    try {
                        assetFileDescriptor = getContentResolver().openAssetFileDescriptor(sourceUri, "r");
                    } catch (Exception e) {
                    }
                    try {

                        try (OutputStream fileOutputStream = getContentResolver().openOutputStream(toneUri)) {
                            try {
                                // A null descriptor throws a NullPointerException here. It passes
                                // through the IOException catch and is caught as an Exception
                                // further out, leaving copied false.
                                FileInputStream inputStream = assetFileDescriptor.createInputStream();
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                                inputStream.close();
                                fileOutputStream.close();
                                fileOutputStream.flush();
                                // Reached only after the whole resource is written.
                                copied = true;
                            } catch (IOException e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (!copied) {
                        Toast.makeText(Ringtone_DetailsActivity.this, R.string.tone_not_saved, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Like the alarm and notification handlers, a failure here shows the
                    // prompt to allow the feature.
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(
                                Ringtone_DetailsActivity.this,
                                RingtoneManager.TYPE_RINGTONE,
                                toneUri);

                        Toast.makeText(Ringtone_DetailsActivity.this, "Ringtone Tone Set Successfully ", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(Ringtone_DetailsActivity.this, "Feature is not working on your phone so plz allow!!", Toast.LENGTH_LONG).show();
                    }


                    return;

                } else {
                    // Before Q, the phone ringtone type.
                    setRingtone(currentItem.fileName, currentItem.name, RingtoneManager.TYPE_RINGTONE, Ringtone_DetailsActivity.this, position - 1);
                }
            }
        });
        // Stores the item in ContactRingtoneState before the permission check, so the state is set
        // even when permissions have to be requested first. onActivityResult later reads the name
        // from there.
        this.contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactRingtoneState.fileName = currentItem.fileName;
                ContactRingtoneState.name = currentItem.name;
                if (hasContactPermissions()) {
                    // Runs only when both contact permissions are held. Otherwise the user is
                    // asked for them and has to tap again.
                    new RingtoneSetTask(currentItem.fileName, currentItem.name, null, RingtoneSetTask.TYPE_CONTACT, Ringtone_DetailsActivity.this).execute(new String[]{""});
                    return;
                }
                Ringtone_DetailsActivity.this.requestContactPermissions();
            }
        });
    }

    /**
     * Stops the shared player when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.stop();
    }

    /**
     * Stops the shared player each time the activity resumes, including right after onCreate, so
     * coming back to this screen always starts silent.
     */
    @Override
    public void onResume() {
        super.onResume();
        mediaPlayer.stop();
    }
}
