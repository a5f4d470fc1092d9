package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.robolectric.Robolectric;

/** Plays the letter puzzle as a person does: by its tiles, cells and swipes. */
final class Puzzles {
    private Puzzles() {
    }

    /** The puzzle of a club as the level grid opens it. */
    static UkladankazLiter open(int club, int solved) {
        Intent intent = new Intent(App.context(), UkladankazLiter.class)
                .putExtra("ktoryobrazekz350", club).putExtra("zalczynie", (Integer) solved);
        return Robolectric.buildActivity(UkladankazLiter.class, intent).setup().get();
    }

    static Button tile(UkladankazLiter puzzle, int i) {
        return puzzle.findViewById(puzzle.letterButtonIds[i]);
    }

    static Button cell(UkladankazLiter puzzle, int i) {
        return puzzle.findViewById(puzzle.answerButtonIds[i]);
    }

    /** Taps a shown tile that carries the letter. */
    static void tap(UkladankazLiter puzzle, char letter) {
        for (int i = 0; i < 16; i++) {
            Button tile = tile(puzzle, i);
            if (App.shown(tile) && tile.getText().toString().equals(String.valueOf(letter))) {
                tile.performClick();
                App.idle(10);
                return;
            }
        }
        fail("no tile shows " + letter);
    }

    /** Taps, in the answer's order, the letters that its cells do not hold yet. */
    static void solve(UkladankazLiter puzzle) {
        for (int i = 0; i < puzzle.answer.length(); i++) {
            char letter = puzzle.answer.charAt(i);
            if (Character.isLetter(letter) && puzzle.answerIndexes[i] == -1) {
                tap(puzzle, letter);
            }
        }
    }

    static int shownTiles(UkladankazLiter puzzle) {
        int shown = 0;
        for (int i = 0; i < 16; i++) {
            shown += App.shown(tile(puzzle, i)) ? 1 : 0;
        }
        return shown;
    }

    /** A quick horizontal swipe over the screen: to the left moves to the next club. */
    static void swipe(UkladankazLiter puzzle, boolean toTheLeft) {
        long t = SystemClock.uptimeMillis();
        float from = toTheLeft ? 600 : 100;
        float to = toTheLeft ? 100 : 600;
        puzzle.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 500, 0));
        puzzle.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 510, 0));
        puzzle.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 520, 0));
        App.idle(10);
    }

    /** The same swipe over a view that takes its own touches. */
    static void swipeOver(View view, boolean toTheLeft) {
        long t = SystemClock.uptimeMillis();
        float from = toTheLeft ? 300 : 20;
        float to = toTheLeft ? 20 : 300;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 60, 0));
        App.idle(10);
    }
}
