/*
 * Runs the two four-answer quizzes through the same checks. These cover the question shown and its
 * answers, moving on and storing progress under each quiz's own key, and losing the heart and then
 * the round on wrong answers. They also cover three priced hints, rewards and dialogs tied to
 * question numbers, and the end at question 600. The helpers read the right slot, the question and
 * the ad from each activity's own fields, so each test can loop over MODES.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import app.quiz.ui.IdResources;

/** The four-clubs (CzteryKluby) and four-crests (CzteryHerby) quizzes, each test run on both. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Answer buttons by slot. The quizzes number the right slot from 1, so slot s is ANSWERS[s -
     * 1].
     */
    private static final int[] ANSWERS = {IdResources.przycisk1, IdResources.przycisk2, IdResources.przycisk3,
            IdResources.przycisk4};

    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] MODES = new Class[] {CzteryKluby.class, CzteryHerby.class};

    /**
     * Stores the start question under the quiz's key before building it, so the quiz opens on that
     * question.
     */
    private static Activity open(Class<? extends Activity> mode, int question) {
        App.prefs().edit().putInt(key(mode), question).commit();
        return Robolectric.buildActivity(mode).setup().get();
    }

    /**
     * CzteryKluby keeps its progress under 1herb4kluby and CzteryHerby under 1klub4herby, the same
     * keys the mode-choice screen counts from.
     */
    private static String key(Class<?> mode) {
        return mode == CzteryKluby.class ? "1herb4kluby" : "1klub4herby";
    }

    private static int right(Activity quiz) {
        return quiz instanceof CzteryKluby ? ((CzteryKluby) quiz).correctAnswerSlot : ((CzteryHerby) quiz).correctButton;
    }

    private static int question(Activity quiz) {
        return quiz instanceof CzteryKluby ? ((CzteryKluby) quiz).progress : ((CzteryHerby) quiz).progress;
    }

    /**
     * A wrong answer takes the lowest-numbered shown slot that is not the right one; checking that
     * the slot is shown matters once hints have hidden buttons.
     */
    private static void answer(Activity quiz, boolean correctly) {
        int slot = right(quiz);
        if (!correctly) {
            slot = 1;
            while (slot == right(quiz) || !App.shown(quiz.findViewById(ANSWERS[slot - 1]))) {
                slot++;
            }
        }
        App.click(quiz, ANSWERS[slot - 1]);
    }

    private static int shownAnswers(Activity quiz) {
        int shown = 0;
        for (int id : ANSWERS) {
            shown += App.shown(quiz.findViewById(id)) ? 1 : 0;
        }
        return shown;
    }

    /**
     * Builds a club's name as the quiz displays it: the first ;-separated field of the string
     * resource k<number>, with ? turned into a space and > dropped.
     */
    private static String club(int number) {
        String data = App.context().getString(
                App.context().getResources().getIdentifier("k" + number, "string", App.context().getPackageName()));
        return data.split(";")[0].replace("?", " ").replace(">", "");
    }

    @Test
    public void fourClubsShowsACrestAndFourNamesOfItsBand() {
        CzteryKluby quiz = (CzteryKluby) Robolectric.buildActivity(CzteryKluby.class).setup().get();
        // The first question is clubOrder[0], club 24, in the band of clubs 1 to 36.
        assertEquals(24, quiz.currentClubId);
        assertEquals(R.drawable.ka24, shadowOf(quiz.clubLogo.getDrawable()).getCreatedFromResId());
        assertEquals(club(24), ((Button) quiz.findViewById(ANSWERS[right(quiz) - 1])).getText().toString());
        // Every name offered must belong to the club's band of 36, and all four must differ.
        Set<String> band = new HashSet<>();
        for (int i = 1; i <= 36; i++) {
            band.add(club(i));
        }
        Set<String> names = new HashSet<>();
        for (int id : ANSWERS) {
            String name = ((Button) quiz.findViewById(id)).getText().toString();
            assertTrue(name, band.contains(name));
            names.add(name);
        }
        assertEquals(4, names.size());
    }

    @Test
    public void fourCrestsShowsANameAndFourCrestsOfItsBand() {
        CzteryHerby quiz = (CzteryHerby) open(CzteryHerby.class, 37);
        // Question 37 is clubIds[36], club 61, in the band of clubs 37 to 72.
        assertEquals(61, quiz.clubNumber);
        assertEquals(club(61), ((TextView) quiz.findViewById(IdResources.nazwaklubu)).getText().toString());
        Set<Integer> crests = new HashSet<>();
        for (int slot = 1; slot <= 4; slot++) {
            ImageButton answer = quiz.findViewById(ANSWERS[slot - 1]);
            // The crest's resource entry name, after its first two characters, is parsed as the
            // club number. It must fall in 37 to 72, and only the right slot may show club 61.
            int crest = shadowOf(answer.getDrawable()).getCreatedFromResId();
            String name = quiz.getResources().getResourceEntryName(crest);
            int number = Integer.parseInt(name.substring(2));
            assertTrue(name, number >= 37 && number <= 72);
            assertEquals(slot == right(quiz), number == 61);
            crests.add(crest);
        }
        assertEquals(4, crests.size());
    }

    @Test
    public void aRightAnswerMovesOnAndLeavingStoresTheQuestion() {
        for (Class<? extends Activity> mode : MODES) {
            Activity quiz = open(mode, 1);
            // Two right answers from question 1 lead to question 3. The key is written at once,
            // not only on leaving.
            answer(quiz, true);
            answer(quiz, true);
            assertEquals(3, question(quiz));
            assertEquals("3/600", ((TextView) quiz.findViewById(IdResources.ktorepytanie)).getText().toString());
            assertEquals(3, App.prefs().getInt(key(mode), 0));
            quiz.onBackPressed();
            assertEquals(3, App.prefs().getInt(key(mode), 0));
        }
    }

    @Test
    public void theFirstWrongAnswerCostsTheHeartAndTheNextEndsTheRound() {
        for (Class<? extends Activity> mode : MODES) {
            Activity quiz = open(mode, 5);
            // The first wrong answer hides the heart and keeps the round going. The second
            // finishes the activity, and the stored question stays 5.
            answer(quiz, false);
            assertFalse(App.shown(quiz.findViewById(IdResources.serce1)));
            assertFalse(quiz.isFinishing());
            answer(quiz, false);
            assertTrue(quiz.isFinishing());
            assertEquals(5, App.prefs().getInt(key(mode), 0));
        }
    }

    @Test
    public void hintsHideWrongAnswersOrAnswerAfterAYes() {
        for (Class<? extends Activity> mode : MODES) {
            // Hints are reset for each mode because preferences carry over between loop passes.
            // The three hints cost 1, 2 and 3: the first hides one wrong answer, the second leaves
            // only the right one, and the third answers. 60 - 6 = 54, and ilewyk counts the 6
            // spent.
            App.prefs().edit().putInt("wskaz", 60).putInt("ilewyk", 0).commit();
            Activity quiz = open(mode, 1);
            App.click(quiz, IdResources.pod0);
            App.answer(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(4, shownAnswers(quiz));
            App.click(quiz, IdResources.pod0);
            App.answer(AlertDialog.BUTTON_POSITIVE);
            assertEquals(3, shownAnswers(quiz));
            assertEquals(59, App.prefs().getInt("wskaz", 0));

            App.click(quiz, IdResources.pod1);
            App.answer(AlertDialog.BUTTON_POSITIVE);
            assertEquals(1, shownAnswers(quiz));
            assertTrue(App.shown(quiz.findViewById(ANSWERS[right(quiz) - 1])));
            assertEquals(57, App.prefs().getInt("wskaz", 0));

            App.click(quiz, IdResources.pod2);
            App.answer(AlertDialog.BUTTON_POSITIVE);
            assertEquals(2, question(quiz));
            assertEquals(54, App.prefs().getInt("wskaz", 0));
            assertEquals(6, App.prefs().getInt("ilewyk", 0));
        }
    }

    @Test
    public void withTooFewHintsEachHintSaysSo() {
        for (Class<? extends Activity> mode : MODES) {
            // With no hints, each hint only shows a toast and never opens a confirmation.
            App.prefs().edit().putInt("wskaz", 0).commit();
            Activity quiz = open(mode, 1);
            for (int hint : new int[] {IdResources.pod0, IdResources.pod1, IdResources.pod2}) {
                App.click(quiz, hint);
                assertEquals("Not enough hints", ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void everyFifteenthRightAnswerGivesAHint() {
        for (Class<? extends Activity> mode : MODES) {
            App.prefs().edit().putInt("wskaz", 60).commit();
            // Answering question 14 gives nothing. Answering question 15 adds one hint, 60 to 61,
            // and updates the counter.
            Activity quiz = open(mode, 14);
            answer(quiz, true);
            assertEquals(60, App.prefs().getInt("wskaz", 0));
            answer(quiz, true);
            assertEquals(61, App.prefs().getInt("wskaz", 0));
            assertEquals("61", ((TextView) quiz.findViewById(IdResources.ilewskaz)).getText().toString());
        }
    }

    @Test
    public void anAdIsLoadedAt65AndShownAt70() {
        for (Class<? extends Activity> mode : MODES) {
            // Answering question 65 leaves a loaded interstitial. After questions 66 to 70 the
            // quiz is on 71 and no longer holds it.
            Activity quiz = open(mode, 65);
            answer(quiz, true);
            assertNotNull(quiz instanceof CzteryKluby ? ((CzteryKluby) quiz).interstitialAd
                    : ((CzteryHerby) quiz).interstitialAd);
            for (int i = 66; i <= 70; i++) {
                answer(quiz, true);
            }
            assertEquals(71, question(quiz));
            assertNull(quiz instanceof CzteryKluby ? ((CzteryKluby) quiz).interstitialAd
                    : ((CzteryHerby) quiz).interstitialAd);
        }
    }

    @Test
    public void question326AsksForARatingUntilRated() {
        for (Class<? extends Activity> mode : MODES) {
            // The rating flag is cleared so each mode starts unrated. Answering question 326 shows
            // the rating dialog, whose button opens the Play Store and stores the flag. Answering
            // 326 again then makes no new dialog, so the latest one is still the first.
            App.prefs().edit().putInt("czyocenionagra", 0).commit();
            Activity quiz = open(mode, 326);
            answer(quiz, true);
            Dialog rate = App.dialog();
            assertTrue(rate.isShowing());
            rate.findViewById(IdResources.ocenaplikacje).performClick();
            assertEquals("com.android.vending", shadowOf(quiz).getNextStartedActivity().getPackage());
            assertEquals(1, App.prefs().getInt("czyocenionagra", 0));
            rate.dismiss();

            Activity again = open(mode, 326);
            answer(again, true);
            assertTrue(App.dialog() == rate);
        }
    }

    @Test
    public void after600TheWinDialogStores601() {
        for (Class<? extends Activity> mode : MODES) {
            // 601, the value stored after a finished quiz, opens on question 600. Answering it
            // shows the win dialog with 600 and keeps 601 stored, and the dialog's menu button
            // finishes the quiz.
            Activity quiz = open(mode, 601);
            assertEquals(600, question(quiz));
            answer(quiz, true);
            Dialog win = App.dialog();
            assertTrue(win.isShowing());
            assertEquals("600", ((TextView) win.findViewById(IdResources.ilenaosiem)).getText().toString());
            assertEquals(601, App.prefs().getInt(key(mode), 0));
            win.findViewById(IdResources.powrotdomenu).performClick();
            assertTrue(quiz.isFinishing());
        }
    }
}
