/*
 * Passes every provider operation straight to the controller mapping table of a SQLite database
 * that onCreate opens for writing. The Uri is not used for routing: insert returns it unchanged,
 * and getType always reports an item MIME type built from the authority. Selection, projection and
 * sort arguments are passed to SQLite as given.
 */
package com.huawei.haloService.svrController;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ControllerContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.huawei.controllerdata";
    public static final String MIME_ITEM_PREFIX = "vnd.android.cursor.item";
    public static final String MIME_DIR_PREFIX = "vnd.android.cursor.dir";

    /**
     * Set only in onCreate; the other methods rely on it being non-null, which holds once the
     * system has created the provider.
     */
    private SQLiteDatabase db;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(ControllerContentProviderDatabaseHelper.CTRL_MAPPING_TABLE,
                                          selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return (MIME_ITEM_PREFIX + "/" +AUTHORITY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 on failure; that value is not passed back, only
        // the Uri the caller supplied.
        db.insert(ControllerContentProviderDatabaseHelper.CTRL_MAPPING_TABLE, null, values);
        return (uri);
    }

    @Override
    public boolean onCreate() {
        ControllerContentProviderDatabaseHelper dbHelper =
                new ControllerContentProviderDatabaseHelper(getContext());
        db = dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        return db.query(ControllerContentProviderDatabaseHelper.CTRL_MAPPING_TABLE,
                            projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return db.update(ControllerContentProviderDatabaseHelper.CTRL_MAPPING_TABLE,
                                          values, selection, selectionArgs);
    }

}
