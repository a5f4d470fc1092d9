/*
 * Plays eight-question training rounds opened from the main menu's btrening button. It checks the
 * question ranges, the win and result dialogs, the saved counters and the sounds. The helpers open
 * a round, press the right or a wrong button using the round's correct-slot field, and read dialog
 * text. App.idle advances the clock so that the delayed steps after an answer or a timeout run
 * before the checks.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.quiz.ui.Drawables;
import app.quiz.ui.IdResources;

@RunWith(RobolectricTestRunner.class)
public class TreningTest {
    /**
     * The buttons are in slot order, so slot n, counted from 1 to 4, is element n-1.
     */
    private static final int[] ANSWERS = {IdResources.przycisk1, IdResources.przycisk2, IdResources.przycisk3,
            IdResources.przycisk4};

    @Before
    public void soundsPlay() {
        // Every media source gets a 300 ms length and no preparation delay, so the round's sounds
        // can prepare and start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private static Trening open() {
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        App.click(menu, IdResources.btrening);
        // Resumed but not made visible: Robolectric runs the 1 ms ticks of a shown window's clock
        // all at once.
        return Robolectric.buildActivity(Trening.class, App.next(menu, Trening.class)).create().start().resume().get();
    }

    /**
     * A player that has moved past PREPARED counts as played. A player that was never started
     * stays PREPARED.
     */
    private static boolean played(MediaPlayer sound) {
        return shadowOf(sound).getState() != ShadowMediaPlayer.State.PREPARED;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Button answer(Trening round, boolean correctly) {
        int slot = round.identyfikator_poprawnej_odpowiedzi;
        // The right button is at index slot-1. A wrong one is at slot % 4, which is the next
        // button, wrapping around: slot 2 gives index 2, the third button, and slot 4 gives index
        // 0.
        Button button = round.findViewById(ANSWERS[correctly ? slot - 1 : slot % 4]);
        button.performClick();
        return button;
    }

    @Test
    public void eightRightAnswersWinAHint() {
        Trening round = open();
        for (int question = 1; question <= 8; question++) {
            assertEquals(question + "/8", ((TextView) round.findViewById(IdResources.ktorepytanie)).getText().toString());
            // Question n asks one of clubs 75(n-1)+1 to 75n, and so do its four names.
            assertTrue(round.losowanie_zapytania > 75 * (question - 1) && round.losowanie_zapytania <= 75 * question);
            for (int label : round.buttonLabels) {
                assertTrue(label > 75 * (question - 1) && label <= 75 * question);
            }
            Button right = answer(round, true);
            assertEquals(Drawables.poprawnaodpowiedz, shadowOf(right.getBackground()).getCreatedFromResId());
            // 600 ms lets the delayed move to the next question run before the next answer is
            // pressed.
            App.idle(600);
        }
        Dialog win = App.dialog();
        assertTrue(win instanceof Trening.WinDialog);
        assertEquals("8", text(win, IdResources.ilenaosiem));
        // A full round of eight adds one hint to the default 60, stores 8 right answers and counts
        // one game.
        assertEquals(61, App.prefs().getInt("wskaz", 60));
        assertEquals(8, App.prefs().getInt("ileprawidlowych", 0));
        assertEquals(1, App.prefs().getInt("ilerozgrywek", 0));
        assertTrue(played(round.dobze));

        // Play again restarts the same activity at question 1 rather than opening a new one.
        win.findViewById(IdResources.zagrajponownie).performClick();
        assertEquals(1, round.numer_pytania);
        assertEquals("1/8", ((TextView) round.findViewById(IdResources.ktorepytanie)).getText().toString());
    }

    @Test
    public void aWrongAnswerShowsTheRightOneAndTheScore() {
        Trening round = open();
        // The first answer is right, so the score in the result dialog is 1. After 600 ms the next
        // question is answered wrongly.
        answer(round, true);
        App.idle(600);
        Button wrong = answer(round, false);
        // 1100 ms lets the wrong answer's delayed steps run: the right button is marked and the
        // result dialog opens.
        App.idle(1100);

        assertEquals(Drawables.przyciskhaslo_zlaodpowiedz, shadowOf(wrong.getBackground()).getCreatedFromResId());
        Button right = round.findViewById(ANSWERS[round.identyfikator_poprawnej_odpowiedzi - 1]);
        assertEquals(Drawables.poprawnaodpowiedz, shadowOf(right.getBackground()).getCreatedFromResId());
        Dialog result = App.dialog();
        assertEquals("Wrong answer!", text(result, IdResources.zlaodpowiedzlubkoniecczasu));
        assertEquals("1", text(result, IdResources.ilenaosiem));
        assertEquals(1, App.prefs().getInt("ilerozgrywek", 0));
        assertTrue(played(round.zle));

        // Back to menu finishes the round's activity.
        result.findViewById(IdResources.powrotdomenu).performClick();
        assertTrue(round.isFinishing());
    }

    @Test
    public void theEndOfTheTimeEndsTheRound() {
        // yyy is stored as 0 before the round opens; it is the same setting that the settings
        // screen writes when it stops.
        App.settings().edit().putInt("yyy", 0).commit();
        Trening round = open();
        // After 14 s the countdown shows 1. A further 3.1 s passes the end of the time and lets
        // the result dialog appear.
        App.idle(14000);
        assertEquals("1", ((TextView) round.findViewById(IdResources.czas)).getText().toString());
        App.idle(3100);

        Dialog result = App.dialog();
        assertEquals("Time is up!", text(result, IdResources.zlaodpowiedzlubkoniecczasu));
        // Nothing was answered, so the score is 0, but the round still counts as one game.
        assertEquals("0", text(result, IdResources.ilenaosiem));
        assertEquals(1, App.prefs().getInt("ilerozgrywek", 0));
        assertFalse(played(round.zle));
    }
}
