/*
 * Shows three hint-pack buttons and, on a tap, runs a billing flow for the matching product id. It
 * then adds that pack's hints to the "wskaz" balance only when the returned purchase's signature
 * checks out against BASE64_PUBLIC_KEY. onCreate must run before any click, because it opens the
 * "wszystkie35" preferences and the editor that buy reads and writes, and it makes this activity
 * the listener of all three pack buttons. onClick turns the tapped button's id into a product id
 * and a hint count and passes both to buy.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.io.IOException;

import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;
import app.quiz.ui.LicenseVerifier;
import app.quiz.ui.StringIds;

/**
 * Shop: three hint packs bought through Google Play billing. A purchase is credited only when its
 * signature verifies against the app's public key.
 */
public class Sklep extends AppCompatActivity implements View.OnClickListener {
    /**
     * The app's Google Play licence key (Base64). It ships unset, so no purchase verifies.
     */
    public static final String BASE64_PUBLIC_KEY = "";

    public Button plus90, plus180, plus500;
    public TextView plus90kasa, plus180kasa, plus500kasa;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Loaded once in onCreate and set on each of the three pack buttons.
     */
    public Typeface luck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call comes before
        // the layout is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.sklep);
        // From API 30 the status bar is hidden through the insets controller; older versions fall
        // back to the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Holds the hint balance "wskaz" that buy reads and then rewrites.
        prefs = getSharedPreferences("wszystkie35", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        luck = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");
        plus90 = findViewById(IdResources.plus90);
        plus180 = findViewById(IdResources.plus180);
        plus500 = findViewById(IdResources.plus500);
        plus90kasa = findViewById(IdResources.plus90kasa);
        plus180kasa = findViewById(IdResources.plus180kasa);
        plus500kasa = findViewById(IdResources.plus500kasa);
        // Gives each pack button this activity as its click listener, so every tap reaches
        // onClick.
        for (Button pack : new Button[] {plus90, plus180, plus500}) {
            pack.setOnClickListener(this);
            pack.setTypeface(luck);
        }
    }

    @Override
    public void onClick(View v) {
        // A view whose id matches none of the three packs falls through every branch and buys
        // nothing.
        if (v.getId() == IdResources.plus90) {
            buy("plus90", 90);
        } else if (v.getId() == IdResources.plus180) {
            buy("plus180", 180);
        } else if (v.getId() == IdResources.plus500) {
            buy("plus500", 500);
        }
    }

    /**
     * Adds the pack's hints to "wskaz" only for a purchase whose signature verifies; otherwise the
     * balance stays and the shop says so.
     */
    public void buy(String productId, int hints) {
        // If this returns null, verified stays false and the code goes straight to the error
        // toast.
        Purchase purchase = BillingClient.launchBillingFlow(this, productId);
        boolean verified = false;
        if (purchase != null) {
            try {
                // The purchase's raw JSON is checked against its signature using the shop's key;
                // any IOException is swallowed and leaves verified false.
                verified = LicenseVerifier.verifyPurchase(BASE64_PUBLIC_KEY, purchase.getOriginalJson(),
                        purchase.getSignature());
            } catch (IOException e) {
                // A key that is not an RSA key verifies no purchase.
            }
        }
        if (verified) {
            // If "wskaz" was never written, 60 is the starting balance: a first plus90 purchase
            // stores 60 + 90 = 150. apply() saves in the background without blocking.
            prefsEditor.putInt("wskaz", prefs.getInt("wskaz", 60) + hints);
            prefsEditor.apply();
        } else {
            // One message, the bladpolaczenia string, covers every unverified case, including a
            // null purchase and a failed verification.
            Toast.makeText(this, getResources().getString(StringIds.bladpolaczenia), Toast.LENGTH_SHORT).show();
        }
    }
}
