/*
 * Off the main thread, copies a raw resource to a file under external storage and registers that
 * file as a MediaStore audio row; back on the main thread, it acts on the returned URI. The
 * folder, the row's IS_* flags and the final step all depend on type. A null URI, from a failed
 * copy or a refused insert, ends the task without touching any default or opening the picker.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dalrinor.English.ringtone.New.PlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores a raw tone as a MediaStore audio row, the way the player's pre-29 buttons do, then makes
 * it the default of RingtoneManager type 1, 2 or 4, or for type 100 keeps its URI in
 * ContactRingtoneState and opens the contact picker (request code 1) from the given activity.
 */
public class RingtoneSetTask extends AsyncTask<String, Void, Uri> {
    /**
     * Chosen outside RingtoneManager's 1, 2 and 4 so it never clashes with a real default type.
     */
    public static final int TYPE_CONTACT = 100;
    public static final int REQUEST_PICK_CONTACT = 1;

    private final String fileName;
    private final String name;
    private final int type;
    private final Context context;

    /** {@code unused} is null from every caller. */
    public RingtoneSetTask(String fileName, String name, Object unused, int type, Context context) {
        this.fileName = fileName;
        this.name = name;
        this.type = type;
        this.context = context;
    }

    @Override
    protected Uri doInBackground(String... params) {
        // Example: type 2 writes to .../<package>/SMSNOTIF/<name>.mp3, type 4 to Alarm, 100 to
        // RingtoneContact, and 1 or any other value to Ringtone.
        String folder = type == RingtoneManager.TYPE_NOTIFICATION ? "SMSNOTIF"
                : type == RingtoneManager.TYPE_ALARM ? "Alarm"
                : type == TYPE_CONTACT ? "RingtoneContact" : "Ringtone";
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + context.getPackageName() + "/" + folder);
        // The result is ignored; if the folder can't be made, the FileOutputStream below throws
        // and the task returns null.
        dir.mkdirs();
        File soundFile = new File(dir, name + ".mp3");
        // "ringtone_7.mp3" is the raw resource ringtone_7.
        int resId = context.getResources().getIdentifier(
                fileName.substring(0, fileName.lastIndexOf('.')), "raw", context.getPackageName());
        // Any failure opening the resource or writing the file yields null, which onPostExecute
        // treats as nothing to do.
        try (InputStream in = context.getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(soundFile)) {
            PlayActivity.copyStream(in, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
        // Type 100 is flagged as a ringtone too; every other type sets only its own flag.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,
                type == RingtoneManager.TYPE_RINGTONE || type == TYPE_CONTACT);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
        // Removing any earlier row for the same path first means that setting a tone of the same
        // name twice leaves one row, not two.
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                new String[]{soundFile.getAbsolutePath()});
        // insert may return null, and onPostExecute then returns early.
        return context.getContentResolver().insert(uri, values);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (uri == null) {
            return;
        }
        if (type == TYPE_CONTACT) {
            // context must be an Activity here; the picker's result comes back to that activity's
            // onActivityResult with request code 1, where ContactRingtoneState.ringtoneUri is
            // waiting.
            ContactRingtoneState.ringtoneUri = uri.toString();
            ((Activity) context).startActivityForResult(
                    new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        // Type 1, and anything that is not 2 or 4, falls through to the ringtone message, trailing
        // space included.
        String message = type == RingtoneManager.TYPE_NOTIFICATION ? "Notification Set Successfully."
                : type == RingtoneManager.TYPE_ALARM ? "Alarm Tone Set Successfully."
                : "Ringtone Tone Set Successfully ";
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
