/*
 * Shows the list of 25 quiz levels and marks which ones are unlocked, based on per-question
 * results stored in BazaDanych. onCreate loads the level names from an array resource and sums
 * each level's stored results with sumPageScore. From the grand total it works out how many levels
 * are open, then passes the three parallel lists to LevelAdapter. When the screen returns to the
 * foreground, onResume re-sums only the level stored under "jakipoziom", updates the total and
 * unlock flags in place, and clears that key. The unlock rule is one level per 14 points plus the
 * first level, capped at 25.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.quiz.ui.ArrayResources;
import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;
import app.quiz.ui.LevelAdapter;

public class Poziomy extends AppCompatActivity {

    public RecyclerView levelsList;
    public LevelAdapter levelAdapter;
    public BazaDanych database;
    public int totalScore;
    public int newTotalScore;
    public int levelSum;
    public int levelScore;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public int poziomknt;
    /**
     * Parallel lists indexed by level number minus one: names, summed scores, and unlock flags (1
     * means open, 0 means locked).
     */
    public List levelNames;
    public List levelScores;
    public List levelUnlocked;

    public Poziomy(){
        database = new BazaDanych(this);
    }

    // Suma wynikow 24 pytan danego poziomu
    public int sumPageScore(int levelNumber){
        int suma = 0;
        database.openDatabase();
        // Level n covers question ids (n-1)*24+1 through n*24, so level 2 reads ids 25 to 48. The
        // database is opened and closed around every call.
        for(int i=(levelNumber-1)*24+1; i<=levelNumber*24; i++){
            String answer = database.getZaliczone(i);
            try {
                // A null or non-numeric stored value counts as 0 instead of stopping the sum.
                levelScore = Integer.parseInt(answer);
            } catch (NumberFormatException e) {
                levelScore = 0;
            }
            suma = suma+levelScore;
        }
        database.closeDatabase();
        return suma;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.poziomyy);

        // Ukrycie paska systemowego
        hideSystemUI();

        prefs = getSharedPreferences("wszystkie35", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        levelsList = findViewById(IdResources.dataList1);
        levelNames = new ArrayList();
        levelScores = new ArrayList();
        levelUnlocked = new ArrayList();

        prefsEditor.putInt("jakakategoria", 1);
        prefsEditor.commit();

        TypedArray levelArray = getResources().obtainTypedArray(ArrayResources.poziomy);
        try {
            // Reads exactly 25 names, one per level, matching the 25 sums computed below.
            for(int i=0; i<25; i++){
                levelNames.add(levelArray.getString(i));
            }
        } finally {
            if (levelArray != null)
                levelArray.recycle();
        }

        totalScore = 0;
        for(int i=1; i<26; i++){
            levelSum = sumPageScore(i);
            levelScores.add(levelSum);
            totalScore = totalScore + levelSum;
        }
        // Example: a total of 30 gives 30/14+1 = 3, so levels 1 to 3 are open. Any total of 336 or
        // more reaches the cap of 25.
        poziomknt = totalScore / 14 + 1;
        if(poziomknt>25) poziomknt = 25;
        for(int i=1; i<26; i++){
            if(i<=poziomknt) {
                levelUnlocked.add(1);
            } else {
                levelUnlocked.add(0);
            }
        }
        levelAdapter = new LevelAdapter(this, levelNames, levelScores,levelUnlocked, totalScore);
        // One column with vertical orientation, not reversed.
        GridLayoutManager lLayout = new GridLayoutManager(Poziomy.this, 1, RecyclerView.VERTICAL, false);
        levelsList.setLayoutManager(lLayout);
        levelsList.setAdapter(levelAdapter);
    }

    private void hideSystemUI() {
        // Dla Android 11 (API 30) i nowszych
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            // Dla starszych wersji Androida
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
        // A non-zero value is the 1-based number of the level whose results may have changed; 0
        // means there is nothing to refresh.
        int jakipoziom = prefs.getInt("jakipoziom",0);
        if(jakipoziom!=0) {
            try {
                int oldLevelScore = (int) levelScores.get(jakipoziom - 1);
                int newLevelScore = sumPageScore(jakipoziom);
                // The total is adjusted by this level's difference rather than by re-summing all
                // 25 levels.
                newTotalScore = totalScore + newLevelScore - oldLevelScore;
                levelAdapter.setTotal(newTotalScore);
                levelScores.set(jakipoziom - 1, sumPageScore(jakipoziom));
                levelAdapter.notifyItemChanged(jakipoziom-1);
                // Odblokowanie poziomow osiagnietych nowym wynikiem
                if(newTotalScore / 14 + 1 > totalScore / 14 + 1){
                    for(int i=totalScore/ 14 + 1; i<Math.min(newTotalScore / 14 + 1, 25); i++){
                        levelUnlocked.set(i, 1);
                    }
                }
                levelAdapter.notifyItemRangeChanged(totalScore/ 14 + 1, newTotalScore / 14 + 1 - (totalScore/ 14 + 1));
                totalScore = newTotalScore;
            } catch (Exception e) {
                // Any failure, such as a level number outside 1..25, is only logged, and the key
                // is still cleared below.
                Log.e("ViewHolder", "B\u0142\u0105d",e);
            }

            // Resetting the key stops the next resume from refreshing the same level again.
            prefsEditor.putInt("jakipoziom",0);
            prefsEditor.commit();
        }
    }
}
