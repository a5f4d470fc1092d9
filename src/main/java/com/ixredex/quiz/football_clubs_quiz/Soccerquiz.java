/*
 * Runs the main menu. It applies the saved language and region before inflating the layout, starts
 * mobile ads, asks for ad consent, and routes six buttons to other screens or closes the app.
 * Language and country are kept in the "file_lang" preferences; onCreate records them, and
 * onResume re-applies the locale. If either value differs from the recorded one, onResume resets
 * letter layouts in BazaDanych and restarts the activity so the new language takes effect. Ads
 * start in two ways: an unconditional initialize on a background thread, and initMobileAds, which
 * runs at most once and is called only when consent state allows ad requests. On first launch the
 * current date is saved for the statistics screen.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;

public class Soccerquiz extends AppCompatActivity implements View.OnClickListener {
    public Button bstart;
    public Button btrening;
    public Button bbest;
    public Button bexit;
    public Button bustaw;
    public Button bsklep;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public BazaDanych database;
    public Typeface luck;
    public SharedPreferences prefslang;
    public SharedPreferences.Editor prefseditorlang;
    public String lang;
    public String country;
    public ConsentInformation consentInformation;
    /**
     * Set by the first initMobileAds call. getAndSet checks and sets in one atomic step, so the
     * synchronous check in onCreate and the consent callback cannot both run the initialization.
     */
    public final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Failure callback for the consent info update. It only logs the error code and message, and
     * no consent form is loaded on this path.
     */
    public static void logConsentError(FormError error) {
        Log.w("MultiDex", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
    }

    public static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    private void initializeAds() {
        // The completion listener does nothing, so no code waits for initialization to finish.
        MobileAds.initialize(this, initializationStatus -> onAdsInitialized(initializationStatus));
    }

    /**
     * Runs once the consent form has been dismissed or was not needed. An error is logged, but ads
     * still start if the stored consent state permits them.
     */
    private void onConsentFormResult(FormError loadAndShowError) {
        if (loadAndShowError != null) {
            // Consent gathering failed.
            Log.w("MultiDex", String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
        }

        if (consentInformation.canRequestAds()) {
            initMobileAds();
        }
    }

    private void loadConsentForm() {
        // The form appears only when the consent state requires it; otherwise the callback
        // receives no error and goes straight to the canRequestAds check.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                Soccerquiz.this,
                this::onConsentFormResult);
    }

    public final String getSavedLanguage() {
        // Falls back to the language of the current configuration, then writes the result back, so
        // the first run saves the device language as the stored choice.
        String langu = getResources().getConfiguration().locale.getLanguage();
        String savedLanguage = prefslang.getString("key_lang", langu);
        prefseditorlang.putString("key_lang", savedLanguage);
        prefseditorlang.apply();
        return savedLanguage;
    }

    public final String getSavedCountry() {
        // Same read-default-and-store pattern as getSavedLanguage, applied to the country code.
        String countr = getResources().getConfiguration().locale.getCountry();
        String savedCountry = prefslang.getString("key_country", countr);
        prefseditorlang.putString("key_country", savedCountry);
        prefseditorlang.apply();
        return savedCountry;
    }

    public final void initMobileAds() {
        // Wykonywane tylko raz
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this);

    }

    /**
     * Must run before setContentView so the layout is inflated with the saved locale's resources.
     * It also rebinds prefslang and its editor, which getSavedLanguage and getSavedCountry depend
     * on.
     */
    public final void applyLocale() {
        prefslang = getSharedPreferences("file_lang", MODE_PRIVATE);
        prefseditorlang = prefslang.edit();
        Locale locale = new Locale(getSavedLanguage(), getSavedCountry());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        // Update resources
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        // Back closes the menu directly.
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == IdResources.bstart) {
            // Each screen is started by action name with the package set to this app, so only
            // components inside this package can receive the intent.
            Intent intent = new Intent("com.ixredex.quiz.football_clubs_quiz.WyborTrybu");
            intent.setPackage(getPackageName());
            startActivity(intent);
        } else if(v.getId() == IdResources.btrening) {
            Intent intent = new Intent("com.ixredex.quiz.football_clubs_quiz.Trening");
            intent.setPackage(getPackageName());
            startActivity(intent);
        } else if(v.getId() == IdResources.bbest) {
            Intent intent = new Intent("com.ixredex.quiz.football_clubs_quiz.Statystyki");
            intent.setPackage(getPackageName());
            startActivity(intent);
        } else if(v.getId() == IdResources.bustaw) {
            Intent intent = new Intent("com.ixredex.quiz.football_clubs_quiz.Ustawienia");
            intent.setPackage(getPackageName());
            startActivity(intent);
        } else if(v.getId() == IdResources.bsklep) {
            Intent intent = new Intent("com.ixredex.quiz.football_clubs_quiz.Sklep");
            intent.setPackage(getPackageName());
            startActivity(intent);
        } else if(v.getId() == IdResources.bexit) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        applyLocale();
        setContentView(LayoutResources.soccerquiz);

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
        prefs = getSharedPreferences("wszystkie35", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        //Init ads
        // Initialize the Google Mobile Ads SDK on a background thread.
        new Thread(this::initializeAds).start();

        // Consent requests are not tagged as coming from users under the age of consent.
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();


        // The update runs asynchronously: on success loadConsentForm runs, on failure
        // logConsentError runs. The canRequestAds check just below uses consent state kept from an
        // earlier session, so returning users can start ads without waiting.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                // Called when consent information is updated successfully.
                Soccerquiz.this::loadConsentForm,
                // Called when there's an error updating consent information.
                Soccerquiz::logConsentError);

        if (consentInformation.canRequestAds()) {
            initMobileAds();
        }


        bstart = findViewById(IdResources.bstart);
        btrening = findViewById(IdResources.btrening);
        bbest = findViewById(IdResources.bbest);
        bexit = findViewById(IdResources.bexit);
        bustaw = findViewById(IdResources.bustaw);
        bsklep = findViewById(IdResources.bsklep);

        // The same font asset is applied to every menu button below.
        luck = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");
        bstart.setOnClickListener(this);
        btrening.setOnClickListener(this);
        bbest.setOnClickListener(this);
        bexit.setOnClickListener(this);
        bustaw.setOnClickListener(this);
        bsklep.setOnClickListener(this);
        bstart.setTypeface(luck);
        btrening.setTypeface(luck);
        bbest.setTypeface(luck);
        bsklep.setTypeface(luck);
        bustaw.setTypeface(luck);
        bexit.setTypeface(luck);

        //Baza danych
        database = new BazaDanych(this);

        //Odczytanie jezyka i kraju
        prefslang = getSharedPreferences("file_lang", MODE_PRIVATE);
        prefseditorlang = prefslang.edit();
        // applyLocale has already stored both keys, so these defaults are not used here. The
        // values read become the baseline that onResume compares against.
        lang = prefslang.getString("key_lang", "en");
        country = prefslang.getString("key_country", "GB");
        // "dataraz" is a one-time flag: the date in dd.MM.yyyy form is saved the first time this
        // screen is created and never overwritten. Statystyki reads it when the package install
        // time cannot be looked up.
        if (prefs.getInt("dataraz", 0) == 0) {
            SimpleDateFormat dataFormat = new SimpleDateFormat("dd.MM.yyyy");
            String dataZak = dataFormat.format(new Date());
            prefsEditor.putString("datainstalacji", dataZak);
            prefsEditor.putInt("dataraz", 1);
            prefsEditor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyLocale();
        String la = lang;
        String co = country;
        lang = prefslang.getString("key_lang", "en");
        country = prefslang.getString("key_country", "GB");
        // True when either value changed. For example, "en"/"GB" to "en"/"US" triggers through the
        // second clause. The restart recreates the activity, so onCreate applies the new locale
        // and records a new baseline.
        if (!la.equals(lang) || (la.equals(lang) && !co.equals(country))) {
            database.openDatabase();
            // Letter layouts are reset while the database is open, before the activity restarts.
            database.resetLetterLayouts();
            database.closeDatabase();
            finish();
            startActivity(getIntent());
        }
    }
}
