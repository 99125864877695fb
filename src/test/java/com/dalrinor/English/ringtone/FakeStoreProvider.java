/*
 * Keeps rows in memory and each row's file in a temporary folder named by row id, so a write
 * through openFile can be read back with bytesOf. Ids come from a counter. query, update and
 * getType all find the row through idOf, while delete matches on the DATA column. Each registered
 * instance has its own rows, counter and folder.
 */
package com.dalrinor.English.ringtone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test-only store for one authority (MediaStore's "media" or the contacts'), so that tests can
 * read back what the app wrote: rows by id, each row's file, its MIME type. No ringtone logic.
 */
public class FakeStoreProvider extends ContentProvider {
    public final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    /** When set, insert refuses every new row and returns null, as a full or failing store may. */
    public boolean refuseInserts;
    /**
     * Starts at 1, so the first row inserted into a fresh provider has id 1, which tests look up
     * directly.
     */
    private long nextId = 1;
    private File files;

    @Override
    public boolean onCreate() {
        try {
            files = Files.createTempDirectory("store").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * Example: ".../audio/media/7" gives 7; a selection like "_id=?" with args {"3"} gives 3;
     * anything else gives null, which matches no row.
     */
    private static Long idOf(Uri uri, String selection, String[] args) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            return Long.parseLong(last);
        }
        return selection != null && selection.startsWith("_id") ? Long.valueOf(args[0]) : null;
    }

    public byte[] bytesOf(Uri uri) throws IOException {
        return Files.readAllBytes(new File(files, String.valueOf(ContentUris.parseId(uri))).toPath());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (refuseInserts) {
            return null;
        }
        long id = nextId++;
        // Copied so that later changes to the caller's values don't alter the stored row.
        rows.put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        Long id = idOf(uri, selection, args);
        if (id != null && rows.containsKey(id)) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // _id isn't stored in the row, so it is answered from the key; other columns
                // absent from the row come back null.
                row[i] = "_id".equals(projection[i]) ? id : rows.get(id).get(projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        Long id = idOf(uri, selection, args);
        if (id == null || !rows.containsKey(id)) {
            return 0;
        }
        rows.get(id).putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String data = MediaStore.MediaColumns.DATA;
        // Ignores the URI and selection and removes every row whose DATA equals args[0]; it
        // answers 1 even when several rows go, and 0 for null args.
        return rows.values().removeIf(row -> args != null && args[0].equals(row.getAsString(data))) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(idOf(uri, null, null));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(files, String.valueOf(ContentUris.parseId(uri)));
        // MODE_CREATE lets the first open of an id make its file, so the app can write a new row's
        // bytes.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode)
                | ParcelFileDescriptor.MODE_CREATE);
    }
}
