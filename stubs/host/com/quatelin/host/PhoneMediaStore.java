package com.quatelin.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/**
 * Stands in for Android's media provider, which Robolectric does not have: its images table lists
 * the pictures in the phone's shared DCIM and Pictures folders (id, path, name, type, size, time
 * added), and a query on it is answered with the caller's columns, selection and order, as a copy,
 * so the table is closed at once and no native database is left for the collector to close. A listed
 * picture's content address (the table's address and its id) opens its file for reading.
 */
public class PhoneMediaStore extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            return null;
        }
        SQLiteDatabase images = images();
        try (Cursor found = images.query("images", projection, selection, selectionArgs, null, null, sortOrder)) {
            MatrixCursor rows = new MatrixCursor(found.getColumnNames());
            while (found.moveToNext()) {
                MatrixCursor.RowBuilder row = rows.newRow();
                for (int i = 0; i < found.getColumnCount(); i++) {
                    row.add(found.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) found.getLong(i) : found.getString(i));
                }
            }
            return rows;
        } finally {
            images.close();
        }
    }

    /** The images table, made from the pictures the folders hold now. */
    private static SQLiteDatabase images() {
        SQLiteDatabase images = SQLiteDatabase.create(null);
        images.execSQL("CREATE TABLE images (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY, "
                + MediaStore.Images.Media.DATA + " TEXT, " + MediaStore.Images.Media.DISPLAY_NAME + " TEXT, "
                + MediaStore.Images.Media.MIME_TYPE + " TEXT, " + MediaStore.Images.Media.SIZE + " INTEGER, "
                + MediaStore.Images.Media.DATE_ADDED + " INTEGER)");
        for (String folder : new String[] {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String type = URLConnection.guessContentTypeFromName(files[i].getName());
                if (type != null && type.startsWith("image/")) {
                    ContentValues row = new ContentValues();
                    row.put(MediaStore.Images.Media.DATA, files[i].getPath());
                    row.put(MediaStore.Images.Media.DISPLAY_NAME, files[i].getName());
                    row.put(MediaStore.Images.Media.MIME_TYPE, type);
                    row.put(MediaStore.Images.Media.SIZE, files[i].length());
                    row.put(MediaStore.Images.Media.DATE_ADDED, files[i].lastModified() / 1000);
                    images.insert("images", null, row);
                }
            }
        }
        return images;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!"r".equals(mode) || !MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(ContentUris.removeId(uri))) {
            throw new FileNotFoundException("the app only reads the phone's pictures: " + uri + " " + mode);
        }
        SQLiteDatabase images = images();
        try (Cursor picture = images.query("images", new String[] {MediaStore.Images.Media.DATA},
                MediaStore.Images.Media._ID + "=?", new String[] {String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            if (!picture.moveToFirst()) {
                throw new FileNotFoundException("no picture at " + uri);
            }
            return ParcelFileDescriptor.open(new File(picture.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            images.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the app only reads the phone's pictures");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app only reads the phone's pictures");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app only reads the phone's pictures");
    }
}
