/*
 * Checks Poziom, the grid of one level's 24 clubs: its title, crest images and solved marks. It
 * checks that rebinding a reused view clears an old mark, and what tapping an unsolved club and a
 * solved club opens. The second test checks that coming back from a solved puzzle marks that club.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.quiz.ui.Drawables;
import app.quiz.ui.IdResources;
import app.quiz.ui.ImageAdapter;

@RunWith(RobolectricTestRunner.class)
public class LevelGridTest {

    /**
     * Scrolls the position into view and idles so the RecyclerView lays it out; otherwise there
     * may be no view holder for it yet.
     */
    private static View item(Poziom grid, int position) {
        RecyclerView list = grid.findViewById(IdResources.dataList);
        list.scrollToPosition(position);
        App.idle(10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean marked(Poziom grid, int position) {
        return App.shown(item(grid, position).findViewById(IdResources.image1));
    }

    @Test
    public void gridShowsTheLevelsCrestsAndOpensAPuzzle() {
        // Position p of level n is club 24(n-1) + p + 1, so club 26 is position 1 of level 2 and
        // club 48 is position 23.
        App.markSolved(26);
        Poziom grid = Robolectric.buildActivity(Poziom.class, new Intent().putExtra("ktorypoziom", 2)).setup().get();

        assertEquals("Level 2", ((TextView) grid.findViewById(IdResources.poziomm)).getText().toString());
        RecyclerView list = grid.findViewById(IdResources.dataList);
        assertEquals(24, list.getAdapter().getItemCount());
        ImageView last = item(grid, 23).findViewById(IdResources.ob1);
        assertEquals(Drawables.km48, shadowOf(last.getDrawable()).getCreatedFromResId());
        assertTrue(marked(grid, 1));
        assertFalse(marked(grid, 2));
        // The marked club's view, reused for an unmarked club as the list does when scrolling.
        ImageAdapter.ImageViewHolder reused = (ImageAdapter.ImageViewHolder) list.findViewHolderForAdapterPosition(1);
        ((ImageAdapter) list.getAdapter()).onBindViewHolder(reused, 2);
        assertFalse(App.shown(reused.lockView));
        ((ImageAdapter) list.getAdapter()).onBindViewHolder(reused, 1);

        item(grid, 2).performClick();
        UkladankazLiter puzzle = App.follow(grid, UkladankazLiter.class);
        // Position 2 of level 2 opens club 27 in puzzle type 0.
        assertEquals(27, puzzle.levelIndex);
        assertEquals(0, puzzle.levelType);
        item(grid, 1).performClick();
        // A solved club starts a screen whose intent carries the club number and zalczynie = 1.
        Intent solved = shadowOf(grid).getNextStartedActivity();
        assertEquals(26, solved.getIntExtra("ktoryobrazekz350", 0));
        assertEquals(1, solved.getExtras().getInt("zalczynie"));
    }

    @Test
    public void comingBackAfterASolveMarksTheClub() {
        ActivityController<Poziom> controller =
                Robolectric.buildActivity(Poziom.class, new Intent().putExtra("ktorypoziom", 3)).setup();
        Poziom grid = controller.get();
        assertFalse(marked(grid, 4));

        item(grid, 4).performClick();
        UkladankazLiter puzzle = App.follow(grid, UkladankazLiter.class);
        // The grid is paused and stopped as Android would do, so that restarting it later runs its
        // refresh.
        controller.pause().stop();
        Puzzles.solve(puzzle);
        puzzle.onBackPressed();
        controller.restart().start().resume();

        // Club 53 is position 4 of level 3 (48 + 4 + 1).
        assertEquals("1", App.solved(53));
        assertTrue(marked(grid, 4));
    }
}
