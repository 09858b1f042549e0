/*
 * Wraps a single SQLite table at schema version 1 holding a key_id and a title per favourite.
 * add_fav and remove_fav change it, and select_all_favorite_list returns a cursor over every row,
 * which the caller closes.
 */
package com.DalteVo.oras_sattarsongs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored favourites: one row a song, keyed by its key_id, so a song stored twice stays one
 * entry.
 */
public class FavoriteStorage extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favorite.db";
    private static final String TABLE_NAME = "favorite_list";
    public static final String KEY_ID = "key_id";
    public static final String ITEM_TITLE = "item_title";

    public FavoriteStorage(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making key_id the TEXT PRIMARY KEY is what lets the CONFLICT_IGNORE insert below drop a
        // repeated song.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + KEY_ID + " TEXT PRIMARY KEY, " + ITEM_TITLE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add_fav(String key_id, String title) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, key_id);
        values.put(ITEM_TITLE, title);
        // With CONFLICT_IGNORE a second add of the same key_id keeps the first row and its title,
        // and throws nothing.
        getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void remove_fav(String key_id) {
        // A key that is not stored deletes zero rows and is silent.
        getWritableDatabase().delete(TABLE_NAME, KEY_ID + " = ?", new String[]{key_id});
    }

    public Cursor select_all_favorite_list() {
        return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
    }
}
