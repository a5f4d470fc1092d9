/*
 * Checks the BazaDanych store on a fresh install, after upgrades from older schema versions, and
 * after each of its reset methods. Tables are read directly through store.db. An upgrade is
 * simulated by editing the open database, lowering its version, closing it and opening it again.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BazaDanychTest {

    /**
     * Returns the row count and the distinct values joined by commas, for example "800:0" for 800
     * rows that are all 0. The column may be any SQL expression, and it and the table are pasted
     * straight into the query.
     */
    private static String rows(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("SELECT count(*), group_concat(DISTINCT " + column + ") FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0) + ":" + c.getString(1);
        }
    }

    @Test
    public void aNewInstallSeedsThreeTablesOf800Rows() {
        BazaDanych store = new BazaDanych(App.context()).openDatabase();
        assertEquals("800:0", rows(store.db, "nowaa", "_zalczyniet"));
        assertEquals("800:0", rows(store.db, "nowaaa", "_wskaz"));
        // The three columns are joined into one string per row, so rows where all three are 0 give
        // "000".
        assertEquals("800:000", rows(store.db, "uklady_liter", "_litery16org || _wprowadzonelitery || ktoralitera"));
        assertEquals("0", store.getZaliczone(800));
        // There is no row for club 801; the store returns "" for a club it lacks.
        assertEquals("", store.getZaliczone(801));
        store.closeDatabase();
    }

    @Test
    public void upgradingKeepsProgressAndHintsAndResetsLetterLayouts() {
        BazaDanych store = new BazaDanych(App.context()).openDatabase();
        store.markZaliczone(7);
        store.setPointer(7, 12);
        store.setLetters16(7, "1,2,3");
        // Reopening with version 39 runs the upgrade: progress and pointer stay, and the letter
        // layouts go back to "0".
        store.db.setVersion(39);
        store.closeDatabase();

        store.openDatabase();
        assertEquals("1", store.getZaliczone(7));
        assertEquals("12", store.getPointer(7));
        HashMap layouts = store.getLetterLayouts(7);
        assertEquals("0", layouts.get("uklad1"));
        // The layout table is rebuilt with all 800 rows.
        assertEquals(800, Integer.parseInt(rows(store.db, "uklady_liter", "_id_litery").split(":")[0]));
        store.closeDatabase();
    }

    @Test
    public void upgradingFromBefore17AddsClubs361To800AndTheHints() {
        // A store from before version 17: clubs 1 to 360 and no hint table.
        BazaDanych store = new BazaDanych(App.context()).openDatabase();
        store.markZaliczone(7);
        // Rows above 360 are removed and the autoincrement counter is set back to 360, so rows the
        // upgrade adds get ids from 361.
        store.db.execSQL("DELETE FROM nowaa WHERE _iddd > 360");
        store.db.execSQL("UPDATE sqlite_sequence SET seq = 360 WHERE name = 'nowaa'");
        store.db.execSQL("DROP TABLE nowaaa");
        store.db.setVersion(16);
        store.closeDatabase();

        store.openDatabase();
        assertEquals("1", store.getZaliczone(7));
        // Club 800 exists again after the upgrade, so the missing rows were added back.
        assertEquals("0", store.getZaliczone(800));
        assertEquals("", store.getZaliczone(801));
        assertEquals("800:0", rows(store.db, "nowaaa", "_wskaz"));
        store.closeDatabase();
    }

    @Test
    public void eachResetClearsOnlyItsTable() {
        BazaDanych store = new BazaDanych(App.context()).openDatabase();
        store.markZaliczone(3);
        store.setPointer(3, 2);
        store.setTypedLetters(3, "4,-1");

        // Each reset clears only its own table: the pointer survives resetZaliczone, and the
        // layouts survive resetPointers.
        store.resetZaliczone();
        assertEquals("0", store.getZaliczone(3));
        assertEquals("2", store.getPointer(3));
        store.resetPointers();
        assertEquals("0", store.getPointer(3));
        assertEquals("4,-1", store.getLetterLayouts(3).get("uklad2"));
        store.resetLetterLayouts();
        assertEquals("0", store.getLetterLayouts(3).get("uklad2"));
        store.closeDatabase();
    }
}
