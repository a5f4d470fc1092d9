/*
 * Plays the letter puzzle UkladankazLiter through the Puzzles helpers and checks what views and
 * shared preferences hold afterwards. The checks cover the cells laid out for a club's name,
 * letters moving between tiles and cells, and the rewards after the fifth, fourteenth and
 * ninetieth solved club. They also cover the four priced hints, what is kept when a club is left
 * and reopened, and swipes to neighbouring clubs. Each test opens the puzzle as the level grid
 * would, with a club number and a solved flag, so preferences written by one opening are what the
 * next one reads.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /**
     * Reads the drawable resource a view's background was created from, which is how these tests
     * tell cell and button states apart.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the resource behind the club's crest image, so the crest before and after solving can
     * be compared.
     */
    private static int crest(UkladankazLiter puzzle) {
        return shadowOf(((ImageView) puzzle.findViewById(R.id.logoklubu)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void solvingAClubMarksItAndShowsItsInfo() {
        // Club 1 has a five-letter answer, so only the first five of the twenty cells show.
        // Tapping a tile moves its letter into the first empty cell and hides the tile; clicking
        // the filled cell gives it back (16 tiles, then 15, then 16).
        UkladankazLiter puzzle = Puzzles.open(1, 0);
        assertEquals(R.drawable.ka1, crest(puzzle));
        for (int i = 0; i < 20; i++) {
            assertEquals(i < 5, App.shown(Puzzles.cell(puzzle, i)));
        }

        Puzzles.tap(puzzle, 'S');
        assertEquals("S", Puzzles.cell(puzzle, 0).getText().toString());
        assertEquals(15, Puzzles.shownTiles(puzzle));
        Puzzles.cell(puzzle, 0).performClick();
        assertEquals("", Puzzles.cell(puzzle, 0).getText().toString());
        assertEquals(16, Puzzles.shownTiles(puzzle));

        // Solving marks the club in the solved record, sets czybylukl, swaps the crest drawable
        // and opens the info panel with the club's details, and no tile is left shown.
        Puzzles.solve(puzzle);
        assertEquals("1", App.solved(1));
        assertEquals(1, App.prefs().getInt("czybylukl", 0));
        assertEquals(R.drawable.ko1, crest(puzzle));
        assertTrue(App.shown(puzzle.findViewById(R.id.scrollinfo)));
        assertEquals("Sihan Football Club", App.text(puzzle, R.id.nazwaoficjalna));
        assertEquals("Poland", App.text(puzzle, R.id.nazwakraju));
        assertEquals("Poland First League", App.text(puzzle, R.id.nazwaligi));
        assertEquals("Poral", App.text(puzzle, R.id.nazwamiasta));
        assertEquals("1907", App.text(puzzle, R.id.rokzalozenia));
        assertEquals(0, Puzzles.shownTiles(puzzle));
    }

    @Test
    public void namesWithSpacesBreaksAndDashesAreLaidOutAndSolved() {
        // SAGA?SUSILUT, LIT?PER?PES, JOPOT-PEHAJO and JOSULOS>SUMOHAM: the first row, then from cell 10.
        int[] clubs = {5, 13, 11, 17};
        // Each string has one character per cell: 1 for a shown cell, . for one invisible but kept
        // in place, 0 for a removed one. In club 13 the gap inside the second row is an invisible
        // cell, while club 11's dash and club 17's break each take a shown cell of their own, as
        // the backgrounds below check.
        String[] cells = {"1111000000" + "1111111000", "1110000000" + "111.111000",
                "1111110000" + "1111110000", "1111111100" + "1111111000"};
        for (int c = 0; c < clubs.length; c++) {
            UkladankazLiter puzzle = Puzzles.open(clubs[c], 0);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                int visibility = Puzzles.cell(puzzle, i).getVisibility();
                shown.append(visibility == View.VISIBLE ? '1' : visibility == View.INVISIBLE ? '.' : '0');
            }
            assertEquals("club " + clubs[c], cells[c], shown.toString());
            Puzzles.solve(puzzle);
            assertEquals("club " + clubs[c], "1", App.solved(clubs[c]));
        }
        UkladankazLiter dash = Puzzles.open(11, 0);
        assertEquals(R.drawable.myslnikk, background(Puzzles.cell(dash, 5)));
        // The dash cell takes no clicks, unlike a letter cell.
        assertFalse(Puzzles.cell(dash, 5).isClickable());
        UkladankazLiter wordBreak = Puzzles.open(17, 0);
        assertEquals(R.drawable.drugalinijka, background(Puzzles.cell(wordBreak, 7)));
    }

    @Test
    public void aFullWrongAnswerBlinksItsCellsAndVibrates() {
        UkladankazLiter puzzle = Puzzles.open(1, 0);
        // IHANS holds club 1's letters in a wrong order, so all five cells fill without solving
        // the club.
        for (char letter : "IHANS".toCharArray()) {
            Puzzles.tap(puzzle, letter);
        }
        // After 5 ms on the looper every filled cell shows the wrong-answer background. By 800 ms
        // the first cell is plain again and the solved record holds no 1.
        App.idle(5);
        for (int i = 0; i < 5; i++) {
            assertEquals(R.drawable.przyciskhaslo_zlaodpowiedz1, background(Puzzles.cell(puzzle, i)));
        }
        App.idle(800);
        assertEquals(R.drawable.przyciskhaslo, background(Puzzles.cell(puzzle, 0)));
        assertEquals("", App.solved(1).replace("0", ""));

        Vibrator vibrator = (Vibrator) puzzle.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration is awaited in real time, up to two seconds, rather than on the Robolectric
        // clock, before its 250 ms length is checked.
        long until = System.currentTimeMillis() + 2000;
        while (shadowOf(vibrator).getMilliseconds() != 250 && System.currentTimeMillis() < until) {
            Thread.yield();
        }
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void everyFifthSolveGivesAHint() {
        // With clubs 2 to 5 marked, solving club 1 makes the fifth solved club, so the hints, read
        // with 60 as the default, go to 61 and the counter view follows.
        App.markSolved(2, 3, 4, 5);
        UkladankazLiter puzzle = Puzzles.open(1, 0);
        Puzzles.solve(puzzle);
        assertEquals(61, App.prefs().getInt("wskaz", 60));
        assertEquals("61", App.text(puzzle, R.id.textView333));
        assertEquals("You get an extra hint!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyFourteenthSolveOpensALevelAndOffersHintsForAnAd() {
        // Clubs 2 to 14 plus club 1 make fourteen solved, which opens the unlock dialog for Level
        // 2. Fourteen is no multiple of five, so the +5 button alone takes the hints from 60 to
        // 65, closes the dialog and leaves no rewarded ad held.
        App.markSolved(App.clubs(2, 14));
        UkladankazLiter puzzle = Puzzles.open(1, 0);
        Puzzles.solve(puzzle);
        UkladankazLiter.UnlockLevelDialog unlocked = (UkladankazLiter.UnlockLevelDialog) App.dialog();
        assertEquals("Level 2", unlocked.levelView.getText().toString());
        assertTrue(unlocked.plus5Button.isEnabled());

        unlocked.plus5Button.performClick();
        assertEquals(65, App.prefs().getInt("wskaz", 60));
        assertFalse(unlocked.isShowing());
        assertNull(puzzle.rewardedAd);
    }

    @Test
    public void everyNinetiethSolveAsksForARatingUntilRated() {
        // Ninety solved clubs bring up the rating dialog. Its button starts an intent for the Play
        // Store package and stores czyocenionagra as 1.
        App.markSolved(App.clubs(2, 90));
        UkladankazLiter puzzle = Puzzles.open(1, 0);
        Puzzles.solve(puzzle);
        UkladankazLiter.RateAppDialog rate = (UkladankazLiter.RateAppDialog) App.dialog();
        rate.rateButton.performClick();
        Intent store = shadowOf(puzzle).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(1, App.prefs().getInt("czyocenionagra", 0));

        // Clubs 91 to 179 and then 180 reach the next multiple of ninety. With the rating stored,
        // no new dialog is made, so the latest dialog is still the earlier one.
        App.markSolved(App.clubs(91, 179));
        UkladankazLiter later = Puzzles.open(180, 0);
        Puzzles.solve(later);
        assertEquals("1", App.solved(180));
        assertSame(rate, App.dialog());
    }

    @Test
    public void hintsCostOneToFourAfterAYes() {
        // YASUDIGAS
        UkladankazLiter puzzle = Puzzles.open(3, 0);
        // Declining the confirmation costs nothing.
        App.click(puzzle, R.id.wskazzz);
        App.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(60, App.prefs().getInt("wskaz", 60));

        // The four hints cost 1, 2, 3 and 4 after a yes. The first places the first letter Y in a
        // fixed, unclickable cell and shows the club's country and league.
        App.click(puzzle, R.id.wskazzz);
        App.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Y", Puzzles.cell(puzzle, 0).getText().toString());
        assertFalse(Puzzles.cell(puzzle, 0).isClickable());
        assertEquals("Argentina - Argentina First League",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The second hides every tile outside the answer. With Y already placed, the eight answer
        // letters left are the only tiles shown.
        App.click(puzzle, R.id.itransfer);
        App.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(8, Puzzles.shownTiles(puzzle));
        for (int i = 0; i < 16; i++) {
            Button tile = Puzzles.tile(puzzle, i);
            assertTrue(!App.shown(tile) || "YASUDIGAS".contains(tile.getText()));
        }

        // The third fills the first half of the nine cells, rounded up to five: YASUD.
        App.click(puzzle, R.id.iwww);
        App.answer(AlertDialog.BUTTON_POSITIVE);
        StringBuilder half = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            half.append(Puzzles.cell(puzzle, i).getText());
        }
        assertEquals("YASUD", half.toString());

        // The fourth solves the club. The total cost of 1+2+3+4 = 10 takes the hints from 60 to
        // 50, and ilewyk records the same 10.
        App.click(puzzle, R.id.iwikip);
        App.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", App.solved(3));
        assertEquals(50, App.prefs().getInt("wskaz", 60));
        assertEquals(10, App.prefs().getInt("ilewyk", 0));
    }

    @Test
    public void withTooFewHintsEachHintSaysSo() {
        // With no hints stored, each hint button only shows a toast and never opens a confirmation
        // dialog.
        App.prefs().edit().putInt("wskaz", 0).commit();
        UkladankazLiter puzzle = Puzzles.open(3, 0);
        for (int hint : new int[] {R.id.wskazzz, R.id.itransfer, R.id.iwww, R.id.iwikip}) {
            App.click(puzzle, hint);
            assertEquals("Not enough hints", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void hintsUsedOnAClubAreAppliedWhenItOpensAgain() {
        UkladankazLiter puzzle = Puzzles.open(3, 0);
        App.click(puzzle, R.id.itransfer);
        App.answer(AlertDialog.BUTTON_POSITIVE);
        // The reopened club applies the tile hint again: all nine letters of YASUDIGAS show, since
        // none is placed. The hint button stays unclickable with its used background.
        puzzle.onBackPressed();

        UkladankazLiter again = Puzzles.open(3, 0);
        assertEquals(9, Puzzles.shownTiles(again));
        assertFalse(again.findViewById(R.id.itransfer).isClickable());
        assertEquals(R.drawable.wsk2przez, background(again.findViewById(R.id.itransfer)));
    }

    @Test
    public void lettersAreKeptWhenLeavingByBack() {
        UkladankazLiter puzzle = Puzzles.open(2, 0);
        Puzzles.tap(puzzle, 'F');
        // Leaving by back finishes the activity yet keeps the placed letter: the reopened club
        // shows F in the first cell and one tile fewer.
        puzzle.onBackPressed();
        assertTrue(puzzle.isFinishing());

        UkladankazLiter again = Puzzles.open(2, 0);
        assertEquals("F", Puzzles.cell(again, 0).getText().toString());
        assertEquals(15, Puzzles.shownTiles(again));
    }

    @Test
    public void swipesMoveWithinTheGroupAndKeepTheLetters() {
        // The screen size is stored under scWidth and scHeight before opening, as both swipe tests
        // do.
        App.prefs().edit().putInt("scWidth", 720).putInt("scHeight", 1280).commit();
        UkladankazLiter puzzle = Puzzles.open(2, 0);
        Puzzles.tap(puzzle, 'F');
        Puzzles.tap(puzzle, 'E');

        // A left swipe moves from club 2 to club 3, whose cells are empty. Swiping back restores
        // club 2's F and E with two tiles taken.
        Puzzles.swipe(puzzle, true);
        assertEquals(3, puzzle.levelIndex);
        assertEquals("", Puzzles.cell(puzzle, 0).getText().toString());
        Puzzles.swipe(puzzle, false);
        assertEquals(2, puzzle.levelIndex);
        assertEquals("F", Puzzles.cell(puzzle, 0).getText().toString());
        assertEquals("E", Puzzles.cell(puzzle, 1).getText().toString());
        assertEquals(14, Puzzles.shownTiles(puzzle));

        // Two right swipes reach club 1 and then go past it, which finishes the activity; a left
        // swipe from club 24 does the same at the other end.
        Puzzles.swipe(puzzle, false);
        Puzzles.swipe(puzzle, false);
        assertEquals(1, puzzle.levelIndex);
        assertTrue(puzzle.isFinishing());
        UkladankazLiter last = Puzzles.open(24, 0);
        Puzzles.swipe(last, true);
        assertTrue(last.isFinishing());
    }

    @Test
    public void aSwipeOverTheInfoPanelMovesToo() {
        App.prefs().edit().putInt("scWidth", 720).putInt("scHeight", 1280).commit();
        // Club 2 is opened as solved, so its info panel shows. A swipe dispatched to that panel
        // still moves on, and club 3, unsolved, hides the panel.
        App.markSolved(2);
        UkladankazLiter puzzle = Puzzles.open(2, 1);
        View info = puzzle.findViewById(R.id.scrollinfo);
        assertTrue(App.shown(info));

        Puzzles.swipeOver(info, true);
        assertEquals(3, puzzle.levelIndex);
        assertFalse(App.shown(info));
    }
}
