/*
 * Drives the mode-choice screen WyborTrybu through Robolectric. The screen is reached from the
 * main menu's start button. For each mode it shows a count out of 600, read from shared
 * preferences, and it opens either the level grid or one of the two quizzes. A finished quiz,
 * whose stored question is 601, asks before starting over. Coming back from a quiz rereads only
 * that quiz's count.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.quiz.ui.IdResources;

@RunWith(RobolectricTestRunner.class)
public class ModeChoiceTest {

    @Test
    public void menuStartShowsCountsAndOpensEachMode() {
        App.markSolved(1, 30, 600);
        // The stored values are the next question of each quiz, so the counts show one less: 11
        // reads as 10/600 and 5 as 4/600.
        App.prefs().edit().putInt("1herb4kluby", 11).putInt("1klub4herby", 5).commit();
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        App.click(menu, IdResources.bstart);
        WyborTrybu modes = App.follow(menu, WyborTrybu.class);

        // The three clubs marked solved above must read as 3/600 on the first count.
        assertEquals("3/600", App.text(modes, IdResources.ilezaliczonych1));
        assertEquals("10/600", App.text(modes, IdResources.ilezaliczonych2));
        assertEquals("4/600", App.text(modes, IdResources.ilezaliczonych3));
        App.click(modes, IdResources.button1);
        App.follow(modes, Poziomy.class);
        App.click(modes, IdResources.button2);
        App.follow(modes, CzteryKluby.class);
        App.click(modes, IdResources.button3);
        App.follow(modes, CzteryHerby.class);
    }

    @Test
    public void finishedQuizModeAsksToStartOver() {
        int[] buttons = {IdResources.button2, IdResources.button3};
        int[] counts = {IdResources.ilezaliczonych2, IdResources.ilezaliczonych3};
        String[] keys = {"1herb4kluby", "1klub4herby"};
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] modes = new Class[] {CzteryKluby.class, CzteryHerby.class};
        for (int i = 0; i < 2; i++) {
            // 601 is the value a quiz stores after its last question. It shows as 600/600 and
            // makes the mode's button ask before opening.
            App.prefs().edit().putInt(keys[i], 601).commit();
            WyborTrybu screen = Robolectric.buildActivity(WyborTrybu.class).setup().get();
            assertEquals("600/600", App.text(screen, counts[i]));

            App.click(screen, buttons[i]);
            // Declining must neither start an activity nor touch the stored 601. Accepting resets
            // the key to 1, which shows as 0/600, and then opens the quiz.
            App.answer(AlertDialog.BUTTON_NEGATIVE);
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertEquals(601, App.prefs().getInt(keys[i], 0));

            App.click(screen, buttons[i]);
            App.answer(AlertDialog.BUTTON_POSITIVE);
            assertEquals(1, App.prefs().getInt(keys[i], 0));
            assertEquals("0/600", App.text(screen, counts[i]));
            App.follow(screen, modes[i]);
        }
    }

    @Test
    public void comingBackRefreshesTheModeLeft() {
        ActivityController<WyborTrybu> controller = Robolectric.buildActivity(WyborTrybu.class).setup();
        WyborTrybu screen = controller.get();
        App.click(screen, IdResources.button3);
        CzteryHerby crests = App.follow(screen, CzteryHerby.class);
        int[] answers = {IdResources.przycisk1, IdResources.przycisk2, IdResources.przycisk3, IdResources.przycisk4};
        // correctButton is numbered from 1, hence the -1 when picking the answer button; one right
        // answer moves the crests quiz on to question 2.
        App.click(crests, answers[crests.correctButton - 1]);
        // This other quiz's key changes while the screen is stopped. After the restart the
        // assertions expect that count to stay 0/600, while the crests count reads 1/600.
        App.prefs().edit().putInt("1herb4kluby", 40).commit();
        controller.pause().stop();
        crests.onBackPressed();
        controller.restart().start().resume();

        assertEquals("1/600", App.text(screen, IdResources.ilezaliczonych3));
        assertEquals("0/600", App.text(screen, IdResources.ilezaliczonych2));
        assertEquals(0, App.prefs().getInt("jakakategoria", -1));
    }
}
