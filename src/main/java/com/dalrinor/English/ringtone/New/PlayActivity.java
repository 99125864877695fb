/*
 * Plays one sound from a list that the launching intent supplies, and copies that sound out of the
 * app's raw resources to make it the default ringtone, notification sound or alarm, or a contact's
 * custom ringtone. onCreate reads the list and index from the intent, creates a MediaPlayer, and
 * wires the buttons. Tapping the image toggles play and pause, onPause pauses, and onDestroy
 * releases the player. On Android Q and later each tone button inserts a MediaStore row and
 * streams the resource into it; below Q it writes a file under external storage and registers it.
 * The contact button goes through dispatchPick, onPickResult and pickContact, and the chosen
 * contact comes back through onActivityResult to assignRingtoneToContact.
 */
package com.dalrinor.English.ringtone.New;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrinor.english.ringtone.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Every handler reads songList.get(songIndex), so both fields must be set in onCreate before any
 * click can run; the handlers are attached earlier in onCreate but only fire after it returns.
 */
public class PlayActivity extends Activity {

    /**
     * Null when MediaPlayer.create fails and returns null, or when its call throws; onPause,
     * onDestroy and the image tap handler all check for null before use.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Position in songList of the sound on screen, read from the "mainKey" extra.
     */
    public int songIndex;

    /**
     * The empty list here is only a placeholder until onCreate assigns the deserialized list from
     * the intent.
     */
    public ArrayList<MainBeen> songList = new ArrayList<>();
    public ImageView songImage;
    public TextView mainNameView;
    public ImageView ringtoneButton;
    public ImageView notificationButton;
    public ImageView alarmButton;
    public ImageView contactButton;

