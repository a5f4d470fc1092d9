/*
 * Shows one quiz level as a four-column grid of 24 images with their completion states. The level
 * number from the intent picks the item ids (level-1)*24+1 to level*24; for example, level 3
 * covers ids 49 to 72 and image indices 48 to 71. onCreate reads the flags from BazaDanych into
 * pam and stany and passes stany to the adapter. When the czybylukl preference is 1, onResume
 * rereads the flags and updates the changed grid cells in place.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.quiz.ui.ArrayResources;
import app.quiz.ui.ImageAdapter;
import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;
import app.quiz.ui.StringIds;

public class Poziom extends AppCompatActivity {
	
	
	public RecyclerView recyclerView;
	public ImageAdapter adapter;
	public List obrazki;
	public List stany;
	
	public SharedPreferences zmienne;
	public SharedPreferences.Editor zmienneEdit;
	
	public TextView levelTitle;
	
	public int poziom;
	
	/**
	 * pam holds the states currently shown, pam2 the states reread in onResume, and pamidi the
	 * level's item ids; index 0 is the level's first item.
	 */
	public int pam[] = new int [24];
	public int pam2[] = new int [24];
	public int pamidi[] = new int[24];
	// last value read from the database; 0 when it is not a number
	public int stan;

	
	/**
	 * Built during field initialisation with this activity as Context; the store is opened only
	 * later, in loadStates and onResume.
	 */
	public BazaDanych baza = new BazaDanych(this);
	
	
	/**
	 * Needs poziom to be set and stany to be created first. Opens the store, reads the level's 24
	 * flags in order and adds each one to both pam and stany, so positions in stany match grid
	 * positions; a missing or non-numeric flag counts as 0. Example: level 2 reads ids 25 to 48
	 * into pam[0] to pam[23].
	 */
	public void loadStates() {
		baza.openDatabase();
		for (int i = (poziom-1)*24+1; i < poziom*24+1; i++){
			try {
			    stan = Integer.parseInt(baza.getZaliczone(i));
			} catch(NumberFormatException nfe) {
			    stan = 0;
			}
			pam[i-((poziom-1)*24+1)] = stan;
			stany.add(stan);
		}
		baza.closeDatabase();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		 setContentView(LayoutResources.poziom3);
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	            // For API 30 and above
	            WindowInsetsController insetsController = getWindow().getInsetsController();
	            if (insetsController != null) {
	                insetsController.hide(WindowInsets.Type.statusBars());
	            }
	        } else {
	            // For API below 30
	            getWindow().setFlags(
	                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        }
		recyclerView = findViewById(IdResources.dataList);
		obrazki = new ArrayList<>();
		stany = new ArrayList<>();

		
		zmienne = getSharedPreferences("wszystkie35", MODE_PRIVATE);
		zmienneEdit = zmienne.edit();
		
		
		levelTitle = findViewById(IdResources.poziomm);
	
		// The intent must carry extras, with ktorypoziom as the 1-based level number.
		Bundle extras = getIntent().getExtras();
		poziom = extras.getInt("ktorypoziom");
		// commit writes the level to the wszystkie35 preferences synchronously, before the screen
		// continues.
		zmienneEdit.putInt("jakipoziom", poziom);
		zmienneEdit.commit();
	
		TypedArray arr = getResources().obtainTypedArray(ArrayResources.km_images);
		try {
		    // Takes the level's 24 consecutive entries of km_images, for example indices 24 to 47
		    // for level 2. recycle in finally releases the array even if a lookup throws.
		    for (int j = ((poziom-1)*24); j < ((poziom-1)*24)+24; j++) {
		    	    	obrazki.add(arr.getResourceId(j, 0)); //z ktorego poziomu ma loadowac obrazki
		    }
		} finally {
		    if (arr != null) {
		        arr.recycle();
		    }
		}
		
		loadStates();
		
		
		// Levels 1 to 25 have titles; any other level keeps the text from the layout.
		if (poziom == 1){
			levelTitle.setText(getResources().getString(StringIds.poziom1));
		}		
		else if (poziom == 2){
			levelTitle.setText(getResources().getString(StringIds.poziom2));
		}
		else if (poziom == 3){
			levelTitle.setText(getResources().getString(StringIds.poziom3));
		}
		else if (poziom == 4){
			levelTitle.setText(getResources().getString(StringIds.poziom4));
		}
		else if (poziom == 5){
			levelTitle.setText(getResources().getString(StringIds.poziom5));
		}
		else if (poziom == 6){
			levelTitle.setText(getResources().getString(StringIds.poziom6));
		}
		else if (poziom == 7){
			levelTitle.setText(getResources().getString(StringIds.poziom7));
		}
		else if (poziom == 8){
			levelTitle.setText(getResources().getString(StringIds.poziom8));
		}
		else if (poziom == 9){
			levelTitle.setText(getResources().getString(StringIds.poziom9));
		}
		else if (poziom == 10){
			levelTitle.setText(getResources().getString(StringIds.poziom10));
		}
		else if (poziom == 11){
			levelTitle.setText(getResources().getString(StringIds.poziom11));
		}
		else if (poziom == 12){
			levelTitle.setText(getResources().getString(StringIds.poziom12));
		}
		else if (poziom == 13){
			levelTitle.setText(getResources().getString(StringIds.poziom13));
		}
		else if (poziom == 14){
			levelTitle.setText(getResources().getString(StringIds.poziom14));
		}
		else if (poziom == 15){
			levelTitle.setText(getResources().getString(StringIds.poziom15));
		}
		else if (poziom == 16){
			levelTitle.setText(getResources().getString(StringIds.poziom16));
		}
		else if (poziom == 17){
			levelTitle.setText(getResources().getString(StringIds.poziom17));
		}
		else if (poziom == 18){
			levelTitle.setText(getResources().getString(StringIds.poziom18));
		}
		else if (poziom == 19){
			levelTitle.setText(getResources().getString(StringIds.poziom19));
		}
		else if (poziom == 20){
			levelTitle.setText(getResources().getString(StringIds.poziom20));
		}
		else if (poziom == 21){
			levelTitle.setText(getResources().getString(StringIds.poziom21));
		}
		else if (poziom == 22){
			levelTitle.setText(getResources().getString(StringIds.poziom22));
		}
		else if (poziom == 23){
			levelTitle.setText(getResources().getString(StringIds.poziom23));
		}
		else if (poziom == 24){
			levelTitle.setText(getResources().getString(StringIds.poziom24));
		}
		else if (poziom == 25){
			levelTitle.setText(getResources().getString(StringIds.poziom25));
		}

		
		// Example: level 2 fills pamidi[0] to pamidi[23] with 25 to 48.
		for (int k = (poziom-1)*24+1; k <= 24*poziom; k++){
			 pamidi[k-((poziom-1)*24+1)] = k;		
					
		}	
			
		// The adapter gets the same stany list that onResume later changes, so it shows those
		// changes once it is notified.
		adapter = new ImageAdapter(this, obrazki, stany , poziom);
		RecyclerView.LayoutManager layoutManager  = new GridLayoutManager(this,4, LinearLayoutManager.VERTICAL , false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	
	}
	
	@Override
	public void onResume() {	
		super.onResume();
		// When the flag is 0 or unset, nothing is reread.
		int czybylukl = zmienne.getInt("czybylukl", 0);
		
		if (czybylukl == 1){
			baza.openDatabase();
			// k is 0-based, so k+1 gives the same ids as loadStates and k-(poziom-1)*24 gives grid
			// position 0 to 23.
			for (int k = ((poziom-1)*24); k < (poziom)*24; k++){
			try {
			    stan = Integer.parseInt(baza.getZaliczone(k+1));
			}
			catch(NumberFormatException nfe) {
			    stan = 0;
			}	
			pam2[k-((poziom-1)*24)] = stan;
			}
			baza.closeDatabase();
			
			for (int z = 0; z < pam2.length; z++){
				// Only changes from 0 to 1 are applied, so a slot that went back to 0 in the
				// database stays shown as completed. Only the changed positions are passed to
				// notifyItemChanged.
				if (pam2[z] == 1){
					if (pam[z] == 0){
						pam[z] = 1;
						stany.set(z, 1);
						adapter.notifyItemChanged(z);
					}
				}
			}
			
			// Clearing the flag keeps later resumes from rereading until the flag is set to 1
			// again.
			zmienneEdit.putInt("czybylukl", 0);
			zmienneEdit.commit();
			
		}
		
		
		
		
	}
	
}
