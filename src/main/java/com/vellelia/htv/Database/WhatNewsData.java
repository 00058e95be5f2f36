/*
 * Wraps whatnews.db, whose what_news table holds version_code text rows. Callers read them all
 * with SelectAllData, add one with InsertData, or rewrite the matching rows with UpdateData. None
 * of these methods closes the helper, so the database it opens stays open on that instance between
 * calls.
 */
package com.vellelia.htv.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the version code of the last what's-new dialog shown, in one SQLite table.
 */
public class WhatNewsData extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "whatnews.db";
    private static final String TABLE = "what_news";

    public WhatNewsData(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, version_code TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every stored version code is lost and the table starts
        // empty again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public List<sVersionCode> SelectAllData() {
        List<sVersionCode> list = new ArrayList<>();
        // Only version_code is read, in id order, so the last inserted value comes last.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"version_code"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new sVersionCode(cursor.getString(0)));
        }
        cursor.close();
        return list;
    }

    public long InsertData(String versionCode) {
        ContentValues values = new ContentValues();
        values.put("version_code", versionCode);
        // Returns the new row's id, or -1 if the insert failed.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public int UpdateData(String oldVersionCode, String newVersionCode) {
        ContentValues values = new ContentValues();
        values.put("version_code", newVersionCode);
        // Rows are matched on the exact text. If oldVersionCode is not stored, for example "1.2"
        // in an empty table, nothing is written and 0 is returned.
        return getWritableDatabase().update(TABLE, values, "version_code = ?", new String[]{oldVersionCode});
    }

    /**
     * This is a non-static inner class, so it can only be created through a WhatNewsData instance.
     * It holds one version_code value read by SelectAllData.
     */
    public class sVersionCode {
        String versionCode;

        public sVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionCode() {
            return versionCode;
        }
    }
}
