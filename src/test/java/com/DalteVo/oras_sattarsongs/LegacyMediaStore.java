/*
 * Records every inserted ContentValues in memory and answers each insert with the base uri plus a
 * running id; query, getType, delete and update do nothing.
 */
package com.DalteVo.oras_sattarsongs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Test help: MediaStore as Android serves an app that targets SDK 29 with legacy external
 * storage, taking an insert that names its file (_data); Robolectric's own media provider
 * refuses that column whatever the target.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Package-private so that tests can read the values back, in insert order.
     */
    final List<ContentValues> inserted = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // Ids start at 1: the first insert returns uri/1 and the second uri/2, which the ringtone
        // test expects as the default tone uris.
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns a null cursor, so any query gets nothing back.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
