package com.fenvolia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** App-wide helpers: URIs, receivers and content queries. */
public class AppUtil {
    /** The URI, or null when the text is empty or not a URI with a scheme. */
    public static Uri parseUri(String text) {
        if (Util.isBlank(text)) return null;
        Uri uri = Uri.parse(text.trim());
        return uri.getScheme() == null ? null : uri;
    }

    /** Registers a receiver for the app's own broadcasts, its calls run on handler's thread. */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, Handler handler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, null, handler, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(receiver, filter, null, handler);
    }

    /** The rows of a content query as maps of column name to text, from row offset, at most limit rows (0: all). */
    public static List<HashMap<String, String>> queryToMaps(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, int offset, int limit, String sortOrder) {
        List<HashMap<String, String>> rows = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder)) {
            if (cursor == null || !cursor.moveToPosition(offset)) return rows;
            do {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : cursor.getString(i));
                }
                rows.add(row);
            } while ((limit <= 0 || rows.size() < limit) && cursor.moveToNext());
        }
        return rows;
    }
}
