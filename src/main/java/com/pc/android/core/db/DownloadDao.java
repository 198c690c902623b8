/*
 * Stores the download state for each name in the down table: total length, bytes downloaded and a
 * status flag. Each data method opens the database, runs its statement and closes it again,
 * reusing the db field, so no connection stays open between calls. insertDownload, updateProgress
 * and markFinished write a row, and queryDownload reads that row back as a DownloadProgress.
 */
package com.pc.android.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pc.android.core.download.model.DownloadProgress;

public class DownloadDao {
    private DownloadDbHelper helper;
    protected SQLiteDatabase db;

    public DownloadDao(Context context) {
        if (helper == null) {
            helper = new DownloadDbHelper(context);
        }
    }

    public void insertDownload(Context context, String name, long length) {

        // Removing any existing row with this name first keeps one row per name, so progress
        // restarts at the column default of 0.
        deleteDownload(name);

        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("length", length);
        db.insert("down", null, values);
        db.close();
    }

    public void deleteDownload(String name) {
        db = helper.getWritableDatabase();
        db.execSQL("delete from down where name=?", new String[]{name});
        db.close();
    }

    public void updateProgress(String name, long progress) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        db.update("down", values, "name=? ", new String[]{name});
        db.close();
    }

    /**
     * Sets flag to 2; new rows start with the column default of 1.
     */
    public void markFinished(String name) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("flag", 2);
        db.update("down", values, "name=? ", new String[]{name});
        db.close();
    }

    /**
     * Returns null when no row matches; if several rows match, the last one read wins.
     */
    public DownloadProgress queryDownload(String name) {
        DownloadProgress p = null;

        db = helper.getReadableDatabase();
        Cursor cursor = db.query("down", null, "name=? ", new String[]{name},
                null, null, null);
        while (cursor.moveToNext()) {
            p = new DownloadProgress();
            String n = cursor.getString(cursor.getColumnIndex("name"));
            long progress = cursor.getLong(cursor.getColumnIndex("progress"));
            long length = cursor.getLong(cursor.getColumnIndex("length"));
            int flag = cursor.getInt(cursor.getColumnIndex("flag"));

            p.setName(n);
            p.setDownloaded(progress);
            p.setTotal(length);
            p.setStatus(flag);
        }
        cursor.close();
        db.close();
        return p;
    }

    /**
     * Same effect as deleteDownload, but uses the delete helper instead of raw SQL.
     */
    public void removeDownload(String name) {
        db = helper.getWritableDatabase();
        db.delete("down", "name=? ", new String[]{name});
        db.close();
    }
}
