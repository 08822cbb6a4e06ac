/*
 * Defines the schema of the SQLite file PN.db at version 1: a Message table for scheduled message
 * rows and an Endpoint table holding a transport and a registration id. SQLiteOpenHelper runs
 * onCreate when the file is first opened and onUpgrade when the stored version is lower.
 */
package com.solsatra.pushnotification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PushDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "PN.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Each Message column except _id is not-null text, so every insert must supply all six values.
     */
    private static final String DATABASE_CREATE_MESSAGE = "create table Message(_id integer primary key autoincrement, pn_alarm_id text not null, creation_time text not null, schedule_time text not null, message_group text not null, type text not null, message_content text not null);";
    private static final String DATABASE_DROP_MESSAGE = "DROP TABLE IF EXISTS Message";
    private static final String DATABASE_CREATE_ENDPOINT = "create table Endpoint(_id integer primary key, transport text not null, registration_id text not null);";
    private static final String DATABASE_DROP_ENDPOINT = "DROP TABLE IF EXISTS Endpoint";

    public PushDatabaseHelper(Context con) {
        // Null selects the default cursor factory; raising DATABASE_VERSION runs onUpgrade, which
        // discards all stored rows.
        super(con, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE_MESSAGE);
        database.execSQL(DATABASE_CREATE_ENDPOINT);
    }

    // Drops both tables and recreates them from scratch
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(DATABASE_DROP_MESSAGE);
        database.execSQL(DATABASE_DROP_ENDPOINT);
        this.onCreate(database);
    }
}
