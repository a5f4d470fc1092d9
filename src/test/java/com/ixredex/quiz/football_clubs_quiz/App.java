package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the tests share: the app's context, its stores, and following the screens it starts. */
final class App {
    private App() {
    }

    static Context context() {
        return InstrumentationRegistry.getInstrumentation().getTargetContext();
    }

    /** The main preferences, "wszystkie35". */
    static SharedPreferences prefs() {
        return context().getSharedPreferences("wszystkie35", Context.MODE_PRIVATE);
    }

    /** The sound and vibration settings, "asdfg". */
    static SharedPreferences settings() {
        return context().getSharedPreferences("asdfg", Context.MODE_PRIVATE);
    }

    static void markSolved(int... clubs) {
        BazaDanych db = new BazaDanych(context()).openDatabase();
        for (int club : clubs) {
            db.markZaliczone(club);
        }
        db.closeDatabase();
    }

    /** Clubs from to to, both included. */
    static int[] clubs(int from, int to) {
        int[] clubs = new int[to - from + 1];
        for (int i = 0; i < clubs.length; i++) {
            clubs[i] = from + i;
        }
        return clubs;
    }

    static String solved(int club) {
        BazaDanych db = new BazaDanych(context()).openDatabase();
        String value = db.getZaliczone(club);
        db.closeDatabase();
        return value;
    }

    /** Lets ms milliseconds pass on the main thread, a millisecond at a time, as its tasks come due. */
    static void idle(long ms) {
        for (long i = 0; i < ms; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(10);
    }

    /** The intent of the last startActivity of from, checked to open the expected screen. */
    static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        ResolveInfo target = from.getPackageManager().resolveActivity(next, 0);
        assertNotNull("nothing answers " + next, target);
        assertEquals(expected.getName(), target.activityInfo.name);
        return next;
    }

    /** The screen that the last startActivity of from opens, as Android resolves its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the latest yes/no question with its button (AlertDialog.BUTTON_POSITIVE or _NEGATIVE). */
    static void answer(int which) {
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no question was asked", question);
        question.getButton(which).performClick();
        idle(10);
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
