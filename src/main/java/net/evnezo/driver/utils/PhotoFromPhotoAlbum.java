/*
 * Resolves picked image Uris to local file paths. getRealFilePaths maps each Uri through
 * getRealFilePath, which asks the provider for a DATA path and falls back to copyToCache; a
 * failure comes back as null and is dropped.
 */
package net.evnezo.driver.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the Uris the picker returns into file paths. A file Uri gives its path; a content Uri gives
 * the MediaStore DATA column, or, when the provider has no such path, a copy of its content in the
 * app's cache dir.
 */
public class PhotoFromPhotoAlbum {

    private static final String TAG = PhotoFromPhotoAlbum.class.getSimpleName();

    public static List<String> getRealFilePaths(Context context, List<Uri> uris) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = getRealFilePath(context, uri);
            // Unresolved Uris are dropped, so the result can be shorter than uris and positions
            // need not line up; an empty input gives an empty list.
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String getRealFilePath(Context context, Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // A null projection asks for all columns, so DATA is looked up by name; getColumnIndex
        // gives -1 when the provider lacks it.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            // Closed before any copying starts, including when the cursor is empty.
            cursor.close();
        }
        if (TextUtils.isEmpty(path)) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String copyToCache(Context context, Uri uri) {
        String extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(context.getContentResolver().getType(uri));
        try {
            // With no known extension the suffix is null and createTempFile uses .tmp. Each call
            // makes a new file, and nothing here deletes it.
            File file = File.createTempFile("album_", extension == null ? null : "." + extension,
                    context.getCacheDir());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e(TAG, "copy " + uri + " failed: " + e.getMessage());
            // Null on failure, which getRealFilePaths skips.
            return null;
        }
    }
}
