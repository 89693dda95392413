/*
 * Keeps one row per video download in a local SQLite table, keyed by the vid, bitrate and fileType
 * triple, and reads rows back as PolyvDownloadInfo objects. getInstance gives one shared helper
 * built on the application context. Each keyed write or lookup binds the same three values through
 * keyArgs, so it matches exactly one row under the composite primary key. The percent and total
 * columns hold progress, which is changed only by the progress update method.
 */
package com.lanrozo.ruanquestion.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrozo.ruanquestion.Model.PolyvDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载记录数据库，一条记录对应 vid + bitrate + fileType；缓存页读它列出已下载的视频
 */
public class PolyvDownloadSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "downloadRuanQuestionlist.db";
    private static final int VERSION = 1;
    private static final String TABLE_NAME = "downloadlist";
    private static final String WHERE_KEY = "vid=? and bitrate=? and fileType=?";
    private static PolyvDownloadSQLiteHelper sqLiteHelper;

    public static synchronized PolyvDownloadSQLiteHelper getInstance(Context context) {
        if (sqLiteHelper == null) {
            // The application context stops the long-lived singleton from holding on to an
            // Activity.
            sqLiteHelper = new PolyvDownloadSQLiteHelper(context.getApplicationContext(), DATABASE_NAME, VERSION);
        }
        return sqLiteHelper;
    }

    public PolyvDownloadSQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key is what lets insert skip a row whose vid, bitrate and fileType
        // triple already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (vid VARCHAR(20), title VARCHAR(100), duration VARCHAR(20),"
                + " filesize INTEGER, bitrate INTEGER, fileType INTEGER, percent INTEGER DEFAULT 0, total INTEGER DEFAULT 0,"
                + " PRIMARY KEY (vid, bitrate, fileType))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private String[] keyArgs(PolyvDownloadInfo info) {
        // Numbers are bound as text. SQLite converts them with the INTEGER column affinity when
        // comparing, so "1" matches a stored 1.
        return new String[]{info.getVid(), String.valueOf(info.getBitrate()), String.valueOf(info.getFileType())};
    }

    public void insert(PolyvDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("vid", info.getVid());
        values.put("title", info.getTitle());
        values.put("duration", info.getDuration());
        values.put("filesize", info.getFilesize());
        values.put("bitrate", info.getBitrate());
        values.put("fileType", info.getFileType());
        values.put("percent", info.getPercent());
        values.put("total", info.getTotal());
        // With CONFLICT_IGNORE, an existing row and its saved progress stay as they are. The call
        // then returns -1 instead of throwing.
        getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void delete(PolyvDownloadInfo info) {
        getWritableDatabase().delete(TABLE_NAME, WHERE_KEY, keyArgs(info));
    }

    /**
     * 更新下载进度
     */
    public void update(PolyvDownloadInfo info, long percent, long total) {
        ContentValues values = new ContentValues();
        values.put("percent", percent);
        values.put("total", total);
        // Only the progress columns change. If no row has this key, nothing is written.
        getWritableDatabase().update(TABLE_NAME, values, WHERE_KEY, keyArgs(info));
    }

    /**
     * 是否已有这条记录
     */
    public boolean isAdd(PolyvDownloadInfo info) {
        // Counts rows matching the key triple. Because of the primary key, the count is only ever
        // 0 or 1.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME, WHERE_KEY, keyArgs(info)) > 0;
    }

    public List<PolyvDownloadInfo> getAll() {
        List<PolyvDownloadInfo> infos = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_NAME,
                new String[]{"vid", "title", "duration", "filesize", "bitrate", "fileType", "percent", "total"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // The vid, duration, filesize, bitrate and title columns go to the constructor in
                // that order, so the indexes 0, 2, 3, 4, 1 follow the projection above. No ORDER
                // BY is given, so row order is not defined.
                PolyvDownloadInfo info = new PolyvDownloadInfo(cursor.getString(0), cursor.getString(2),
                        cursor.getLong(3), cursor.getInt(4), cursor.getString(1));
                info.setFileType(cursor.getInt(5));
                info.setPercent(cursor.getLong(6));
                info.setTotal(cursor.getLong(7));
                infos.add(info);
            }
        }
        return infos;
    }
}
