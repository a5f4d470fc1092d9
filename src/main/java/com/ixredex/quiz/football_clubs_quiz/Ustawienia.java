/*
 * Shows a settings screen whose six buttons switch the UI language, toggle sound and vibration
 * flags, open store pages and reset quiz progress. onCreate applies the saved locale before it
 * inflates the layout, then reads the sound and vibration flags from the "asdfg" preferences.
 * Clicks flip those flags in memory, and onStop writes them back. The language dialog stores a
 * language and country, recreates the activity so initLocale picks them up, and clears letter
 * layouts in the database. Reset asks for confirmation, then runs ResetProgressTask, which clears
 * database progress off the main thread and sets both mode counters in "wszystkie35" back to 1
 * while a non-cancelable spinner is shown.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.Objects;

import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;
import app.quiz.ui.StringIds;

/**
 * Settings screen: language, sound, vibration, rate, developer page and progress reset.
 */
public class Ustawienia extends AppCompatActivity implements View.OnClickListener {

    public Button languageButton, soundButton, vibrationButton, rateButton, developerButton, resetButton;
    /**
     * Three preference files are used: language and country in "file_lang", the sound and
     * vibration flags in "asdfg", and the per-mode counters in "wszystkie35".
     */
    public SharedPreferences languagePreferences, settingsPreferences, progressPreferences;
    /**
     * The editors are created once and reused. languageEditor must exist before applyLocale runs,
     * which holds because initLocale runs first in onCreate.
     */
    public SharedPreferences.Editor languageEditor, progressEditor;
    /**
     * There are two separate database helpers: one for the reset task and one for the language
     * dialog. Each is opened and closed around every use.
     */
    public BazaDanych resetDatabase, languageDatabase;
    public String currentLanguage;
    /**
     * The flags use 1 for on and 0 for off. These defaults of 1 apply when the stored key is
     * absent.
     */
    public int soundEnabled = 1;
    public int vibrationEnabled = 1;
    public Typeface typeface;
    public AlertDialog.Builder dialogBuilder;

