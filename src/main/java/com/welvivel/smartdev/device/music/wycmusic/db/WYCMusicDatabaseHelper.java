/*
 * Creates and versions the single SQLite table that holds downloaded-song metadata, with one row
 * per song id. Table and column names are public so the repository can build rows and queries from
 * them.
 */
package com.welvivel.smartdev.device.music.wycmusic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类
 *
 */
public class WYCMusicDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, and that drops the table, so
     * every stored row is lost.
     */
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "wyc_music.db";

    public static final String TABLE = "local_music_metadata";

    // 列名
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_ARTIST = "artist";
    public static final String COL_COVER = "cover_url";
    public static final String COL_ALBUM_NAME = "album_name";
    public static final String COL_DURATION = "duration";
    public static final String COL_LENGTH = "length";
    public static final String COL_VISIBLE = "visible";
    public static final String COL_PLAY_FLAG = "play_flag";
    public static final String COL_VIP_PLAY_FLAG = "vip_play_flag";
    public static final String COL_FREE_TRAIL = "free_trail";
    public static final String COL_LOCAL = "local_path";

    /**
     * Booleans are stored as INTEGER 0 or 1, and the trial window as JSON text. There is no column
     * for a play URL or a file size, so those values are not stored.
     */
    private static final String SQL_CREATE =
            "CREATE TABLE " + TABLE + " ("
                    + COL_ID + " TEXT PRIMARY KEY,"          // 主键，不允许重复插入
                    + COL_NAME + " TEXT,"
                    + COL_ARTIST + " TEXT,"
                    + COL_COVER + " TEXT,"
                    + COL_ALBUM_NAME + " TEXT,"
                    + COL_DURATION + " INTEGER,"
                    + COL_LENGTH + " TEXT,"
                    + COL_VISIBLE + " INTEGER DEFAULT 0,"
                    + COL_PLAY_FLAG + " INTEGER DEFAULT 0,"
                    + COL_VIP_PLAY_FLAG + " INTEGER DEFAULT 0,"
                    + COL_FREE_TRAIL + " TEXT,"
                    + COL_LOCAL + " TEXT"
                    + ")";

    public WYCMusicDatabaseHelper(Context context) {
        // Using the application context keeps the helper from holding on to a shorter-lived
        // context.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no data migration: the old table is dropped whole, and then onCreate builds the
        // current schema again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
