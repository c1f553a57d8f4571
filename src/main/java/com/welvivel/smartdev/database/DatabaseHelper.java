/*
 * SQLite helper for one table of local multimedia resources, each row holding an id, name, type
 * string and file path plus creation and update timestamps. Writers either let SQLite assign the
 * id or try random ids from 1 to 255. Readers map rows back into LocalResourceUnit objects, by a
 * single id, by type substrings, or all at once. Every method opens the database through
 * getWritableDatabase, so the table is created on first use via onCreate, and a version change
 * drops and rebuilds it.
 */
package com.welvivel.smartdev.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.bean.LocalResourceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 数据库帮助类
 * <p>
 * Use SQLite database as the local resource db manager
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Table and column names shared by the schema string and the queries below;
     * queryItemsWithTypes writes "type" literally, so renaming KEY_TYPE would not reach that
     * clause.
     */
    private final String TABLE_NAME = "multi_media_res";

    private final String KEY_ID = "id";
    private final String KEY_NAME = "name";
    private final String KEY_TYPE = "type";
    private final String KEY_PATH = "path";

    /**
     * Upper bound for random ids: nextInt(256) yields 0 to 255, and 0 is skipped, so random ids
     * fall in 1 to 255.
     */
    private int MAX_ITEMS = 256;
    private static Random random = new Random();
    /**
     * Tries stop once the counter exceeds 10, which allows at most 11 draws, draws of 0 included.
     */
    private int MAX_INSERTION_TRIES = 10;

    /**
     * Id is an autoincrement primary key, which insertItemDirectly relies on; both timestamps are
     * filled by SQLite defaults, and no method here writes them.
     */
    private final String CREATE_TABLE_SQL = String.format("CREATE TABLE IF NOT EXISTS %s" + " (%s INTEGER" +
                    " PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, created_at" +
                    " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, updated_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);",
            TABLE_NAME, KEY_ID, KEY_NAME, KEY_TYPE, KEY_PATH);

    private final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS '%s'", TABLE_NAME);

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database has no schema yet, and again from onUpgrade after the drop.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        AAACommonLogger.getLogger().debug("数据库已开启 多媒体");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AAACommonLogger.getLogger().debug("数据库更新");
        // Any version change discards every stored resource row before the empty table is rebuilt.
        db.execSQL(DROP_TABLE_SQL);
        onCreate(db);
    }

    /**
     * 直接向数据库中插入多媒体资源信息 Directly insert multi-media resources with default ID added by database-SQLite
     */
    public void insertItemDirectly(LocalResourceUnit item) {
        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Id is left out so SQLite assigns the next autoincrement value; duplicate names or paths
        // are not checked.
        values.put(KEY_NAME, item.getName());
        values.put(KEY_TYPE, item.getType());
        values.put(KEY_PATH, item.getPath());
        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(TABLE_NAME, null, values);
        // db.insert returns -1 on failure, which is only logged here and not reported to the
        // caller.
        AAACommonLogger.getLogger().debug("Directly Inserted ID:{}", newRowId);
    }

    /**
     * 循环插入多媒体资源信息 Randomly insert multi-media resources in a specified range
     */
    public void insertItemRandomly(LocalResourceUnit item) {
        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, item.getName());
        values.put(KEY_TYPE, item.getType());
        values.put(KEY_PATH, item.getPath());

        // -1 is what db.insert returns on failure, so it also starts the loop in the "not yet
        // inserted" state.
        long newRowId = -1;
        int randomID;
        int counts = 0;
        while (newRowId == -1) {
            // After the try limit the item is not stored, and the caller is not told.
            if (counts > MAX_INSERTION_TRIES) {
                AAACommonLogger.getLogger().debug("Maximum insertion tries reached...");
                break;
            } else {
                randomID = random.nextInt(MAX_ITEMS);
                // Id 0 is never used; a zero draw still counts as a try but inserts nothing.
                if (randomID == 0) {
                    counts++;
                    continue;
                }
                AAACommonLogger.getLogger().debug("Random insertion id: " + randomID);
                // Insert the new row, returning the primary key value of the new row
                values.put(KEY_ID, randomID);
                // A draw that hits an existing id fails the primary key, returns -1 and loops with
                // a fresh id; the same values map is reused, so only the id changes between tries.
                newRowId = db.insert(TABLE_NAME, null, values);
                counts++;
                AAACommonLogger.getLogger().debug("Random ID:{}, Inserted ID:{}", randomID, newRowId);
            }
        }
    }

    /**
     * 删除数据库中指定名称的多媒体资源信息
     */
    public void deleteItemWithName(String name) {
        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();

        // Deletes every row whose name matches exactly, since names are not unique; a null name
        // becomes the string "null" through String.valueOf.
        String selection = String.format("%s=?", KEY_NAME);
        db.delete(TABLE_NAME, selection, new String[]{String.valueOf(name)});
    }

    /**
     * 查询数据库中指定ID的多媒体资源信息
     */
    public LocalResourceUnit querySingleItemWithID(int id) {
        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();

        // Id is the primary key, so at most one row comes back and the loop below runs once or not
        // at all.
        String selection = KEY_ID + "=?";
        String[] selectionArgs = {String.valueOf(id)};

        String[] projection = {
                KEY_ID,
                KEY_NAME,
                KEY_TYPE,
                KEY_PATH
        };

        Cursor cursor = db.query(
                TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );
        LocalResourceUnit resourceUnit = null;
        // If several rows did come back, the last one would win, since each pass replaces
        // resourceUnit.
        while (cursor.moveToNext()) {
            int idColumn = cursor.getColumnIndex(KEY_ID);
            int nameColumn = cursor.getColumnIndex(KEY_NAME);
            int typeColumn = cursor.getColumnIndex(KEY_TYPE);
            int pathColumn = cursor.getColumnIndex(KEY_PATH);
            AAACommonLogger.getLogger().error("Query single item with id id:{}, name:{}, type:{}, path:{}", idColumn, nameColumn, typeColumn, pathColumn);
            // Indices come from the fixed projection, so -1 means the projection and column names
            // disagree, and the method gives up with null.
            if (idColumn == -1 || nameColumn == -1 || typeColumn == -1 || pathColumn == -1) {
                AAACommonLogger.getLogger().error("Not found column for query single item with id: {}", cursor.getPosition());
                return null;
            }
            resourceUnit = new LocalResourceUnit();
            resourceUnit.setId(cursor.getInt(idColumn));
            resourceUnit.setName(cursor.getString(nameColumn));
            resourceUnit.setType(cursor.getString(typeColumn));
            resourceUnit.setPath(cursor.getString(pathColumn));
        }
        cursor.close();

        // Null when no row has this id.
        return resourceUnit;
    }

    /**
     * 查询数据库中满足条件的多媒体资源信息
     */
    public List<LocalResourceUnit> queryItemsWithTypes(List<String> types) {
        // Gets the data repository in write mode
        List<LocalResourceUnit> resourceUnits = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();

        StringBuilder selectionBuilder = new StringBuilder();
        // An empty list gives an empty clause and no args, so no WHERE is applied and every row is
        // returned.
        String[] selectionArgs = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            // One LIKE per type, joined by or: for ["mp3", "wav"] the clause is "type LIKE ? or
            // type LIKE ?" with args "%mp3%" and "%wav%".
            if (i == 0) {
                selectionBuilder.append("type").append(" LIKE ?");
            } else {
                selectionBuilder.append(" or ").append("type").append(" LIKE ?");
            }
            // The surrounding % makes each entry a substring match, so "mp" also matches "mp3" and
            // "mp4", and any % or _ inside a type acts as a wildcard.
            selectionArgs[i] = String.format("%%%s%%", types.get(i));
        }

        String[] projection = {
                KEY_ID,
                KEY_NAME,
                KEY_TYPE,
                KEY_PATH
        };

        Cursor cursor = db.query(
                TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selectionBuilder.toString(),              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );
        // No sort order is given, so rows arrive in SQLite's default order; a row with a missing
        // column is logged and skipped rather than ending the query.
        while (cursor.moveToNext()) {
            int idColumn = cursor.getColumnIndex(KEY_ID);
            int nameColumn = cursor.getColumnIndex(KEY_NAME);
            int typeColumn = cursor.getColumnIndex(KEY_TYPE);
            int pathColumn = cursor.getColumnIndex(KEY_PATH);
            AAACommonLogger.getLogger().error("Query items with types id:{}, name:{}, type:{}, path:{}", idColumn, nameColumn, typeColumn, pathColumn);
            if (idColumn == -1 || nameColumn == -1 || typeColumn == -1 || pathColumn == -1) {
                AAACommonLogger.getLogger().error("Not found column for query items with types: {}", cursor.getPosition());
            } else {
                resourceUnits.add(new LocalResourceUnit(cursor.getInt(idColumn),
                        cursor.getString(nameColumn),
                        cursor.getString(typeColumn),
                        cursor.getString(pathColumn)));
            }
        }

        cursor.close();

        return resourceUnits;
    }

    /**
     * 查询数据库中所有的多媒体资源信息
     */
    public List<LocalResourceUnit> queryAllItems() {
        // Gets the data repository in write mode
        List<LocalResourceUnit> resourceUnits = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();

        String[] projection = {
                KEY_ID,
                KEY_NAME,
                KEY_TYPE,
                KEY_PATH
        };

        // Null selection and args return every row of the table, in no guaranteed order.
        Cursor cursor = db.query(
                TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        // Same mapping as queryItemsWithTypes: each row becomes one LocalResourceUnit through the
        // four-argument constructor, and an empty table yields an empty list, never null.
        while (cursor.moveToNext()) {
            int idColumn = cursor.getColumnIndex(KEY_ID);
            int nameColumn = cursor.getColumnIndex(KEY_NAME);
            int typeColumn = cursor.getColumnIndex(KEY_TYPE);
            int pathColumn = cursor.getColumnIndex(KEY_PATH);
            AAACommonLogger.getLogger().error("Query all items id:{}, name:{}, type:{}, path:{}", idColumn, nameColumn, typeColumn, pathColumn);
            if (idColumn == -1 || nameColumn == -1 || typeColumn == -1 || pathColumn == -1) {
                AAACommonLogger.getLogger().error("Not found column for query all items: {}", cursor.getPosition());
            } else {
                resourceUnits.add(new LocalResourceUnit(cursor.getInt(idColumn),
                        cursor.getString(nameColumn),
                        cursor.getString(typeColumn),
                        cursor.getString(pathColumn)));
            }
        }
        cursor.close();
        return resourceUnits;
    }
}
