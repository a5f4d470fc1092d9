package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import app.quiz.ui.IdResources;

@RunWith(RobolectricTestRunner.class)
public class StatystykiTest {

    private static String text(Statystyki screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsShowProgressHintsAndTheInstallDate() throws Exception {
        int[] clubs = new int[30];
        for (int i = 0; i < clubs.length; i++) {
            clubs[i] = 571 + i;
        }
        App.markSolved(clubs);
        App.prefs().edit().putInt("wskaz", 42).putInt("ilewyk", 18).commit();
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        App.click(menu, IdResources.bbest);
        Statystyki screen = App.follow(menu, Statystyki.class);

        assertEquals("30/600", text(screen, IdResources.t2));
        assertEquals("3/25", text(screen, IdResources.t4));
        assertEquals("42", text(screen, IdResources.t6));
        assertEquals("18", text(screen, IdResources.t8));
        long installed = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).firstInstallTime;
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(installed), text(screen, IdResources.t10));
    }

    @Test
    public void openLevelsStopAt25AndHintsDefaultTo60() {
        int[] clubs = new int[360];
        for (int i = 0; i < clubs.length; i++) {
            clubs[i] = i + 1;
        }
        App.markSolved(clubs);
        Statystyki screen = Robolectric.buildActivity(Statystyki.class).setup().get();
        assertEquals("25/25", text(screen, IdResources.t4));
        assertEquals("60", text(screen, IdResources.t6));
        assertEquals("0", text(screen, IdResources.t8));
    }
}
