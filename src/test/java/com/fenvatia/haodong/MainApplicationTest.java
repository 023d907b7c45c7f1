/*
 * A Robolectric test that opens the app's database through DatabaseHelper. It checks that the
 * tables whose names begin with "table" are exactly the ten listed, no more and no fewer.
 */
package com.fenvatia.haodong;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvatia.scale.common.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startMakesTheTenTables() {
        SQLiteDatabase db = DatabaseHelper.getInstance(MainApplication.appContext).getReadableDatabase();
        // Sorting both sides in TreeSets makes the comparison independent of the order
        // sqlite_master returns.
        Set<String> tables = new TreeSet<>();
        // SQLite's LIKE ignores ASCII case, so a table named Table_02 would also be counted.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name like 'table%'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        assertEquals(new TreeSet<>(Arrays.asList("table_01", "table_03", "table_04", "table_05", "table_06",
                "table_07", "table_08", "table_09", "table_10", "table_13")), tables);
    }
}
