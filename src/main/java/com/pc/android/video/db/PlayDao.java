/*
 * Records one row per playback in the SQLite "play" table, keyed by the ts timestamp, and updates
 * that row as playback, buffering, H5 loading and download events occur. insertRecord creates the
 * row, with only a few columns set. The update methods write a time column only while it is still
 * 0, or overwrite or increment counters. queryRecords first drops rows whose send count st is
 * above a limit and then returns the rest. applyRecordUpdates then deletes each row whose send
 * result is 1 and increments st for every other one. Each public method opens its own connection
 * from the helper into the shared database field and closes it before returning.
 */
package com.pc.android.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pc.android.core.util.TimeUtil;
import com.pc.android.video.bean.PlayInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayDao {
	/**
	 * Built on the first getInstance call; the context passed then creates the helper, and the
	 * contexts of later calls are ignored.
	 */
	private static PlayDao instance;
	private PlayDbHelper dbHelper;

	/**
	 * Reassigned by every public method and closed before that method returns; private helpers get
	 * the open connection as a parameter instead of reading this field.
	 */
	protected SQLiteDatabase database;

	private PlayDao(Context context) {
		if (dbHelper == null)
			dbHelper = new PlayDbHelper(context);

	}

	/**
	 * The method is synchronized, so concurrent first calls still build only one instance.
	 */
	public static synchronized PlayDao getInstance(Context context) {
		if (instance == null) {
			synchronized (PlayDbHelper.class) {
				if (instance == null)
					instance = new PlayDao(context);
			}
		}
		return instance;
	}
	/**
	 * Written only while hlts is 0, so the first H5 load time is kept.
	 */
	private void updateH5LoadTime(long timestamp,SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		// Stores the current time in seconds; the timestamp argument only selects the row.
		values.put("hlts", TimeUtil.getCurrentTimeSeconds());
		db.update("play", values,
				"ts" + "=? and "
						+ "hlts" + "=0"
				, new String[] { timestamp+""});
	}
	
	/**
	 * Runs on the caller's connection and leaves it open; applyRecordUpdates closes it after its
	 * loop.
	 */
	private void deleteRecord(SQLiteDatabase db,long timestamp) {
		String sql = "delete from " + "play"
				+ "  where ts=" + timestamp;
		db.execSQL(sql);
	}
	/**
	 * Opens and closes its own writable connection, so queryRecords must call it before opening
	 * the readable one. For example, times 3 removes rows with st 4 or more and keeps rows with st
	 * 0 to 3.
	 */
	private void deleteRecordsAbove(int times) {
		database = dbHelper.getWritableDatabase();
		String sql = "delete from " + "play"
				+ "  where st>" + times;
		database.execSQL(sql);
		database.close();
	}
	
	/**
	 * Adds one on every call with no zero guard, so it counts repeat loads while hlts keeps the
	 * first one.
	 */
	private void incrementH5LoadCount(long timestamp,SQLiteDatabase db) {
		String sql = "update " + "play"
				+ " set hlf=hlf+1" + " where ts=" + timestamp;
		db.execSQL(sql);
	}
	
	
	/**
	 * Copies columns by name; _id and st are not read. The columns are declared TEXT, and the
	 * cursor getters convert the stored text to numbers.
	 */
	private PlayInfo cursorToRecord(Cursor cursor) {
		PlayInfo playInfo = new PlayInfo();
		playInfo.setVideoId(cursor.getInt(cursor
				.getColumnIndex("vi")));
		playInfo.setUid(cursor
				.getString(cursor.getColumnIndex("u")));
		playInfo.setNetwork(cursor.getInt(cursor
				.getColumnIndex("n")));
		playInfo.setTimestamp(cursor.getLong(cursor
				.getColumnIndex("ts")));
		playInfo.setPreparePlayTimestamp(cursor.getInt(cursor
				.getColumnIndex("ppts")));
		playInfo.setPlayRunDuration(cursor.getInt(cursor
				.getColumnIndex("prd")));
		playInfo.setBufferVideoRate(cursor.getInt(cursor
				.getColumnIndex("bvr")));
		playInfo.setBufferVideoTimestamp(cursor.getLong(cursor
				.getColumnIndex("bvts")));
		playInfo.setQuitPlayTimestamp(cursor.getLong(cursor
				.getColumnIndex("qpts")));
		playInfo.setFullPlayTimestamp(cursor.getLong(cursor
				.getColumnIndex("fpts")));
		playInfo.setH5LoadTimestamp(cursor.getLong(cursor
				.getColumnIndex("hlts")));
		playInfo.setH5LoadFrequency(cursor.getInt(cursor
				.getColumnIndex("hlf")));
		playInfo.setReplayFrequency(cursor.getInt(cursor
				.getColumnIndex("rf")));
		playInfo.setDownloadStartTimestamp(cursor.getLong(cursor
				.getColumnIndex("dsts")));
		playInfo.setDownloadStartFrequency(cursor.getInt(cursor
				.getColumnIndex("dsf")));
		playInfo.setLogType(cursor.getInt(cursor
				.getColumnIndex("lt")));
		return playInfo;
	}
	/**
	 * Prunes first, then returns every remaining row with no filter or ordering; an empty table
	 * gives an empty list, not null.
	 */
	public List queryRecords(int times) {
		deleteRecordsAbove(times);
		List recordList = null;
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("play", null, null,
				null, null, null, null);
		recordList = new ArrayList();
		while (cursor.moveToNext()) {
			PlayInfo playInfo = cursorToRecord(cursor);
			recordList.add(playInfo);
		}
		cursor.close();
		database.close();
		return recordList;
	}

	public void updatePlayStartTime(long timestamp) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Written only while ppts is 0, so the first prepare time is kept and later calls match no
		// row.
		values.put("ppts", TimeUtil.getCurrentTimeSeconds());
		database.update("play", values,
				"ts" + "=? and "
						+ "ppts" + "=0",
				new String[] { timestamp + "" });
		database.close();
	}

	public void updateProgressInfo(long timestamp, boolean completed,
			int watchDuration, int bufferCount, int replayCount) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// These three counters are overwritten on every call, with no zero guard, for the row
		// matched by ts.
		values.put("prd", watchDuration);
		values.put("bvr", bufferCount);
		values.put("rf", replayCount);
		// The quit time is stamped only when playback did not complete, and it is overwritten
		// on each such call.
		if (!completed) {
			values.put("qpts", TimeUtil.getCurrentTimeSeconds());
		}
		database.update("play", values, "ts"
				+ "=?", new String[] { timestamp + "" });
		database.close();
	
	}

	/**
	 * The caller owns db and closes it; this runs inside applyRecordUpdates' open connection.
	 */
	public void incrementSendCount(SQLiteDatabase db,long timestamp) {
		String sql = "update " + "play"
				+ " set st=st+1" + " where ts=" + timestamp;
		db.execSQL(sql);
	}
	public void insertRecord(PlayInfo playInfo) {
		database = dbHelper.getWritableDatabase();
		// Only these five columns are set, so the time and count columns start at the table
		// default of 0 that the "=0" guards test.
		ContentValues values = new ContentValues();
		values.put("vi", playInfo.getVideoId());
		values.put("n", playInfo.getNetwork());
		values.put("u", playInfo.getUid());
		values.put("ts", playInfo.getTimestamp());
		values.put("lt", playInfo.getLogType());
		database.insert("play", null, values);
		database.close();
	}
	/**
	 * 值为1的记录删除, 其余记录的发送次数加1
	 */
	public void applyRecordUpdates(Map sendResults) {
		database = dbHelper.getWritableDatabase();
		Iterator it = sendResults.entrySet().iterator();
		while(it.hasNext()) {
		     // Keys are row timestamps and values are send results. For example, {ts→1} deletes
		     // that row, while {ts→0} raises its st from 2 to 3; queryRecords later prunes it once
		     // st is above its limit.
		     Map.Entry<Long, Integer> entry = (Map.Entry<Long, Integer>) it.next();
		     long key = entry.getKey();
		     int value = entry.getValue();
		     if(value == 1) 
		    	 deleteRecord(database,key);
		     else
		    	 incrementSendCount(database,key);
		}
		database.close();
	}
	
	public void updateFullPlayTime(long timestamp) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The first full-play time is kept because of the fpts=0 guard.
		values.put("fpts", TimeUtil.getCurrentTimeSeconds());
		database.update("play", values,
				"ts" + "=? and "
						+ "fpts" + "=0",
				new String[] { timestamp + "" });
		database.close();
	}
	public void markH5Load(long timestamp) {
		database = dbHelper.getWritableDatabase();
		// The time update comes first and is guarded, and the count always rises. The first call
		// sets hlts and hlf=1; a second call leaves hlts and sets hlf=2.
		updateH5LoadTime(timestamp,database);
	    incrementH5LoadCount(timestamp,database);
		database.close();
	}
	public void markDownload(long timestamp) {
		database = dbHelper.getWritableDatabase();
		// Same pattern as markH5Load: dsts keeps the first download time and dsf counts every
		// call.
		updateDownloadStartTime(timestamp,database);
	    incrementDownloadStartCount(timestamp,database);
		database.close();
	}
	
	private void updateDownloadStartTime(long timestamp,SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("dsts", TimeUtil.getCurrentTimeSeconds());
		db.update("play", values,
				"ts" + "=? and "
						+ "dsts" + "=0"
				, new String[] { timestamp+"" });
	}

	private void incrementDownloadStartCount(long timestamp,SQLiteDatabase db) {
		String sql = "update " + "play"
				+ " set " + "dsf"+ 
					"="+"dsf"+"+1" + " where "+"ts"+"=" + timestamp;
		db.execSQL(sql);
	}
	public void updateBufferTime(long timestamp) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The bvts=0 guard keeps the first buffering time only.
		values.put("bvts", TimeUtil.getCurrentTimeSeconds());
		database.update("play", values,
				"ts" + "=? and "
						+ "bvts" + "=0",
				new String[] { timestamp + "" });
		database.close();
	}

}
