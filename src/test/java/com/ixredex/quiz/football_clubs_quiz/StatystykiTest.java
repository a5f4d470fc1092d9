/*
 * Checks the statistics screen against progress that each test seeds before the screen is built:
 * solved clubs go into the club records, and hint values go into the shared preferences. The first
 * test reaches the screen from the main menu's bbest button. The second test starts the screen
 * directly.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import app.quiz.ui.IdResources;

@RunWith(RobolectricTestRunner.class)
public class StatystykiTest {

    @Test
    public void statisticsShowProgressHintsAndTheInstallDate() throws Exception {
        // Clubs 571 to 600 are marked solved, which is 30 clubs, so the screen shows 30 out of
        // 600.
        App.markSolved(App.clubs(571, 600));
        // wskaz and ilewyk get values that differ from their defaults, so t6 and t8 can be seen to
        // show the stored numbers.
        App.prefs().edit().putInt("wskaz", 42).putInt("ilewyk", 18).commit();
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        App.click(menu, IdResources.bbest);
        Statystyki screen = App.follow(menu, Statystyki.class);

        assertEquals("30/600", App.text(screen, IdResources.t2));
        assertEquals("3/25", App.text(screen, IdResources.t4));
        assertEquals("42", App.text(screen, IdResources.t6));
        assertEquals("18", App.text(screen, IdResources.t8));
        // The expected date comes from the package manager's first install time, formatted day
        // first, so the check holds whatever time the test environment reports.
        long installed = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).firstInstallTime;
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(installed), App.text(screen, IdResources.t10));
    }

    @Test
    public void openLevelsStopAt25AndHintsDefaultTo60() {
        // With 360 clubs solved the open-level count shows 25/25, so it is capped at 25. The unset
        // wskaz and ilewyk read as 60 and 0.
        App.markSolved(App.clubs(1, 360));
        Statystyki screen = Robolectric.buildActivity(Statystyki.class).setup().get();
        assertEquals("25/25", App.text(screen, IdResources.t4));
        assertEquals("60", App.text(screen, IdResources.t6));
        assertEquals("0", App.text(screen, IdResources.t8));
    }
}
