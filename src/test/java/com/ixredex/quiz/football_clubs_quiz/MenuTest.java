/*
 * Checks that the launcher intent opens Soccerquiz with six labelled, visible buttons, and saves a
 * picture of the screen. It checks that five of the buttons open their screens and Exit finishes
 * the menu. It checks that the first start stores the install date once and starts ads after
 * consent. It also checks that a saved language is applied, and that changing it while the menu is
 * stopped restarts the menu and resets the letter layouts.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.quiz.ui.IdResources;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The README's start command: the launcher's intent opens the menu, saved as target/screens/menu.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launcherOpensMenu() throws Exception {
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        // Asks the package manager for the launcher intent and checks that its component is
        // Soccerquiz.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Soccerquiz.class.getName(), launch.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(Soccerquiz.class, launch).setup().get();

        int[] ids = {IdResources.bstart, IdResources.btrening, IdResources.bbest, IdResources.bustaw,
                IdResources.bsklep, IdResources.bexit};
        String[] labels = {"Start", "Training", "Statistics", "Settings", "Shop", "Exit"};
        for (int i = 0; i < ids.length; i++) {
            Button button = menu.findViewById(ids[i]);
            assertEquals(labels[i], button.getText().toString());
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        save(menu, "menu");
    }

    @Test
    public void menuButtonsOpenTheirScreensAndExitCloses() {
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        int[] ids = {IdResources.bstart, IdResources.btrening, IdResources.bbest, IdResources.bustaw,
                IdResources.bsklep};
        // Java cannot create a generic array, so a raw array is used and the warning is
        // suppressed.
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[] {WyborTrybu.class, Trening.class, Statystyki.class,
                Ustawienia.class, Sklep.class};
        // After each click, App.next checks that the most recently started intent resolves to the
        // expected screen.
        for (int i = 0; i < ids.length; i++) {
            App.click(menu, ids[i]);
            App.next(menu, screens[i]);
        }
        App.click(menu, IdResources.bexit);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theFirstStartStoresTheInstallDateOnceAndStartsAdsAfterConsent() {
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        assertEquals(today, App.prefs().getString("datainstalacji", ""));
        assertTrue(menu.consentInformation.canRequestAds());
        assertTrue(menu.isMobileAdsInitializeCalled.get());

        // commit() writes synchronously, so the next menu already sees this date and must leave it
        // unchanged.
        App.prefs().edit().putString("datainstalacji", "01.02.2003").commit();
        Robolectric.buildActivity(Soccerquiz.class).setup();
        assertEquals("01.02.2003", App.prefs().getString("datainstalacji", ""));
    }

    @Test
    public void theSavedLanguageIsAppliedAndAChangeElsewhereRestartsTheMenu() {
        SharedPreferences language = App.context().getSharedPreferences("file_lang", Context.MODE_PRIVATE);
        language.edit().putString("key_lang", "pl").putString("key_country", "PL").commit();
        ActivityController<Soccerquiz> controller = Robolectric.buildActivity(Soccerquiz.class).setup();
        Soccerquiz menu = controller.get();
        assertEquals(new Locale("pl", "PL"), menu.getResources().getConfiguration().locale);
        assertEquals("Trening", App.text(menu, IdResources.btrening));
        App.click(menu, IdResources.bustaw);
        Ustawienia settings = App.follow(menu, Ustawienia.class);
        assertEquals("Język", App.text(settings, IdResources.b0));
        assertEquals("Dźwięk: włączony", App.text(settings, IdResources.b1));
        assertEquals("Zresetuj postęp", App.text(settings, IdResources.b6));
        BazaDanych db = new BazaDanych(App.context()).openDatabase();
        // A letter layout is stored before the language change, so the test can see the change
        // reset it.
        db.setLetters16(9, "1,2,3");
        db.closeDatabase();

        // The language is changed while the menu is stopped; the menu has to notice it when it
        // comes back.
        controller.pause().stop();
        language.edit().putString("key_country", "BR").putString("key_lang", "pt").commit();
        controller.restart().start().resume();
        // The menu finishes itself and starts a new Soccerquiz.
        assertTrue(menu.isFinishing());
        assertEquals(Soccerquiz.class.getName(), App.next(menu, Soccerquiz.class).getComponent().getClassName());
        db.openDatabase();
        assertEquals("0", db.getLetterLayouts(9).get("uklad1"));
        db.closeDatabase();
    }

    /**
     * Draws the window's decor view into an ARGB_8888 bitmap and writes it as a PNG to
     * target/screens, relative to the working directory.
     */
    static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The view must already be laid out, because createBitmap throws on a width or height of
        // 0.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens first, because FileOutputStream does not create missing folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
