/*
 * Opens the down database, whose file is kept in the video cache directory, and creates its single
 * table.
 */
package com.pc.android.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.a.util.FileUtils;
import com.pc.android.core.config.StoragePaths;

import java.io.File;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        // The database name given to SQLiteOpenHelper is built from the video directory path plus
        // "down", so the file sits beside the downloaded videos.
        super(context, FileUtils.createFile(StoragePaths.getVideoDir(context).getPath()
                        + File.separator + "down"),
                null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table down(_id integer primary key AUTOINCREMENT,name text,progress text default 0,flag integer default 1,length text default -1)");
    }

    /**
     * Any version change drops the table and recreates it, so all stored download state is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS down");
        onCreate(db);
    }

}