    public boolean firstTap = true;
    public boolean playToggled = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A player that is still playing is stopped first. Every player is then released, and
        // there is none when it could not be created.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    /**
     * Copies input to output in reads of up to 1 MiB until read returns -1, and leaves both
     * streams open for the caller to close. Any IOException from read or write is rethrown
     * unchanged through sneakyThrow, so the caller's catch sees the original checked exception
     * even though this method declares none. For example, a 2.5 MiB resource needs at least three
     * writes: 1 MiB, 1 MiB and 0.5 MiB, or more if read returns fewer bytes.
     */
    public static void copyStream(InputStream input, OutputStream output) {
        try {
            byte[] buffer = new byte[1024 * 1024];
            while (true) {
                int byteCount = input.read(buffer);
                // With a non-empty buffer read blocks until it has at least one byte, so only -1
                // ends the loop and a zero count never spins.
                if (byteCount == -1) {
                    return;
                }
                output.write(buffer, 0, byteCount);
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns; the throw keyword here only lets the compiler see that
            // the catch block cannot fall through.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so this unchecked cast lets any
        // Throwable leave without a throws clause, as the same object.
        throw (T) thrown;
    }

    /**
     * Has the single-View signature of a click handler and behaves like pressing back, which by
     * default finishes this activity.
     */
    public void imgBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_play);


        // getActionBar returns null when the theme has no action bar, so it is checked before
        // hiding.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        // Each id must exist in activity_play; a missing one returns null and the
        // setOnClickListener calls below throw a NullPointerException.
        songImage = findViewById(R.id.iImg);
        mainNameView = findViewById(R.id.tMainName);
        ringtoneButton = findViewById(R.id.b1);
        notificationButton = findViewById(R.id.b2);
        alarmButton = findViewById(R.id.b3);
        contactButton = findViewById(R.id.b4);

        ringtoneButton.setOnClickListener(new View.OnClickListener() {

            // Saves the current sound and makes it the default phone ringtone, by a MediaStore
            // stream on Q and later or by a file path below Q.
            @Override
            public void onClick(View view) {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The millisecond suffix makes every save a new entry, so saving the same
                    // sound twice gives two rows instead of a clash; name "Tone" at time 12345
                    // gives "Tone_12345.mp3".
                    String toneName = songList.get(songIndex).getMainName() + "_" + System.currentTimeMillis();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, toneName + ".mp3");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    // RELATIVE_PATH puts the file in a subfolder of the shared Ringtones
                    // directory; from Q on, an app can write its own MediaStore entries there
                    // without a storage permission.
                    contentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + "/Islamic_Ringtones");
                    Uri sourceUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + songList.get(songIndex).getSongData());
                    // The row is inserted before any bytes are copied, because the copy writes
                    // into this row's own output stream. If insert returns null, openOutputStream
                    // fails, the catch below takes it, and the default is left as it was.
                    Uri toneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                    AssetFileDescriptor fileDescriptor = null;
                    boolean copied = false;
                    // If this open fails, the empty catch leaves fileDescriptor null,
                    // createInputStream below throws NullPointerException, the Throwable catch
                    // takes it, and copied stays false, so the "not saved" toast is shown.
                    try {
                        fileDescriptor = getContentResolver().openAssetFileDescriptor(sourceUri, "r");
                    } catch (Exception e) {
                    }
                    try {
                        // copied becomes true only after the copy loop ends and the streams are
                        // closed, so an entry that is cut off partway never reaches the default
                        // setting.
                        OutputStream outputStream = getContentResolver().openOutputStream(toneUri);
                        try {
                            InputStream fileInputStream = fileDescriptor.createInputStream();
                            byte[] buf = new byte[1024];
                            // Copies 1 KiB per read; a 300 KiB sound takes at least 300 writes.
                            while (true) {
                                int len = fileInputStream.read(buf);
                                if (len == -1) {
                                    break;
                                } else {
                                    outputStream.write(buf, 0, len);
                                }
                            }
                            // Closing the input stream also closes the asset file descriptor.
                            fileInputStream.close();
                            outputStream.close();
                            outputStream.flush();
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            copied = true;
                        } catch (IOException e2) {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (Throwable t) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable ignored) {

                                }
                            }
                        }
                    } catch (Exception e3) {
                    }

                    // An entry that was not filled never becomes the default.
                    if (!copied) {
                        Toast.makeText(PlayActivity.this, R.string.tone_not_saved, Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        // Changing the default tone writes system settings. Without that
                        // permission this throws, and the catch asks for it with a toast.
                        // The success toast appears only when the call returns.
                        RingtoneManager.setActualDefaultRingtoneUri(PlayActivity.this, RingtoneManager.TYPE_RINGTONE, toneUri);
                        Toast.makeText(PlayActivity.this, "Ringtone Tone Set Successfully ", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                        Toast.makeText(PlayActivity.this, "Feature is not working on your phone so plz allow!!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Below Q the sound is written as a plain file at external
                    // storage/package/Ringtone/name.mp3, which needs storage permission. The
                    // result of mkdirs is not checked, and it is also false when the folder
                    // already exists.
                    final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + "/Ringtone");
                    file.mkdirs();
                    try {
                        // The name has no timestamp here, so saving the same sound again
                        // overwrites the same file.
                        final File newSoundFile = new File(file, songList.get(songIndex).getMainName() + ".mp3");
                        OutputStream out = new FileOutputStream(newSoundFile);
                        try {
                            // openRawResource takes the integer resource id directly, so this
                            // route needs no resource URI.
                            InputStream inputStream = getResources().openRawResource(songList.get(songIndex).getSongData());
                            copyStream(inputStream, out);
                            inputStream.close();
                            out.flush();
                            out.close();
                            ContentValues values = new ContentValues();
                            // DATA holds the absolute path, which ties the MediaStore row to the
                            // file just written.
                            values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, songList.get(songIndex).getMainName());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                            values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
                            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
                            // getContentUriForPath picks the internal or external audio table from
                            // the path. Deleting any row with the same DATA first keeps one row
                            // per file when a sound is saved again, and insert then returns the
                            // new row's URI, which becomes the default.
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
                            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile.getAbsolutePath()});
                            Uri newUri = getContentResolver().insert(uri, values);
                            RingtoneManager.setActualDefaultRingtoneUri(PlayActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });



        notificationButton.setOnClickListener(new View.OnClickListener() {

            // Same steps as the ringtone button, but the row is flagged IS_NOTIFICATION and
            // becomes the default notification sound; below Q the file goes into the SMSNOTIF
            // folder.
            @Override
            public void onClick(View view) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String toneName = (songList.get(songIndex).getMainName() + "_" + System.currentTimeMillis());
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put(MediaStore.MediaColumns.DISPLAY_NAME, toneName + ".mp3");
                    contentValues2.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    contentValues2.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    contentValues2.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + "/Islamic_Ringtones");
                    Uri sourceUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + songList.get(songIndex).getSongData());
                    Uri toneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues2);
                    AssetFileDescriptor fileDescriptor2 = null;
                    boolean copied2 = false;
                    // Only FileNotFoundException is caught here, where the ringtone handler
                    // catches any Exception; another exception from the open leaves onClick
                    // without a toast.
                    try {
                        fileDescriptor2 = getContentResolver().openAssetFileDescriptor(sourceUri, "r");
                    } catch (FileNotFoundException e3) {
                    }
                    try {
                        OutputStream outputStream2 = getContentResolver().openOutputStream(toneUri);
                        try {
                            InputStream fileInputStream2 = fileDescriptor2.createInputStream();
                            byte[] buf2 = new byte[1024];
                            while (true) {
                                int len2 = fileInputStream2.read(buf2);
                                if (len2 == -1) {
                                    break;
                                } else {
                                    outputStream2.write(buf2, 0, len2);
                                }
                            }
                            fileInputStream2.close();
                            outputStream2.close();
                            outputStream2.flush();
                            if (outputStream2 != null) {
                                outputStream2.close();
                            }
                            copied2 = true;
                        } catch (IOException e4) {
                            if (outputStream2 != null) {
                                outputStream2.close();
                            }
                        } catch (Throwable t) {
                            if (outputStream2 != null) {
                                try {
                                    outputStream2.close();
                                } catch (Throwable ignored) {

                                }
                            }
                        }
                    } catch (Throwable ignored) {

                    }
                    // As in the ringtone handler, a failed or partial copy stops here, before the
                    // notification default is touched.
                    if (!copied2) {
                        Toast.makeText(PlayActivity.this, R.string.tone_not_saved, Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        // Like the ringtone button, a failure here shows a toast asking for
                        // permission, so both outcomes are visible.
                        RingtoneManager.setActualDefaultRingtoneUri(PlayActivity.this, RingtoneManager.TYPE_NOTIFICATION, toneUri);
                        Toast.makeText(PlayActivity.this, "Notification Set Successfully.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(PlayActivity.this, "Feature is not working on your phone so plz allow!!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Pre-Q notification files have their own folder, so a sound saved as both
                    // ringtone and notification becomes two separate files.
                    final File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + "/SMSNOTIF");
                    file2.mkdirs();
                    try {
                        final File newSoundFile2 = new File(file2, songList.get(songIndex).getMainName() + ".mp3");
                        OutputStream out2 = new FileOutputStream(newSoundFile2);
                        try {
                            InputStream inputStream2 = getResources().openRawResource(songList.get(songIndex).getSongData());
                            copyStream(inputStream2, out2);
                            inputStream2.close();
                            out2.flush();
                            out2.close();
                            ContentValues values2 = new ContentValues();
                            values2.put(MediaStore.MediaColumns.DATA, newSoundFile2.getAbsolutePath());
                            values2.put(MediaStore.MediaColumns.TITLE, songList.get(songIndex).getMainName());
                            values2.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                            values2.put(MediaStore.Audio.AudioColumns.ARTIST, "");
                            values2.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
                            values2.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                            values2.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                            values2.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
                            Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(newSoundFile2.getAbsolutePath());
                            // Replaces any existing row for this path, as in the ringtone route,
                            // so repeated saves do not add duplicate rows.
                            getContentResolver().delete(uri2, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile2.getAbsolutePath()});
                            Uri newUri2 = getContentResolver().insert(uri2, values2);
                            RingtoneManager.setActualDefaultRingtoneUri(PlayActivity.this, RingtoneManager.TYPE_NOTIFICATION, newUri2);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
            }
        });
        alarmButton.setOnClickListener(new View.OnClickListener() {

            // Same steps again for the alarm tone, flagged IS_ALARM and stored under the Alarms
            // directory instead of Ringtones.
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String toneName = (songList.get(songIndex).getMainName() + "_" + System.currentTimeMillis());
                    ContentValues contentValues3 = new ContentValues();
                    contentValues3.put(MediaStore.MediaColumns.DISPLAY_NAME, toneName + ".mp3");
                    contentValues3.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    contentValues3.put(MediaStore.Audio.Media.IS_ALARM, true);
                    // DIRECTORY_ALARMS places this file beside other alarm sounds, not in the
                    // Ringtones folder used by the other two buttons.
                    contentValues3.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_ALARMS + "/Islamic_Ringtones");
                    Uri sourceUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + (songList.get(songIndex).getSongData()));
                    Uri toneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues3);
                    // Kept in a local because the same resolver is passed to
                    // Settings.System.putString after the copy.
                    ContentResolver contentResolver = getContentResolver();
                    AssetFileDescriptor fileDescriptor3 = null;
                    boolean copied3 = false;
                    try {
                        fileDescriptor3 = contentResolver.openAssetFileDescriptor(sourceUri, "r");
                    } catch (FileNotFoundException e7) {
                    }
                    try {
                        OutputStream outputStream3 = getContentResolver().openOutputStream(toneUri);
                        try {
                            InputStream fileInputStream3 = fileDescriptor3.createInputStream();
                            byte[] buf3 = new byte[1024];
                            while (true) {
                                int len3 = fileInputStream3.read(buf3);
                                if (len3 == -1) {
                                    break;
                                } else {
                                    outputStream3.write(buf3, 0, len3);
                                }
                            }
                            fileInputStream3.close();
                            outputStream3.close();
                            outputStream3.flush();
                            if (outputStream3 != null) {
                                outputStream3.close();
                            }
                            copied3 = true;
                        } catch (IOException e8) {
                            if (outputStream3 != null) {
                                outputStream3.close();
                            }
                        } catch (Throwable t) {
                            if (outputStream3 != null) {
                                try {
                                    outputStream3.close();
                                } catch (Throwable ignored) {

                                }
                            }
                        }
                    } catch (Throwable ignored) {

                    }
                    // No alarm setting is written unless the whole copy finished.
                    if (!copied3) {
                        Toast.makeText(PlayActivity.this, R.string.tone_not_saved, Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(PlayActivity.this, RingtoneManager.TYPE_ALARM, toneUri);
                        // The ringtone here is also written straight to the ALARM_ALERT system
                        // setting.
                        Settings.System.putString(contentResolver, Settings.System.ALARM_ALERT, toneUri.toString());
                        Toast.makeText(PlayActivity.this, "Alarm Tone Set Successfully.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(PlayActivity.this, "Feature is not working on your phone plz allow !!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Pre-Q alarm files go into their own Alarm folder under the package
                    // directory, named by the sound's name only.
                    final File file3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + "/Alarm");
                    file3.mkdirs();
                    try {
                        final File newSoundFile3 = new File(file3, songList.get(songIndex).getMainName() + ".mp3");
                        OutputStream out3 = new FileOutputStream(newSoundFile3);
                        try {
                            InputStream inputStream3 = getResources().openRawResource(songList.get(songIndex).getSongData());
                            copyStream(inputStream3, out3);
                            inputStream3.close();
                            out3.flush();
                            out3.close();
                            ContentValues values3 = new ContentValues();
                            values3.put(MediaStore.MediaColumns.DATA, newSoundFile3.getAbsolutePath());
                            values3.put(MediaStore.MediaColumns.TITLE, songList.get(songIndex).getMainName());
                            values3.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                            values3.put(MediaStore.Audio.AudioColumns.ARTIST, "");
                            values3.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
                            values3.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                            values3.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                            values3.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
                            Uri uri3 = MediaStore.Audio.Media.getContentUriForPath(newSoundFile3.getAbsolutePath());
                            getContentResolver().delete(uri3, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile3.getAbsolutePath()});
                            Uri newUri3 = getContentResolver().insert(uri3, values3);
                            // As on the other pre-Q routes, newUri3 comes straight from insert and
                            // is passed to setActualDefaultRingtoneUri without a check.
                            RingtoneManager.setActualDefaultRingtoneUri(PlayActivity.this, RingtoneManager.TYPE_ALARM, newUri3);
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {

            // Passes code 2 through dispatchPick, and onPickResult maps that code to pickContact;
            // any other code would do nothing.
            @Override
            public void onClick(View view) {
                dispatchPick(PlayActivity.this ,2);
            }
        });
        Intent i = getIntent();
        // A missing "mainKey" extra gives index 0, the first sound in the list.
        songIndex = i.getIntExtra("mainKey", 0);

        // This replaces the empty list from the field initializer. The intent must carry
        // "MainList", because the name is read from it below outside any try.
        songList = (ArrayList<MainBeen>) getIntent().getSerializableExtra("MainList");

        try {
            // MediaPlayer.create prepares the player synchronously from the raw resource id and
            // returns null on failure, which leaves mediaPlayer null without reaching the catch.
            // The catch covers exceptions thrown before or inside the call, such as a null
            // songList or an index out of range.
            mediaPlayer = MediaPlayer.create(this, songList.get(songIndex).getSongData());
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "Cannot Play Song!", Toast.LENGTH_SHORT).show();
        }


        songImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                if (PlayActivity.this.firstTap) {
                    PlayActivity.this.firstTap = false;
                }
                // Without a player, because it could not be created, a tap does nothing.
                if (PlayActivity.this.mediaPlayer == null) {
                    return;
                }
                // isPlaying decides the direction: a paused or not yet started player starts and
                // shows the pause icon, and a playing one pauses and shows the play icon.
                if (!PlayActivity.this.mediaPlayer.isPlaying()) {
                    PlayActivity.this.mediaPlayer.start();
                    PlayActivity.this.songImage.setImageDrawable(PlayActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_pause));
                } else {
                    PlayActivity.this.mediaPlayer.pause();
                    PlayActivity.this.songImage.setImageDrawable(PlayActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_play));
                }
                PlayActivity.this.playToggled = !PlayActivity.this.playToggled;
            }
        });
        // Runs outside any try, so a null list or a bad index fails here even after the player
        // error was only shown as a toast.
        mainNameView.setText(songList.get(songIndex).getMainName());
    }


    /**
     * Opens the system contact picker; onActivityResult matches request code 2115 to send the
     * chosen contact to assignRingtoneToContact.
     */
    public void pickContact() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2115);
    }

    /**
     * Copies the sound to external storage/package/RingtoneContact/name.mp3, registers it in
     * MediaStore, and stores that row's URI as the contact's custom ringtone. The row is inserted
     * before the file is written, so SIZE holds the length from before this copy, 0 on a first
     * save. assigned turns true only when the contacts update changes at least one row; every
     * other path, any exception included, ends in the failure toast.
     */
    public final void assignRingtoneToContact(Uri contactData) {

        // The contact's id from the picked URI; a URI ending in /contacts/42 gives "42".
        String lastPathSegment = contactData.getLastPathSegment();
        String contactName = "";
        boolean assigned = false;
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + "/RingtoneContact");
        file.mkdirs();
        try {
            final File newSoundFile = new File(file, songList.get(songIndex).getMainName() + ".mp3");
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, songList.get(songIndex).getMainName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
            values.put(MediaStore.Audio.AudioColumns.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
            // Removes any earlier row for the same path so that insert gives the one current row
            // for this file.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile.getAbsolutePath()});
            Uri newUri = getContentResolver().insert(uri, values);
            OutputStream output = new FileOutputStream(newSoundFile);
            try {
                InputStream inputStream = getResources().openRawResource(songList.get(songIndex).getSongData());
                copyStream(inputStream, output);
                inputStream.close();
                output.flush();
                output.close();
                // managedQuery ties the cursor to this activity's lifecycle, which is why it is
                // not closed here; only the first row is read.
                Cursor c = managedQuery(contactData, new String[]{"_id", "display_name", "has_phone_number"}, null, null, null);
                if (c.moveToFirst()) {
                    contactName = c.getString(c.getColumnIndexOrThrow("display_name"));
                    // The update targets the contact row built from the queried _id, and the value
                    // for CUSTOM_RINGTONE is the MediaStore row's URI as a string.
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, c.getString(c.getColumnIndexOrThrow("_id")));
                    ContentValues contactValues = new ContentValues();
                    contactValues.put(ContactsContract.Data.RAW_CONTACT_ID, lastPathSegment);
                    // If insert returned null, newUri.toString throws here, the exception is
                    // logged, and assigned stays false.
                    contactValues.put(ContactsContract.Data.CUSTOM_RINGTONE, newUri.toString());
                    assigned = getContentResolver().update(contactUri, contactValues, null, null) > 0;
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        if (!assigned) {
            Toast.makeText(this, R.string.contact_not_assigned, Toast.LENGTH_SHORT).show();
            return;
        }
        // With contactName "Test" the toast reads "Successfully assigned ringtone to: Test".
        Toast.makeText(this, String.format("Successfully assigned ringtone to: %s", contactName),Toast.LENGTH_SHORT).show();
    }


    /**
     * Sends id on to onPickResult of the given activity; the contact button passes 2.
     */
    public static void dispatchPick(PlayActivity activity, int id) {
        activity.onPickResult(id);
    }

    /**
     * Only code 2 starts the contact picker; any other code is ignored.
     */
    public final void onPickResult(int resultId) {
        if (resultId == 2) {
            pickContact();
        }
    }

    /**
     * Acts only on the picker's request code 2115 with RESULT_OK; a cancelled pick returns another
     * result code, and nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2115 && resultCode == RESULT_OK) {
            assignRingtoneToContact(data.getData());
        }
    }

    /**
     * Pauses playback when the screen leaves the foreground and resets the image to the play icon,
     * so the next tap resumes. The player is kept, so the position holds until onDestroy releases
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.songImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_play));
        }
    }
}
