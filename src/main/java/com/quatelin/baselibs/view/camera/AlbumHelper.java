package com.quatelin.baselibs.view.camera;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pictures of the device's media store, newest first.
 */
public class AlbumHelper {

    private static final String TAG = AlbumHelper.class.getSimpleName();

    private Context context;

    public AlbumHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<ImageBean> getAlbumImageList() {
        return query(false);
    }

    /**
     * The pictures without the PNG ones.
     */
    public List<ImageBean> getAlbumImageListNoPng() {
        return query(true);
    }

    private List<ImageBean> query(boolean noPng) {
        List<ImageBean> list = new ArrayList<>();
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE};
        String selection = MediaStore.Images.Media.SIZE + ">0";
        String[] args = null;
        if (noPng) {
            selection += " AND " + MediaStore.Images.Media.MIME_TYPE + "!=?";
            args = new String[]{"image/png"};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return list;
            }
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                long id = cursor.getLong(idIndex);
                ImageBean bean = new ImageBean();
                bean.imageId = String.valueOf(id);
                bean.imagePath = path;
                bean.thumbnailPath = "";
                bean.imageFileName = cursor.getString(nameIndex);
                bean.imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                bean.isSelect = false;
                list.add(bean);
            }
        } catch (Exception e) {
            Log.e(TAG, "query fail: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
