/*
 * Defines and creates the SQLite file behind the controller provider. SQLiteOpenHelper calls
 * onCreate the first time the database is opened, and onCreate creates the mapping table. Each row
 * ties a Bluetooth address to a player number, with an optional input device id. A version change
 * reaches onUpgrade instead.
 */
package com.huawei.haloService.svrController;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ControllerContentProviderDatabaseHelper extends SQLiteOpenHelper {

    public final static String DATABASE_NAME = "ControllerData.db";
    public final static String CTRL_MAPPING_TABLE = "controllermapping";
    public final static String CTRL_SETTING_TABLE = "controllersetting";
    public final static String COL_BT_ADDR="bt_address";
    public final static String COL_PLAYER_NUM="player_num";

    private final static String LOG_TAG = "HALOControllerDB";
    private static final int DATABASE_VERSION = 1;
    /**
     * _id autoincrements. bt_address and player_num are NOT NULL, so an insert missing either
     * fails, while input_device_id may be null.
     */
    private static final String SQL_CREATE_MAPPING_TABLE = "create table " +
            CTRL_MAPPING_TABLE + "( _id integer primary key autoincrement, " +
            COL_BT_ADDR + " text not null, " +
            "input_device_id integer, " +
            COL_PLAYER_NUM + " integer not null)";

    private static final String SQL_CREATE_SETTING_TABLE = "create table " +
            CTRL_SETTING_TABLE + "(_id integer primary key autoincrement, " +
            "param_name text not null, param_val text not null)";

    public ControllerContentProviderDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_MAPPING_TABLE);
    }

    /**
     * A version change only logs an error; tables are neither dropped nor altered, so the schema
     * stays as first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(LOG_TAG, "Upgrading user data database from " + oldVersion
                + " to " + newVersion + " is not possible.");
    }
}
