/*
 * Context wrapper that redirects SQLite database files into the local resources directory from
 * GeneralConfig, creating that directory when it is missing. Databases opened through this context
 * are stored there rather than in the app's default database folder.
 */
package com.welvivel.smartdev.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.welvivel.smarthic.constant.GeneralConfig;

import java.io.File;

/**
 * 功能描述: 数据库上下文
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Mode and factory are ignored; the file location comes from the overridden
        // getDatabasePath below.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public File getDatabasePath(String name) {
        name = GeneralConfig.LOCAL_RESOURCES_DIR + name;
        // The name is appended straight onto the directory prefix, and ".db" is added once, so
        // "media" becomes prefix + "media.db" while "media.db" is left unchanged.
        if (!name.endsWith(".db")) {
            name += ".db";
        }
        File dbP = new File(name);
        if (!dbP.getParentFile().exists()) {
            //创建文件夹
            dbP.getParentFile().mkdirs();
        }
        return dbP;
    }
}
