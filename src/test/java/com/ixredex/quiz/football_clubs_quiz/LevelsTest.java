/*
 * Checks Poziomy, the level list: solved counts out of 24 per level, lock icons, the message for a
 * locked level, and opening a level's grid. It also checks that coming back after a solve updates
 * the counts and unlocks the next level.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.quiz.ui.IdResources;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /** The row of a level (1-based), scrolled into view. */
    private static View row(Poziomy screen, int level) {
        RecyclerView list = screen.findViewById(IdResources.dataList1);
        list.scrollToPosition(level - 1);
        App.idle(10);
        return list.findViewHolderForAdapterPosition(level - 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void levelListShowsCountsAndOpensAnOpenLevel() {
        // These give 20 solved clubs in level 1 (clubs 1 to 20) and 9 in level 2 (clubs 25 to 33).
        App.markSolved(App.clubs(1, 20));
        App.markSolved(App.clubs(25, 33));
        WyborTrybu modes = Robolectric.buildActivity(WyborTrybu.class).setup().get();
        App.click(modes, IdResources.button1);
        Poziomy screen = App.follow(modes, Poziomy.class);

        assertEquals("Level 1", text(row(screen, 1), IdResources.poziom));
        assertEquals("20/24", text(row(screen, 1), IdResources.ile24));
        assertEquals("9/24", text(row(screen, 2), IdResources.ile24));
        assertEquals("Level 25", text(row(screen, 25), IdResources.poziom));
        // 29 solved open 29 / 14 + 1 = 3 levels.
        assertFalse(App.shown(row(screen, 3).findViewById(IdResources.klodka)));
        assertTrue(App.shown(row(screen, 4).findViewById(IdResources.klodka)));

        row(screen, 3).performClick();
        Poziom grid = App.follow(screen, Poziom.class);
        assertEquals(3, grid.poziom);
    }

    @Test
    public void lockedLevelSaysHowManyMoreAreNeeded() {
        // 13 solved opens only level 1. Level 2 needs 14 solved (1 more) and level 3 needs 28 (15
        // more), as the two messages say.
        App.markSolved(App.clubs(1, 13));
        Poziomy screen = Robolectric.buildActivity(Poziomy.class).setup().get();

        row(screen, 2).performClick();
        assertEquals("You need 1 more solved crest to unlock this level", ShadowToast.getTextOfLatestToast());
        row(screen, 3).performClick();
        assertEquals("You need 15 more solved crests to unlock this level", ShadowToast.getTextOfLatestToast());
        // A tap on a locked level only shows the message and starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void solveRefreshesItsLevelAndOpensTheNextOnReturn() {
        App.markSolved(App.clubs(1, 13));
        ActivityController<Poziomy> controller = Robolectric.buildActivity(Poziomy.class).setup();
        Poziomy screen = controller.get();
        assertTrue(App.shown(row(screen, 2).findViewById(IdResources.klodka)));

        row(screen, 1).performClick();
        Poziom grid = App.follow(screen, Poziom.class);
        controller.pause().stop();
        // A 14th solve reaches the 14 needed for level 2 while the list is stopped.
        App.markSolved(14);
        grid.finish();
        controller.restart().start().resume();
        // Lets updates posted on resume run before the rows are read.
        App.idle(10);

        assertEquals("14/24", text(row(screen, 1), IdResources.ile24));
        assertFalse(App.shown(row(screen, 2).findViewById(IdResources.klodka)));
        row(screen, 2).performClick();
        assertEquals(2, App.follow(screen, Poziom.class).poziom);
    }
}
