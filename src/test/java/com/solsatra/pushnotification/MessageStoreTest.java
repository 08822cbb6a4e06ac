/*
 * Checks MessageStore.deleteWhere against the push-notification database. Rows are written
 * straight into the "Message" table through PushDatabaseHelper, and the test then checks which
 * rows a delete by column and value leaves behind.
 */
package com.solsatra.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    /**
     * Only the alarm id and the group vary between rows. insertOrThrow makes a failed insert fail
     * the test.
     */
    private static void addMessage(SQLiteDatabase db, String alarmId, String group) {
        ContentValues row = new ContentValues();
        row.put("pn_alarm_id", alarmId);
        row.put("creation_time", "1000");
        row.put("schedule_time", "2000");
        row.put("message_group", group);
        row.put("type", "local");
        row.put("message_content", "come back");
        db.insertOrThrow("Message", null, row);
    }

    @Test
    public void deleteWhereRemovesOnlyTheMatchingMessages() {
        Context context = RuntimeEnvironment.getApplication();
        MessageStore store = new MessageStore(context);
        store.deleteWhere("pn_alarm_id", "7"); // before open: dropped, no crash
        store.open();
        // open creates the PN.db file.
        assertTrue(context.getDatabasePath("PN.db").exists());

        SQLiteDatabase db = new PushDatabaseHelper(context).getWritableDatabase();
        addMessage(db, "7", "daily");
        addMessage(db, "8", "daily");
        // A value with a quote checks that only the exact "7" is matched, and that the quote
        // breaks nothing.
        addMessage(db, "7'", "weekly");
        store.deleteWhere("pn_alarm_id", "7");

        // Ordering by _id keeps insertion order, so "8" comes before "7'".
        Cursor left = db.query("Message", new String[]{"pn_alarm_id"}, null, null, null, null, "_id");
        assertEquals(2, left.getCount());
        left.moveToFirst();
        assertEquals("8", left.getString(0));
        left.moveToNext();
        assertEquals("7'", left.getString(0));
        left.close();
    }
}