    /**
     * Persists the in-memory flags each time the activity stops. Toggles are not written on click,
     * only here.
     */
    @Override
    public void onStop() {
        settingsPreferences = getSharedPreferences("asdfg", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settingsPreferences.edit();
        prefsEditor.putInt("xxx", vibrationEnabled);
        prefsEditor.putInt("yyy", soundEnabled);
        // apply queues an asynchronous write and does not block the UI thread.
        prefsEditor.apply();
        super.onStop();
    }

    /**
     * Clears progress off the main thread. onPreExecute and onPostExecute run on the UI thread
     * around doInBackground. The progress dialog is built with the activity as context, so the
     * task must be created while the activity is alive.
     */
    public class ResetProgressTask extends AsyncTask<String, String, String> {

        public ProgressDialog progressDialog = new ProgressDialog(Ustawienia.this);

        @Override
        public String doInBackground(String... strings) {
            // Clears completion marks, pointers and letter layouts between one open and one close
            // of the helper.
            resetDatabase.openDatabase();
            resetDatabase.resetZaliczone();
            resetDatabase.resetPointers();
            resetDatabase.resetLetterLayouts();
            resetDatabase.closeDatabase();
            // The counters store the completed count plus one, so 1 means none done. WyborTrybu
            // subtracts one when it displays them.
            progressEditor.putInt("1herb4kluby", 1);
            progressEditor.putInt("1klub4herby", 1);
            // commit writes synchronously. That is acceptable on this background thread, and the
            // values are saved before onPostExecute shows the done toast.
            progressEditor.commit();
            return "";
        }

        @Override
        public void onPreExecute() {
            progressDialog.setTitle(getResources().getString(StringIds.resetowanie));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss the spinner while the reset is still
            // running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(String s) {
            // Runs on the UI thread after doInBackground returns. The empty result string is not
            // used.
            progressDialog.dismiss();
            Toast.makeText(Ustawienia.this, getResources().getString(StringIds.zrobione), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the chosen codes and recreates the activity. The new locale is applied by initLocale
     * in the next onCreate, not here.
     */
    public final void applyLocale(String languageCode, String countryCode) {
        languageEditor.putString("key_lang", languageCode);
        languageEditor.putString("key_country", countryCode);
        languageEditor.apply();
        recreate();
    }

    /**
     * Falls back to "en" with country "GB" when nothing has been chosen yet, so a fresh install
     * starts in English.
     */
    public final String getLanguage() {
        return languagePreferences.getString("key_lang", "en");
    }

    public final String getCountry() {
        return languagePreferences.getString("key_country", "GB");
    }

    /**
     * Returns false when there is no active network. A network that is still connecting counts as
     * available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Language picker shown over the settings screen. Each of its seven buttons maps to a fixed
     * language and country pair.
     */
    public class LanguageDialog extends Dialog implements android.view.View.OnClickListener {

        public Activity activity;
        public Button englishButton, spanishButton, polishButton, germanButton, frenchButton, portugueseButton, brazilianButton;

        public LanguageDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * The title feature must be requested before setContentView. The transparent window
         * background lets the layout's own shape show.
         */
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutResources.wyborjezyka);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            englishButton = findViewById(IdResources.angielski);
            englishButton.setOnClickListener(this);
            englishButton.setTypeface(typeface);
            spanishButton = findViewById(IdResources.hiszpanski);
            spanishButton.setOnClickListener(this);
            spanishButton.setTypeface(typeface);
            polishButton = findViewById(IdResources.polski);
            polishButton.setOnClickListener(this);
            polishButton.setTypeface(typeface);
            germanButton = findViewById(IdResources.niemiecki);
            germanButton.setOnClickListener(this);
            germanButton.setTypeface(typeface);
            frenchButton = findViewById(IdResources.francuski);
            frenchButton.setOnClickListener(this);
            frenchButton.setTypeface(typeface);
            portugueseButton = findViewById(IdResources.portugalski_portugalia);
            portugueseButton.setOnClickListener(this);
            portugueseButton.setTypeface(typeface);
            brazilianButton = findViewById(IdResources.portugalski_brazylia);
            brazilianButton.setOnClickListener(this);
            brazilianButton.setTypeface(typeface);
        }

        /**
         * Each branch saves the locale, which triggers a recreate, then clears the stored letter
         * layouts and closes the dialog. Both Portuguese buttons use language "pt" and differ only
         * in country, PT or BR. A click on any other view does nothing.
         */
        public void onClick(View v) {
            if (v.getId() == IdResources.angielski) {
                applyLocale("en", "GB");
                languageDatabase.openDatabase();
                languageDatabase.resetLetterLayouts();
                languageDatabase.closeDatabase();
                dismiss();
            } else if (v.getId() == IdResources.hiszpanski) {
                applyLocale("es", "ES");
                languageDatabase.openDatabase();
                languageDatabase.resetLetterLayouts();
                languageDatabase.closeDatabase();
                dismiss();
            } else if (v.getId() == IdResources.polski) {
                applyLocale("pl", "PL");
                languageDatabase.openDatabase();
                languageDatabase.resetLetterLayouts();
                languageDatabase.closeDatabase();
                dismiss();
            } else if (v.getId() == IdResources.niemiecki) {
                applyLocale("de", "DE");
                languageDatabase.openDatabase();
                languageDatabase.resetLetterLayouts();
                languageDatabase.closeDatabase();
                dismiss();
            } else if (v.getId() == IdResources.francuski) {
                applyLocale("fr", "FR");
                languageDatabase.openDatabase();
                languageDatabase.resetLetterLayouts();
                languageDatabase.closeDatabase();
                dismiss();
            } else if (v.getId() == IdResources.portugalski_portugalia) {
                applyLocale("pt", "PT");
                languageDatabase.openDatabase();
                languageDatabase.resetLetterLayouts();
                languageDatabase.closeDatabase();
                dismiss();
            } else if (v.getId() == IdResources.portugalski_brazylia) {
                applyLocale("pt", "BR");
                languageDatabase.openDatabase();
                languageDatabase.resetLetterLayouts();
                languageDatabase.closeDatabase();
                dismiss();
            }
        }
    }

    /**
     * initLocale must run before setContentView so that the layout inflates with the saved
     * language's strings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initLocale();
        setContentView(LayoutResources.ustawienia);

        // API 30 and later hide the status bar through the insets controller. Older versions use
        // the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        currentLanguage = getResources().getConfiguration().locale.getLanguage();
        languageButton = findViewById(IdResources.b0);
        soundButton = findViewById(IdResources.b1);
        vibrationButton = findViewById(IdResources.b2);
        rateButton = findViewById(IdResources.b3);
        developerButton = findViewById(IdResources.b5);
        resetButton = findViewById(IdResources.b6);
        dialogBuilder = new AlertDialog.Builder(this);
        languageButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        vibrationButton.setOnClickListener(this);
        developerButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        // LanguageDialog reads this shared font field. It is loaded here, before any click can
        // open the dialog.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");
        languageButton.setTypeface(typeface);
        rateButton.setTypeface(typeface);
        soundButton.setTypeface(typeface);
        vibrationButton.setTypeface(typeface);
        developerButton.setTypeface(typeface);
        resetButton.setTypeface(typeface);
        resetDatabase = new BazaDanych(this);
        languageDatabase = new BazaDanych(this);
        settingsPreferences = getSharedPreferences("asdfg", MODE_PRIVATE);
        progressPreferences = getSharedPreferences("wszystkie35", MODE_PRIVATE);
        progressEditor = progressPreferences.edit();
        // The current field values of 1 serve as defaults when the keys are missing.
        soundEnabled = settingsPreferences.getInt("yyy", soundEnabled);
        vibrationEnabled = settingsPreferences.getInt("xxx", vibrationEnabled);

        // A stored value other than 0 or 1 matches neither check, so the button keeps its layout
        // text.
        if (soundEnabled == 1) {
            soundButton.setText(getResources().getString(StringIds.dzwiekon));
        }
        if (soundEnabled == 0) {
            soundButton.setText(getResources().getString(StringIds.dzwiekoff));
        }
        if (vibrationEnabled == 1) {
            vibrationButton.setText(getResources().getString(StringIds.wibracjeon));
        }
        if (vibrationEnabled == 0) {
            vibrationButton.setText(getResources().getString(StringIds.wibracjeoff));
        }
    }

    /**
     * Builds a confirmation before wiping progress. Only the positive button starts the reset; the
     * negative one just closes the dialog.
     */
    public void showResetDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getResources().getString(StringIds.czyzresetowac));
        alertDialogBuilder.setPositiveButton(getResources().getString(StringIds.tak),
                (dialog, which) -> onResetConfirmed(dialog, which));
        alertDialogBuilder.setNegativeButton(getResources().getString(StringIds.nie),
                (dialog, which) -> onResetCancelled(dialog, which));

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // b0 opens the language dialog, b1 and b2 toggle the flags, b3 and b5 open store pages,
        // and b6 asks to reset.
        if (v.getId() == IdResources.b0) {
            LanguageDialog languageDialog = new LanguageDialog(this);
            languageDialog.show();
        } else if (v.getId() == IdResources.b1) {
            // Przycisk dźwięku
            if (soundEnabled == 1) {
                // The label and the flag change together. A value other than 0 or 1 matches
                // neither branch, so the click does nothing.
                soundButton.setText(getResources().getString(StringIds.dzwiekoff));
                soundEnabled = 0;
            } else if (soundEnabled == 0) {
                soundButton.setText(getResources().getString(StringIds.dzwiekon));
                soundEnabled = 1;
            }
        } else if (v.getId() == IdResources.b2) {
            // Przycisk wibracji
            if (vibrationEnabled == 1) {
                // Same toggle scheme as sound, applied to the vibration flag and its label.
                vibrationButton.setText(getResources().getString(StringIds.wibracjeoff));
                vibrationEnabled = 0;
            } else if (vibrationEnabled == 0) {
                vibrationButton.setText(getResources().getString(StringIds.wibracjeon));
                vibrationEnabled = 1;
            }
        } else if (v.getId() == IdResources.b3) {
            // Otwórz Sklep Google Play
            if (!isNetworkAvailable()) {
                // Without a network the store is not opened, and a long toast asks the user to
                // check the connection.
                Toast.makeText(getApplicationContext(), getResources().getString(StringIds.sprawdzneta),
                        Toast.LENGTH_LONG).show();
            } else {
                String url = "https://play.google.com/store/apps/details?id=com.ixredex.quiz.football_clubs_quiz";
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(url));
                    // Targets the store app package directly. If that app is not installed,
                    // startActivity throws ActivityNotFoundException.
                    marketIntent.setPackage("com.android.vending");
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // The fallback opens the in-app InfoKluby screen with the same URL in extra
                    // "link" and "czyface" set to 0. setPackage keeps the implicit action inside
                    // this app.
                    Intent webIntent = new Intent("com.ixredex.quiz.football_clubs_quiz.InfoKluby");
                    webIntent.putExtra("link", url);
                    webIntent.putExtra("czyface", 0);
                    webIntent.setPackage(getPackageName());
                    startActivity(webIntent);
                }
            }
        } else if (v.getId() == IdResources.b5) {
            // Otwórz profil dewelopera w Google Play
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), getResources().getString(StringIds.sprawdzneta),
                        Toast.LENGTH_LONG).show();
            } else {
                String url = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(url));
                    marketIntent.setPackage("com.android.vending");
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // Same fallback as the rate button, carrying the developer page URL instead.
                    Intent webIntent = new Intent("com.ixredex.quiz.football_clubs_quiz.InfoKluby");
                    webIntent.putExtra("link", url);
                    webIntent.putExtra("czyface", 0);
                    webIntent.setPackage(getPackageName());
                    startActivity(webIntent);
                }
            }
        } else if (v.getId() == IdResources.b6) {
            showResetDialog();
        }
    }

    /**
     * Reads the saved codes, sets the default Locale and pushes a configuration with that locale
     * into the resources, so later getString calls return that language.
     */
    public final void initLocale() {
        languagePreferences = getSharedPreferences("file_lang", MODE_PRIVATE);
        languageEditor = languagePreferences.edit();
        Locale locale = new Locale(getLanguage(), getCountry());
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration,
                getResources().getDisplayMetrics());
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        // A new task is built for each confirmation because an AsyncTask instance can execute only
        // once. The string argument is ignored by doInBackground.
        new ResetProgressTask().execute("");
    }

    /**
     * Cancelling needs no action, because the dialog closes on its own.
     */
    public static void onResetCancelled(DialogInterface dialog, int which) {
    }
}
