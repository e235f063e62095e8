/*
 * Opens the Room database through AppDatabase.getInstance and checks its version and the row
 * counts of the question, sora_info and answer tables. count runs a one-value query and reads the
 * first column of the first row.
 */
package com.welnenix.ghareeb.model.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.welnenix.ghareeb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /** A needed migration would meet fallbackToDestructiveMigration and leave the tables empty. */
    @Test
    public void roomOpensTheBundledDatabaseWithItsSampleRows() {
        SupportSQLiteDatabase db = AppDatabase.getInstance(TestSupport.reset()).getOpenHelper().getReadableDatabase();

        assertEquals(18, db.getVersion());
        assertEquals(24, count(db, "select count(*) from question"));
        assertEquals(3, count(db, "select count(*) from sora_info"));
        assertEquals(72, count(db, "select count(*) from answer"));
    }

    private static int count(SupportSQLiteDatabase db, String sql) {
        try (Cursor cursor = db.query(sql)) {
            cursor.moveToFirst();
            // count(*) always returns exactly one row, so moveToFirst needs no check; the cursor
            // is closed by the try-with-resources.
            return cursor.getInt(0);
        }
    }
}
