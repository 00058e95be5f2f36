/*
 * Opens favorite.db through a short-lived helper on every call. getDataListInDB reads every row
 * into a map of strings, and deleteDataInDB removes the rows that match a caller's where clause.
 * Each call makes its own helper and closes it before returning, so no connection outlives one
 * call.
 */
package com.vellelia.htv.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The old favourites store: one SQLite row per favourite channel, keyed by content_id. Live TV
 * carries its rows over to the "favorite_code" preference and then empties it.
 */
public class UtilDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorite.db";
    public static final String TABLE = "favorite";

    public UtilDatabase(Context context) {
        // The schema is at version 1, and onUpgrade is empty, so raising the version would leave
        // the table as it is.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id grows with each insert, and getDataListInDB sorts on it, so rows
        // come back in insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content_id TEXT, channel_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static List<HashMap<String, Object>> getDataListInDB(Context context) {
        List<HashMap<String, Object>> list = new ArrayList<>();
        UtilDatabase helper = new UtilDatabase(context);
        // Null columns selects every column.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            HashMap<String, Object> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every value is read as text, so id comes back as a string such as "3". The map
                // keys are the column names id, content_id and channel_name.
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            list.add(row);
        }
        cursor.close();
        helper.close();
        return list;
    }

    public static int deleteDataInDB(Context context, String whereClause, String[] whereArgs) {
        UtilDatabase helper = new UtilDatabase(context);
        // A null whereClause deletes every row. The return value is the number of rows removed.
        int deleted = helper.getWritableDatabase().delete(TABLE, whereClause, whereArgs);
        helper.close();
        return deleted;
    }
}
