package com.fenvolia.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import callbacks.Callback;

/** Turns shared URIs into file paths that other apps (Tasker) can read, and fetches files. */
public class FilePathResolver {

    /**
     * A file path for the URI: a file URI's own path, a media item's stored path, or else a copy
     * of the content in the app's files folder. Gives fallback when none of these works.
     */
    public static String resolvePath(Context context, Uri uri, String fallback) {
        if (uri == null) return fallback;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return fallback;
        String path = queryDataPath(context, uri);
        if (path != null && new File(path).canRead()) return path;
        File copy = copyToAppFolder(context, uri);
        return copy != null ? copy.getAbsolutePath() : fallback;
    }

    private static String queryDataPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0);
        } catch (Exception ignored) {
            // not a media item, or the provider has no such column
        }
        return null;
    }

    private static String queryDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0);
        } catch (Exception ignored) {
        }
        return null;
    }

    private static File copyToAppFolder(Context context, Uri uri) {
        String name = queryDisplayName(context, uri);
        if (Util.isEmpty(name)) name = uri.getLastPathSegment();
        if (Util.isEmpty(name)) name = "shared";
        File folder = new File(getAppFolder(context), "shared");
        folder.mkdirs();
        File file = new File(folder, new File(name).getName());
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) return null;
            try (OutputStream output = new FileOutputStream(file)) {
                copy(input, output);
            }
            return file;
        } catch (Exception e) {
            Util.logException(context, e);
            return null;
        }
    }

    /** The app's own folder for files it keeps for others (backups, shared copies). */
    public static File getAppFolder(Context context) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) folder = context.getFilesDir();
        folder.mkdirs();
        return folder;
    }

    /** Downloads the text at url (an exported intent); on failure onError gets the exception and null is returned. */
    public static String downloadIntent(Context context, String url, Callback<Exception> onError) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                copy(input, output);
                return output.toString("UTF-8");
            }
        } catch (Exception e) {
            if (onError != null) onError.run(e);
            return null;
        }
    }

    private static void copy(InputStream input, OutputStream output) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) output.write(buffer, 0, read);
    }
}
