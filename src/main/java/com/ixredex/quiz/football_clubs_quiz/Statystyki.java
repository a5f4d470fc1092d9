/*
 * Shows summary statistics: how many of the 600 stored answers are solved, how many of the 25
 * levels that total unlocks, two stored counters, and the install date. onCreate hides the status
 * bar and applies one font to ten text views. It then sums results with countSolvedAnswers and
 * writes values into the even-numbered views. The install date comes from the package manager and
 * falls back to the string the main menu saved in the shared preferences.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.Format;
import java.text.SimpleDateFormat;

import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;

public class Statystyki extends AppCompatActivity {
    public TextView rzadi1;
    public TextView rzadi2;
    public TextView rzadi3;
    public TextView rzadi4;
    public TextView rzadi5;
    public TextView rzadi6;
    public TextView rzadi7;
    public TextView rzadi8;
    public TextView rzadi9;
    public TextView rzadi10;
    public String datainstalacji;
    public int suma;
    public int answerValue;
    public String answer;
    public int solvedCount;
    public BazaDanych database;
    public SharedPreferences prefs;
    public int wskaz;
    public int ilewyk;
    public int poziomknt;
    public Typeface luck;

    public Statystyki() {
        database = new BazaDanych(this);
    }

    /**
     * Formats the package's first install time as dd.MM.yyyy. If the package lookup fails, it uses
     * the saved "datainstalacji" string, or the placeholder text if that key was never written.
     * prefs must already be set, which onCreate does before calling this method.
     */
    public final String getInstallDate() {
        PackageManager packageManager = getPackageManager();
        Format dataFormat = new SimpleDateFormat("dd.MM.yyyy");
        String installationDate;
        try {
            installationDate = dataFormat.format(packageManager.getPackageInfo(getPackageName(), 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            installationDate = prefs.getString("datainstalacji", "DD.MM.YYYY");
        }
        return installationDate;
    }

    public int countSolvedAnswers() {
        suma = 0;
        solvedCount = 0;
        database.openDatabase();
        // Covers question ids 1 to 600, the same range the level list splits into 25 levels of 24.
        // Unparsable values count as 0. The running total is kept in the suma field as well as
        // being returned.
        for (int i = 1; i < 601; i++) {
            answer = database.getZaliczone(i);
            try {
                answerValue = Integer.parseInt(answer);
            } catch (NumberFormatException e) {
                answerValue = 0;
            }
            suma = suma + answerValue;
        }
        database.closeDatabase();
        return suma;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.statystyki);

        // Ukrycie systemowego paska
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        luck = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");

        rzadi1 = findViewById(IdResources.t1);
        rzadi2 = findViewById(IdResources.t2);
        rzadi3 = findViewById(IdResources.t3);
        rzadi4 = findViewById(IdResources.t4);
        rzadi5 = findViewById(IdResources.t5);
        rzadi6 = findViewById(IdResources.t6);
        rzadi7 = findViewById(IdResources.t7);
        rzadi8 = findViewById(IdResources.t8);
        rzadi9 = findViewById(IdResources.t9);
        rzadi10 = findViewById(IdResources.t10);

        rzadi1.setTypeface(luck);
        rzadi3.setTypeface(luck);
        rzadi5.setTypeface(luck);
        rzadi7.setTypeface(luck);
        rzadi9.setTypeface(luck);
        rzadi2.setTypeface(luck);
        rzadi4.setTypeface(luck);
        rzadi6.setTypeface(luck);
        rzadi8.setTypeface(luck);
        rzadi10.setTypeface(luck);

        prefs = getSharedPreferences("wszystkie35", MODE_PRIVATE);
        // When these keys have never been written, 60 and 0 are shown.
        wskaz = prefs.getInt("wskaz", 60);
        ilewyk = prefs.getInt("ilewyk", 0);

        solvedCount = countSolvedAnswers();

        String w = solvedCount + "/600";
        rzadi2.setText(w);
        // Same unlock rule as the level list: 30 solved gives 30/14+1 = 3, shown as "3/25", and
        // 336 or more is capped at 25.
        poziomknt = solvedCount / 14 + 1;
        if (poziomknt > 25) poziomknt = 25;
        w = poziomknt + "/25";
        rzadi4.setText(w);
        rzadi6.setText(String.valueOf(wskaz));
        rzadi8.setText(String.valueOf(ilewyk));
        // Uses prefs, so this call must come after prefs is assigned above.
        datainstalacji = getInstallDate();
        rzadi10.setText(datainstalacji);

    }
}
