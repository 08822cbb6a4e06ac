/*
 * Opens a writable SQLite database through PushDatabaseHelper and deletes rows from its Message
 * table. Call open() before deleteWhere; otherwise the null database throws inside deleteWhere, is
 * caught, and nothing is deleted.
 */
package com.solsatra.pushnotification;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class MessageStore {

    private SQLiteDatabase database;
    private PushDatabaseHelper helper;

    public MessageStore(Context con) {
        this.helper = new PushDatabaseHelper(con);
    }

    public final void open() {
        try {
            this.database = this.helper.getWritableDatabase();
        } catch (SQLException e) {
        }

    }

    public final void deleteWhere(String whereColumn, String value) {
        try {
            // whereColumn is concatenated into the clause, while value is bound as a parameter;
            // ("type", "x") deletes rows whose type is 'x'.
            this.database.delete("Message", whereColumn + "=?", new String[]{value});
        } catch (Exception e) {
        }
    }
}
