/*
 * Single SQLite helper over one log table with text columns date, message and category. Writers
 * call insertLog, readers call getLogs for the newest 100 rows, and clear deletes all rows.
 */
package com.fenvolia.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabase extends SQLiteOpenHelper {
    private static LogDatabase instance;

    private LogDatabase(Context context) {
        // Database name settings, schema version 5; changing the version runs onUpgrade.
        super(context, "settings", null, 5);
    }

    /**
     * Synchronized so job threads share one helper; only the context given on the first call
     * creates it.
     */
    public static synchronized LogDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LogDatabase(context);
        }
        return instance;
    }

    public void clear() {
        getWritableDatabase().delete("log", null, null);
    }

    public LogList getLogs() {
        LogList logs = new LogList();
        // A SQLiteException ends the read and returns the entries read so far, possibly none.
        try {
            // Null columns select all columns in table order, so indexes 0, 1 and 2 are date,
            // message and category. The fixed-width date text makes date DESC put the newest
            // entries first.
            Cursor c = getReadableDatabase().query("log", null, null, null, null, null, "date DESC", "100");
            c.moveToFirst();
            while (!c.isAfterLast()) {
                LogEntry logEntry = new LogEntry();
                logEntry.setDate(c.getString(0));
                logEntry.setMessage(c.getString(1));
                String category = c.getString(2);
                // A missing category reads as No Category, the same default that insertLog writes.
                if (category == null) {
                    logEntry.setCategory("No Category");
                } else {
                    logEntry.setCategory(category);
                }
                logs.add(logEntry);
                c.moveToNext();
            }
            c.close();
        } catch (SQLiteException e) {
        }
        return logs;
    }

    public void insertLog(String date, String message, String category) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("message", message);
        if (category == null) {
            category = "No Category";
        }
        cv.put("category", category);
        database.insert("log", null, cv);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (date TEXT,  message TEXT,  category TEXT);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its logs and recreates it empty.
        db.execSQL("DROP TABLE log");
        onCreate(db);
    }
}
