/*
 * Shows the game-mode menu with a banner ad and a completed-of-600 counter for each of three
 * modes, and starts the screen of the chosen mode. The first counter is the sum of per-item values
 * read from the database for items 1 to 600. The other two come from the "wszystkie35"
 * preferences, which store the completed count plus one. onCreate fills all three counters, while
 * onStart refreshes only the one named by the "jakakategoria" key and then clears it. When a
 * mode's counter is full, its button first asks whether to reset; confirming sets the stored
 * counter back to 1 and starts that mode.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;
import app.quiz.ui.StringIds;

public class WyborTrybu extends AppCompatActivity implements View.OnClickListener {
    public ImageButton button1;
    public ImageButton button2;
    public ImageButton button3;
    /**
     * Created at field initialization with the activity as context. Each counting pass opens and
     * closes it.
     */
    public BazaDanych db = new BazaDanych(this);
    public SharedPreferences sp1;
    public SharedPreferences.Editor ed1;
    public AdView adView;
    public FrameLayout homerContainer;
    public TextView uklzlit, klub4, herb4, ilezaliczonych1, ilezaliczonych2, ilezaliczonych3;
    public Typeface nb_font;
    /**
     * crestsModeCompleted holds the displayed third-mode count, which onClick compares with 600 to
     * decide whether to show the reset prompt.
     */
    public int liczba = 0, suma = 0, crestsModeCompleted;
    public String nowaNazwa;
    /**
     * Returns an adaptive banner size for the screen width in dp. The width is measured once and
     * cached under "adWidth", along with the raw pixel width and height; a cached 0 means not yet
     * measured. Example: 1080 px at density 2.625 gives 411 dp after truncation. It reads sp1 and
     * writes ed1, so it must run after onCreate sets them.
     */
    public final AdSize getAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        int adWidth = sp1.getInt("adWidth", 0);
        if (adWidth == 0) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int heightPixels = outMetrics.heightPixels;

            adWidth = (int) (widthPixels/ density);
            ed1.putInt("adWidth",adWidth);
            ed1.putInt("scWidth",(int) widthPixels);
            ed1.putInt("scHeight",heightPixels);
            ed1.commit();

        }

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
    }

    /**
     * x holds each parsed value during weryfikujLosy. clubsModeCompleted is the displayed
     * second-mode count that onClick compares with 600.
     */
    public int x, clubsModeCompleted;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.wybortrybu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Must be set before getAdSize and the counter methods, all of which read sp1 or write
        // through ed1.
        sp1 = getSharedPreferences("wszystkie35", MODE_PRIVATE);
        ed1 = sp1.edit();

        homerContainer = findViewById(IdResources.homer_banner_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(StringIds.banner_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();


        // The container is cleared before the new AdView is added, so only this banner sits in it.
        homerContainer.removeAllViews();

        homerContainer.addView(adView);

        // The size is set before loadAd. The request is built earlier but only sent here.
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);

        nb_font = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");

        uklzlit = findViewById(IdResources.uklzlit);
        uklzlit.setTypeface(nb_font);
        klub4 = findViewById(IdResources.klub4);
        klub4.setTypeface(nb_font);
        herb4 = findViewById(IdResources.herb4);
        herb4.setTypeface(nb_font);
        button1 = findViewById(IdResources.button1);
        button1.setOnClickListener(this);
        button2 = findViewById(IdResources.button2);
        button2.setOnClickListener(this);
        button3 = findViewById(IdResources.button3);
        button3.setOnClickListener(this);

        ilezaliczonych1 = findViewById(IdResources.ilezaliczonych1);
        ilezaliczonych1.setTypeface(nb_font);
        ilezaliczonych2 = findViewById(IdResources.ilezaliczonych2);
        ilezaliczonych2.setTypeface(nb_font);
        ilezaliczonych3 = findViewById(IdResources.ilezaliczonych3);
        ilezaliczonych3.setTypeface(nb_font);

        // All three counters are computed at creation. onStart then refreshes only the one marked
        // in preferences.
        weryfikujLosy();
        weryfikujLosy2();
        weryfikujLosy3();
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Values 1, 2 and 3 refresh the first, second and third counter, and 0 means nothing to
        // refresh. Any nonzero value is reset to 0 so the same refresh is not repeated on the next
        // start.
        int posit = sp1.getInt("jakakategoria", 0);
        if (posit == 1) {
            weryfikujLosy();

        }
        if (posit == 2) {
            weryfikujLosy2();
        }
        if (posit == 3) {
            weryfikujLosy3();
        }
        if (posit != 0) {
            ed1.putInt("jakakategoria", 0);
            ed1.commit();
        }

    }

    /**
     * Counts completions by summing the values stored for items 1 to 600. Anything that does not
     * parse as an integer, including null, counts as 0. For example, 37 items holding 1 and the
     * rest 0 show 37/600.
     */
    public void weryfikujLosy() {
        suma = 0;
        liczba = 0;
        db.openDatabase();
        for (int a = 1; a < 601; a++) {
            nowaNazwa = db.getZaliczone(a);
            try {
                x = Integer.parseInt(nowaNazwa);
            } catch (NumberFormatException nfe) {
                x = 0;
            }
            suma += x;
        }
        db.closeDatabase();
        String napisz = "" + suma + "/600";
        ilezaliczonych1.setText(napisz);
    }

    public void weryfikujLosy2() {
        // The stored value is the completed count plus one, with a default of 1, so a missing key
        // shows 0/600. A stored 601 shows 600/600 and enables the reset prompt.
        clubsModeCompleted = sp1.getInt("1herb4kluby", 1);
        clubsModeCompleted = clubsModeCompleted - 1;
        String napisz = "" + clubsModeCompleted + "/600";
        ilezaliczonych2.setText(napisz);
    }

    public void weryfikujLosy3() {
        // Same plus-one scheme as weryfikujLosy2, for the third mode's key and label.
        crestsModeCompleted = sp1.getInt("1klub4herby", 1);
        crestsModeCompleted = crestsModeCompleted - 1;
        String napisz = "" + crestsModeCompleted + "/600";
        ilezaliczonych3.setText(napisz);
    }

    /**
     * Each button starts its mode through an implicit action limited to this package. The second
     * and third buttons first ask to reset when their count is exactly 600. The checks are
     * separate ifs, but a view has one id, so at most one fires.
     */
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == IdResources.button1) {
            intent = new Intent("com.ixredex.quiz.football_clubs_quiz.Poziomy");
            intent.setPackage(getPackageName());
            startActivity(intent);
        }

        if (v.getId() == IdResources.button2) {
            // Uses the count from the last refresh, not a fresh read of the preferences.
            if (clubsModeCompleted == 600) {
                //pokaz dialog1

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setMessage(getResources().getString(StringIds.czyzresetowac));
                alertDialogBuilder.setPositiveButton(getResources().getString(StringIds.tak),
                        (arg0, arg1) -> onClubsResetConfirmed(arg0, arg1));

                alertDialogBuilder.setNegativeButton(getResources().getString(StringIds.nie), (arg0, arg1) -> onClubsResetCancelled(arg0, arg1));

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            } else {
                intent = new Intent("com.ixredex.quiz.football_clubs_quiz.CzteryKluby");
                intent.setPackage(getPackageName());
                startActivity(intent);
            }
        }

        if (v.getId() == IdResources.button3) {
            if (crestsModeCompleted == 600) {
                //pokaz dialog1
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setMessage(getResources().getString(StringIds.czyzresetowac));
                alertDialogBuilder.setPositiveButton(getResources().getString(StringIds.tak),
                        (arg0, arg1) -> onBadgesResetConfirmed(arg0, arg1));

                alertDialogBuilder.setNegativeButton(getResources().getString( StringIds.nie), (arg0, arg1) -> onBadgesResetCancelled(arg0, arg1));

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            } else {
                intent = new Intent("com.ixredex.quiz.football_clubs_quiz.CzteryHerby");
                intent.setPackage(getPackageName());
                startActivity(intent);
            }
        }
    }

    private void onClubsResetConfirmed(DialogInterface dialog, int which) {
        // Writing 1 means zero completed under the plus-one scheme. commit finishes the write
        // before the mode screen is started.
        ed1.putInt("1herb4kluby", 1);
        ed1.commit();
        // The label is set directly to match the reset value instead of being recomputed.
        ilezaliczonych2.setText("0/600");
        Intent intent = new Intent("com.ixredex.quiz.football_clubs_quiz.CzteryKluby");
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    /**
     * Declining needs no action; the dialog closes on its own.
     */
    public static void onClubsResetCancelled(DialogInterface dialog, int which) {
        // Anuluj działanie, nic nie robimy
    }

    /**
     * Same as the clubs reset, applied to the third mode's key, label and screen.
     */
    private void onBadgesResetConfirmed(DialogInterface dialog, int which) {
        ed1.putInt("1klub4herby", 1);
        ed1.commit();
        ilezaliczonych3.setText("0/600");
        Intent intent = new Intent("com.ixredex.quiz.football_clubs_quiz.CzteryHerby");
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    public static void onBadgesResetCancelled(DialogInterface dialog, int which) {
        // Anuluj działanie, nic nie robimy
    }
}
