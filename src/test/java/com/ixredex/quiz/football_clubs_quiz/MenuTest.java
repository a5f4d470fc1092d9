package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.quiz.ui.IdResources;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The README's start command: the launcher's intent opens the menu, saved as target/screens/menu.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launcherOpensMenu() throws Exception {
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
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

    static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
