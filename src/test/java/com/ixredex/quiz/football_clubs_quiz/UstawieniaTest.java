/*
 * Checks the settings screen: the language choice, the sound and vibration switches, the rate and
 * developer-page buttons, and the progress reset. The helpers open the screen from the main menu's
 * bustaw button and read button labels. They also write or read a club's letter layout through
 * BazaDanych, opening and closing the database around each call. Tests seed the database or
 * preferences first, so the change made by the screen's action can be seen afterwards.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.quiz.ui.IdResources;

@RunWith(RobolectricTestRunner.class)
public class UstawieniaTest {

    private static Ustawienia open() {
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        App.click(menu, IdResources.bustaw);
        return App.follow(menu, Ustawienia.class);
    }

    private static String label(Ustawienia screen, int id) {
        return ((Button) screen.findViewById(id)).getText().toString();
    }

    /**
     * The layout is seeded with a non-zero value so that a reset back to "0" shows in the checks.
     */
    private static void setLayout(int club, String layout) {
        BazaDanych db = new BazaDanych(App.context()).openDatabase();
        db.setLetters16(club, layout);
        db.closeDatabase();
    }

    /**
     * Reads the layout stored under uklad1 for the club.
     */
    private static String layout(int club) {
        BazaDanych db = new BazaDanych(App.context()).openDatabase();
        String layout = (String) db.getLetterLayouts(club).get("uklad1");
        db.closeDatabase();
        return layout;
    }

    @Test
    public void eachLanguageIsStoredAndTheScreenRestartsInIt() {
        int[] choices = {IdResources.angielski, IdResources.hiszpanski, IdResources.polski, IdResources.niemiecki,
                IdResources.francuski, IdResources.portugalski_portugalia, IdResources.portugalski_brazylia};
        String[][] locales = {{"en", "GB"}, {"es", "ES"}, {"pl", "PL"}, {"de", "DE"}, {"fr", "FR"}, {"pt", "PT"},
                {"pt", "BR"}};
        // file_lang holds the chosen language under key_lang and the country under key_country.
        SharedPreferences language = App.context().getSharedPreferences("file_lang", Context.MODE_PRIVATE);
        ActivityController<Ustawienia> controller = Robolectric.buildActivity(Ustawienia.class).setup();
        // One controller is reused for all seven choices, so each pass also checks that the same
        // screen now runs in the new locale. The layout is seeded again on each pass because each
        // choice sets it back to "0".
        for (int i = 0; i < choices.length; i++) {
            setLayout(4, "5,6");
            App.click(controller.get(), IdResources.b0);
            App.dialog().findViewById(choices[i]).performClick();
            // 10 ms lets the work posted by the choice run before the stored values and the locale
            // are read.
            App.idle(10);

            assertEquals(locales[i][0], language.getString("key_lang", ""));
            assertEquals(locales[i][1], language.getString("key_country", ""));
            assertEquals("0", layout(4));
            assertEquals(new Locale(locales[i][0], locales[i][1]),
                    controller.get().getResources().getConfiguration().locale);
        }
    }

    @Test
    public void soundAndVibrationSwitchAndAreStoredWhenTheScreenStops() {
        ActivityController<Ustawienia> controller = Robolectric.buildActivity(Ustawienia.class).setup();
        Ustawienia screen = controller.get();
        assertEquals("Sound: on", label(screen, IdResources.b1));
        // Each click flips one switch and its label at once. yyy stays 1 until the screen stops,
        // when the switch values are stored.
        App.click(screen, IdResources.b1);
        App.click(screen, IdResources.b2);
        assertEquals("Sound: off", label(screen, IdResources.b1));
        assertEquals("Vibration: off", label(screen, IdResources.b2));
        assertEquals(1, App.settings().getInt("yyy", 1));

        controller.pause().stop();
        assertEquals(0, App.settings().getInt("yyy", 1));
        assertEquals(0, App.settings().getInt("xxx", 1));
        // A letter puzzle opened after the stop reads both stored values as 0.
        UkladankazLiter puzzle = Puzzles.open(1, 0);
        assertEquals(0, puzzle.soundEnabled);
        assertEquals(0, puzzle.vibrateEnabled);

        // A new settings screen reads the stored vibration value back as off, and one click turns
        // it on again.
        Ustawienia again = Robolectric.buildActivity(Ustawienia.class).setup().get();
        assertEquals("Vibration: off", label(again, IdResources.b2));
        App.click(again, IdResources.b2);
        assertEquals("Vibration: on", label(again, IdResources.b2));
    }

    @Test
    public void rateAndDeveloperPageNeedTheNetworkAndFallBackToTheWebPage() {
        Ustawienia screen = open();
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the rate button only shows a toast and starts nothing. The saved
        // network info is put back afterwards for the next checks.
        shadowOf(network).setActiveNetworkInfo(null);
        App.click(screen, IdResources.b3);
        assertEquals("Check your network connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(network).setActiveNetworkInfo(online);

        App.click(screen, IdResources.b3);
        // With a network, the rate button sends the app's store page to the Play Store package.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixredex.quiz.football_clubs_quiz",
                store.getDataString());

        // Robolectric now fails any started intent that no activity resolves. The developer button
        // then ends up in InfoKluby, whose web view loads the developer page on the web.
        shadowOf((Application) App.context()).checkActivities(true);
        App.click(screen, IdResources.b5);
        InfoKluby page = App.follow(screen, InfoKluby.class);
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID",
                shadowOf(page.myWebView).getLastLoadedUrl());
    }

    @Test
    public void resetClearsProgressAfterAYesBehindASpinner() throws Exception {
        // Club 5 gets a solved mark, a layout and a pointer, and both mode counters are set to
        // values other than 1, so the reset's effect on each can be seen.
        App.markSolved(5);
        setLayout(5, "1,2");
        BazaDanych db = new BazaDanych(App.context()).openDatabase();
        db.setPointer(5, 3);
        db.closeDatabase();
        App.prefs().edit().putInt("1herb4kluby", 77).putInt("1klub4herby", 88).commit();
        Ustawienia screen = open();

        App.click(screen, IdResources.b6);
        // Answering no leaves club 5 solved.
        App.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", App.solved(5));

        App.click(screen, IdResources.b6);
        App.answer(AlertDialog.BUTTON_POSITIVE);
        // The reset runs behind a spinner and reports Done in a toast. The loop waits in real
        // time, idling the main looper in small steps, for up to 5 s until a toast appears.
        long until = System.currentTimeMillis() + 5000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < until) {
            Thread.sleep(10);
            App.idle(1);
        }
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // The reset sets the solved mark, the layout and the pointer back to "0", and both mode
        // counters back to 1.
        assertEquals("0", App.solved(5));
        assertEquals("0", layout(5));
        // The same BazaDanych object is reopened to read the pointer after the reset.
        db.openDatabase();
        assertEquals("0", db.getPointer(5));
        db.closeDatabase();
        assertEquals(1, App.prefs().getInt("1herb4kluby", 0));
        assertEquals(1, App.prefs().getInt("1klub4herby", 0));
    }
}
