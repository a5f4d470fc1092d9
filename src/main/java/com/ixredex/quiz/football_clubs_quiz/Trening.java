/*
 * Runs an eight-question timed quiz round in which each question shows a logo image and four text
 * answers, all taken from that question's own block of 75 numbered resources. onCreate sets up the
 * window, the banner ad, the fonts and the buttons, then draws question 1 and starts a 15.9 s
 * countdown. A button click stops the clock and checks the answer. A correct answer bumps a stored
 * counter and moves on after 500 ms. A wrong answer or a timeout reveals the right button and then
 * opens one of the inner dialogs, which count the round and either close the screen or call
 * restart. The methods share numer_pytania, buttonLabels, identyfikator_poprawnej_odpowiedzi and
 * timeLeft, and read and write two SharedPreferences files.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Objects;
import java.util.Random;

import app.quiz.ui.Drawables;
import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;
import app.quiz.ui.RawResources;
import app.quiz.ui.StringIds;

public class Trening extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the parts of the last fetched resource string after splitting on ';'; only element 0
     * is used.
     */
    public String[] tekst;   // Tablica zawierająca części pobranego tekstu
    public String pobrane;   // To będzie rozdzielane średnikami
    public String zapytanie; // Zapytanie odpowiednio przygotowane do wyświetlenia na ekranie
    public int numer_pytania;  // [1, 8] - za każdą poprawną odpowiedzią zwiększane o 1.
    /**
     * The label for question n lies in 75*(n-1)+1 .. 75*n. With 8 questions and 75 labels each,
     * that gives the 600 labels.
     */
    public int losowanie_zapytania; // Identyfikator (etykieta; [1, 600]) pytania
    /**
     * This is the 1-based answer number; the matching button is
     * cButtons[identyfikator_poprawnej_odpowiedzi - 1].
     */
    public int identyfikator_poprawnej_odpowiedzi; // [1, 4]
    public int liczba_prawidlowych_odpowiedzi = 0; // Łączna liczba prawidłowych odpowiedzi zapisywana w ustawieniach
    public int vibrationEnabled;
    /**
     * Read in onResume from settings key "yyy" with default 1; sounds play only when it equals 1.
     */
    public int soundEnabled;
    /**
     * Banner height in pixels kept under "wysokoscreklamy"; 0 means no height has been stored yet.
     */
    public int wysokoscreklamy;
    public int _wskaz;
    public int pierwszy_numer_zapytania;
    public int ostatni_numer_zapytania;
    public int ilerozgrywek;
    public FrameLayout adContainerView;
    public Typeface roboto_switzerland_condensed, font35, luck;
    public TextView txtView,txtView1, txtView2;
    public Button przycisk1, przycisk2, przycisk3, przycisk4;
    /**
     * The referenced fields are still null when this array is built, so each slot starts null and
     * is filled by the lookup loop in onCreate.
     */
    public Button[] cButtons = {przycisk1, przycisk2, przycisk3, przycisk4};
    /**
     * Label shown on each button, by button index; 0 marks an empty button because real labels
     * start at 1.
     */
    public int[] buttonLabels = new int[4];
    /**
     * Label drawn for each question number (slot numer_pytania-1); cleared to 0 in onCreate and
     * restart.
     */
    public int[] drawnLabels = new int[8];
    public ImageView logo;
    public SharedPreferences settings;
    public SharedPreferences data;
    public SharedPreferences.Editor data_editor;
    public Random losowanie;
    public MediaPlayer dobze;
    public MediaPlayer zle;
    public Animation blinkAnimation;
    public CountDownTimer myCountDownTimer;
    /**
     * Countdown length in ms; onTick overwrites it, and it is reset to 15900 before each new
     * question.
     */
    public long timeLeft = 15900L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.trening);

        // On API 30+ the insets controller hides only the status bar; older versions fall back to
        // the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars());
            }
        } else {
            // Dla Androida 10 i niższych:
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        settings = this.getSharedPreferences("asdfg", Context.MODE_PRIVATE);
        data = this.getSharedPreferences("wszystkie35", Context.MODE_PRIVATE);
        data_editor = data.edit();
        wysokoscreklamy=data.getInt("wysokoscreklamy", 0);
        // A stored height is written into the existing layout params before the first layout pass,
        // so the banner slot has its final size before an ad arrives.
        if(wysokoscreklamy!=0) {
            View baner=findViewById(IdResources.testuj);
            ViewGroup.LayoutParams params = baner.getLayoutParams();
            params.height=wysokoscreklamy;
        }
        // Banner reklamowy dostosowany do rozmiaru ekranu
        adContainerView = findViewById(IdResources.homer_banner_container);
        // Wczytanie reklamy i ustawienie rozmiaru
        AdView adView = new AdView(this);
        // The adaptive size from getAdSize is set before loadAd, as the ad view needs a size
        // before loading.
        adView.setAdUnitId(getString(StringIds.banner_ad_unit_id));
        adContainerView.addView(adView);

        Bundle extras = new Bundle();
        // Asks AdMob to limit served ads to the G content rating.
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // Set the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Czcionki
        roboto_switzerland_condensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto.ttf");
        font35= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        luck = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");

        txtView2 = findViewById(IdResources.textView333);
        txtView2.setTypeface(roboto_switzerland_condensed);

        txtView = findViewById(IdResources.ktorepytanie);
        txtView.setTypeface(font35);

        txtView1 = findViewById(IdResources.czas);
        txtView1.setTypeface(luck);

        logo = findViewById(IdResources.logoklubu);

        // Fades in over 750 ms. REVERSE with repeat count 2 gives three passes (in, out, in), so
        // the button ends fully visible.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f); // Zmiana parametrów: wartości alfa - widoczność - z: 0.0 do: 1.0
        blinkAnimation.setDuration(750);
        blinkAnimation.setStartOffset(20);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(2);

        for (int i = 0; i < 4; i++) {
            // Looks up the ids "przycisk1".."przycisk4" by name, so index i handles answer number
            // i+1, the same numbering onClick passes on.
            int przycisk_id = getResources().getIdentifier("przycisk" + (i + 1), "id", getPackageName());
            cButtons[i] = findViewById(przycisk_id);
            cButtons[i].setOnClickListener(this);
            cButtons[i].setTypeface(luck);
            buttonLabels[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            drawnLabels[i] = 0;
        }
        this.losowanie = new Random();
        numer_pytania = 1;
        // The first draw needs numer_pytania = 1 first, as the label range is computed from it.
        losuj_zapytanie_pytanie();
        txtView.setText(numer_pytania + "/8");
        wlaczMyKlasaTimer();
    }

    public void wlaczMyKlasaTimer() {
        // A 1 ms tick interval keeps timeLeft and the seconds label close to the real remaining
        // time.
        myCountDownTimer = new CountDownTimer(timeLeft, 1) {
            @Override
            public void onTick(long l) {
                timeLeft = l;
                uaktualnij_mierzenie_czasu();
            }
            @Override
            public void onFinish() {
                // onFinish reveals the right answer after 500 ms and then shows the time-up dialog
                // after 1000 ms, so the highlight appears before the dialog covers it.
                Handler handler_dobra_odpowiedz = new Handler();
                handler_dobra_odpowiedz.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pokaz_poprawna_odpowiedz_jesli_wybrano_zla();
                    }
                }, 500);
                Handler handler_oknoo = new Handler();
                handler_oknoo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        koniec_czasu_dialog();
                    }
                }, 1000);
            }
        }.start();
    }


    public void uaktualnij_mierzenie_czasu() {
            // The cast applies to timeLeft before dividing, so this is integer division: 15899
            // gives 15 and 999 gives 0.
            int sekundy = (int) timeLeft / 1000;

            // Once the label reads 0, answering is blocked for the last part of a second before
            // onFinish runs.
            if (sekundy == 0) {
                for (Button b : cButtons) {
                    b.setClickable(false);
                    b.setEnabled(false);
                }
            }

            txtView1.setText(sekundy + "");
    }
    public final AdSize getAdSize() {
        // Read the stored ad width.
        int ekran = data.getInt("adWidth", 0);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, ekran);

    }
    public void zatrzymajMyKlasaTimer() {
        // Cancelling here stops onFinish, so a question already answered never gets the time-up
        // dialog as well.
        myCountDownTimer.cancel();
    }

    @Override
    public void onClick(View view) {
        // Each branch stops the clock and disables all four buttons before checking, so a second
        // tap during the 500 to 1000 ms delays cannot count twice.
        if (view.getId() == IdResources.przycisk1) {
            zatrzymajMyKlasaTimer();
            for (Button b : cButtons) {
                b.setClickable(false);
                b.setEnabled(false);
            }
            sprawdzenie_wybranej_odpowiedzi(1);
        } else if (view.getId() == IdResources.przycisk2) {
            zatrzymajMyKlasaTimer();
            for (Button b : cButtons) {
                b.setClickable(false);
                b.setEnabled(false);
            }
            sprawdzenie_wybranej_odpowiedzi(2);
        } else if (view.getId() == IdResources.przycisk3) {
            zatrzymajMyKlasaTimer();
            for (Button b : cButtons) {
                b.setClickable(false);
                b.setEnabled(false);
            }
            sprawdzenie_wybranej_odpowiedzi(3);
        } else if (view.getId() == IdResources.przycisk4) {
            zatrzymajMyKlasaTimer();
            for (Button b : cButtons) {
                b.setClickable(false);
                b.setEnabled(false);
            }
            sprawdzenie_wybranej_odpowiedzi(4);
        }
    }

    public void sprawdzenie_wybranej_odpowiedzi(int odp) {
        if (odp == identyfikator_poprawnej_odpowiedzi) {
            // The count is read from preferences plus one, not from the field, so it keeps growing
            // across rounds and restarts of the screen.
            liczba_prawidlowych_odpowiedzi = data.getInt("ileprawidlowych", 0) + 1;
            data_editor.putInt("ileprawidlowych", liczba_prawidlowych_odpowiedzi);
            data_editor.apply();
            // The picked button turns green, and the next question loads 500 ms later so the
            // highlight stays on screen briefly.
            cButtons[odp - 1].setBackgroundResource(Drawables.poprawnaodpowiedz);
            Handler handler_dobra_odpowiedz = new Handler();
            handler_dobra_odpowiedz.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nastepne_pytanie();
                }
            }, 500);
        } else {
            // Zapamiętanie wysokości banera reklamowego, jeśli nie była jeszcze zapisana
            wysokoscreklamy = data.getInt("wysokoscreklamy", 0);
            // The container height is stored only once and only when non-zero. A 0 from an
            // unmeasured view leaves the key unset for a later wrong answer.
            if (wysokoscreklamy == 0) {
                int wysokosc = adContainerView.getMeasuredHeight();
                wysokoscreklamy = wysokosc;
                if (wysokosc != 0) {
                    data_editor.putInt("wysokoscreklamy", wysokosc);
                    data_editor.apply();
                }
            }
            // The wrong button is marked first; the correct one is revealed after 500 ms and the
            // dialog opens after 1000 ms.
            cButtons[odp - 1].setBackgroundResource(Drawables.przyciskhaslo_zlaodpowiedz);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pokaz_poprawna_odpowiedz_jesli_wybrano_zla();
                }
            }, 500);
            Handler handler_punkty = new Handler();
            handler_punkty.postDelayed(new Runnable() {
                @Override
                public void run() {
                    okno_klienta();
                }
            }, 1000);
        }
    }

    public void pokaz_poprawna_odpowiedz_jesli_wybrano_zla() {
        // Uses the stored 1-based answer number to find the button, then plays the blink on it.
        cButtons[identyfikator_poprawnej_odpowiedzi - 1].setBackgroundResource(Drawables.poprawnaodpowiedz);
        cButtons[identyfikator_poprawnej_odpowiedzi - 1].startAnimation(blinkAnimation);
    }

    public void okno_klienta() {
        if (soundEnabled == 1) {
            try {
                // A player still running is stopped, released and rebuilt so the sound starts from
                // the beginning. Any playback error is ignored, so the dialog still opens.
                if (zle.isPlaying()) {
                    zle.stop();
                    zle.release();
                    zle = MediaPlayer.create(this, RawResources.zle);
                }
                zle.start();
            } catch (Exception ignore) {

            }
        }
        Dialog klient_lub_koniec_czasu = new Okno_Klient(this);
        // The dialog is shown only while the activity is not finishing, which avoids showing a
        // window for a closing screen.
        if (!isFinishing()) {
            klient_lub_koniec_czasu.show();
        }
    }

    private void nastepne_pytanie() {

            // Question 8 is the last one. A correct answer there calls wygralem_dialog instead of
            // incrementing, so a win means eight correct answers in a row.
            if (numer_pytania < 8) {
                for (int i = 0; i < 4; i++) {
                    // Buttons go back to the neutral background with no text, and labels go back
                    // to 0, so wypelnij_odpowiedzi_falszywe treats all but the correct button as
                    // empty.
                    cButtons[i].setBackgroundResource(Drawables.tabbb);
                    cButtons[i].setText("");
                }
                for (int i = 0; i < 4; i++) {
                    buttonLabels[i] = 0;
                }
                numer_pytania++;

                losuj_zapytanie_pytanie();
                txtView.setText(numer_pytania + "/8");
                // Each question gets a fresh full countdown; the previous timer was cancelled in
                // onClick.
                timeLeft = 15900L;
                wlaczMyKlasaTimer();

            } else {
                wygralem_dialog();
            }
    }

    public void losuj_zapytanie_pytanie() {
        // Re-enables the buttons that onClick or the timer disabled at 0 seconds.
        for (Button b : cButtons) {
            b.setClickable(true);
            b.setEnabled(true);
        }

        // Example: on question 3, nextInt(75)+1 gives 1..75 and adding 150 gives a label of
        // 151..225, the same bounds set on the next two lines.
        losowanie_zapytania = ((losowanie.nextInt(75) + 1) + (75 * (numer_pytania - 1)));
        recordDrawnLabel();
        pierwszy_numer_zapytania = ((75 * (numer_pytania - 1)) + 1);
        ostatni_numer_zapytania = (((75 * (numer_pytania - 1)) + 1) + 74);
        int l;
        // Label 151 loads the drawable "ka151" and the string "k151"; the text before the first
        // ';' becomes the answer shown.
        l = getResources().getIdentifier("ka" + losowanie_zapytania, "drawable", getPackageName());
        logo.setImageResource(l);
        l = getResources().getIdentifier("k" + losowanie_zapytania, "string", getPackageName());
        pobrane = getResources().getString(l);
        tekst = pobrane.split(";");
        zapytanie = tekst[0];
        zapytanie = przygotuj_zapytanie(zapytanie);
        // The correct answer goes to a random button in [1, 4]. Its label is recorded in
        // buttonLabels so distractors skip it.
        identyfikator_poprawnej_odpowiedzi = (losowanie.nextInt(4) + 1);
        cButtons[identyfikator_poprawnej_odpowiedzi - 1].setText(zapytanie);
        buttonLabels[identyfikator_poprawnej_odpowiedzi - 1] = losowanie_zapytania;
        wypelnij_odpowiedzi_falszywe(pierwszy_numer_zapytania, ostatni_numer_zapytania);
    }
    // Zapisuje wylosowane pytanie w historii; przy powtórzeniu losuje pytanie od nowa
    public void recordDrawnLabel(){
        // The loop stores the label in the current question's slot and stops at the first slot
        // whose value differs from it. When a slot matches, the whole draw in
        // losuj_zapytanie_pytanie runs again before the loop moves on.
        for(int i=0;i<8;i++){
            if(losowanie_zapytania!=drawnLabels[i]){
                drawnLabels[numer_pytania-1]=losowanie_zapytania;
                break;
            }
            losuj_zapytanie_pytanie();
        }
    }
    //      każde pytanie ma odpowiedzi w tym samym przedziale
    // np.  21.  |Poprawna_odpowiedź|, 42, 12, 11.
    //      31.  |Poprawna_odpowiedź|, 45, 101, 123.
    //      itd...
    public void wypelnij_odpowiedzi_falszywe(int pierwszy, int ostatni) {
        // Only buttons still labelled 0 are filled. Each gets a random label from the same
        // question block that no button already holds.
        for (int i = 0; i < 4; i++) {
            int dodac = 0;
            if (buttonLabels[i] == 0) {
                // Up to 10000 random draws per button. If every draw hits a taken label, the
                // button keeps the empty text set earlier.
                dodac = 10000;
                for (int l = 0; l < dodac; l++) {
                    int rand = (losowanie.nextInt(ostatni - pierwszy + 1) + pierwszy);
                    // Checking all four labels, the correct one included, keeps the distractors
                    // distinct from each other and from the right answer.
                    if (buttonLabels[0] != rand && buttonLabels[1] != rand && buttonLabels[2] != rand && buttonLabels[3] != rand) {
                        int z = getResources().getIdentifier("k" + rand, "string", getPackageName());
                        pobrane = getResources().getString(z);
                        tekst = pobrane.split(";");
                        zapytanie = tekst[0];
                        zapytanie = przygotuj_zapytanie(zapytanie);
                        cButtons[i].setText(zapytanie);
                        buttonLabels[i] = rand;
                        break;
                    }
                }
            }

        }
    }

    /**
     * Every '?' becomes a space and every '>' is removed, so "A?B>" becomes "A B". Text without
     * these characters is returned unchanged.
     */
    public String przygotuj_zapytanie(String pobrano) {
        if (pobrano.contains("?")) {
            pobrano = pobrano.replace("?", " ");
        }
        if (pobrano.contains(">")) {
            pobrano = pobrano.replace(">", "");
        }
        return pobrano;
    }

    public void wygralem_dialog() {
        if (soundEnabled == 1) {
            try {
                if (dobze.isPlaying()) {
                    dobze.stop();
                    dobze.release();
                    dobze = MediaPlayer.create(this, RawResources.dobrze);
                }
                dobze.start();
            } catch (Exception ignore) {

            }
        }
        new WinDialog(this).show();
        // The value under "wskaz" starts at 60 when it is missing. Each win adds 1, shows the
        // result in txtView2 and saves it, and onResume reads the same key.
        int wskaz = data.getInt("wskaz", 60) + 1;
        txtView2.setText(String.valueOf(wskaz));
        data_editor.putInt("wskaz", wskaz);
        data_editor.apply();
    }

    public void koniec_czasu_dialog() {
        if (soundEnabled == 1) {
            try {
                if (zle.isPlaying()) {
                    zle.stop();
                    zle.release();
                    zle = MediaPlayer.create(this, RawResources.zle);
                }
                zle.start();
            } catch (Exception ignore) {

            }
        }
        // Reached only from the timer's onFinish; a wrong answer uses Okno_Klient instead.
        Dialog klient = new TimeUpDialog(this);
        if (!isFinishing()) {
            klient.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both settings default to 1 and are re-read on each resume, so changes made elsewhere
        // take effect on return to this screen.
        soundEnabled = settings.getInt("yyy", 1);
        vibrationEnabled = settings.getInt("xxx", 1);
        _wskaz = data.getInt("wskaz", 60);
        txtView2.setText(String.valueOf(_wskaz));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ładowanie media playerów przy onStart i zwalnianie przy onStop
        dobze = MediaPlayer.create(this.getApplicationContext(), RawResources.dobrze);
        zle = MediaPlayer.create(this.getApplicationContext(), RawResources.zle);
    }

    @Override
    public void onStop() { super.onStop();
        //jezeli istnieje obiekt Mediaplayer, to jest zwalniany
        try{dobze.release();}catch (NullPointerException ne)
        {}
        // Release is wrapped so that a null player, for example after a failed create, does not
        // crash onStop.
        try{zle.release();}catch (NullPointerException ne){}
    }

    /** Stops the clock, so a question left with back neither runs on nor ends the time. */
    @Override
    public void onDestroy() {
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Shown after a timeout. It cannot be cancelled by back or an outside touch, so the user must
     * pick menu or play again.
     */
    public class TimeUpDialog extends Dialog implements View.OnClickListener {
        public Activity klient;
        public TextView wynik;
        public Button home, again;
        public TextView titles, ile, naosiem;

        public TimeUpDialog(Activity a) {
            super(a);
            this.klient = a;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutResources.zlaodpowiedzlubczas);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            home = findViewById(IdResources.powrotdomenu);
            home.setOnClickListener(this);
            home.setTypeface(luck);
            again = findViewById(IdResources.zagrajponownie);
            again.setOnClickListener(this);
            again.setTypeface(luck);
            titles = findViewById(IdResources.zlaodpowiedzlubkoniecczasu);
            titles.setTypeface(luck);
            titles.setText(StringIds.koniecczasu);
            wynik = findViewById(IdResources.wynik);
            wynik.setTypeface(luck);
            ile = findViewById(IdResources.ilenaosiem);
            ile.setTypeface(luck);
            naosiem = findViewById(IdResources.naosiem);
            naosiem.setTypeface(luck);
            // The current question was not answered, so the score shown is one less than the
            // question number: a timeout on question 5 shows 4.
            ile.setText(String.valueOf(numer_pytania - 1));
            // Every finished round, whether won, timed out or wrong, adds 1 to "ilerozgrywek" when
            // its dialog is created.
            ilerozgrywek = data.getInt("ilerozgrywek",0)+1;
            data_editor.putInt("ilerozgrywek",ilerozgrywek);
            data_editor.apply();
        }
        @Override
        public void onClick(View v) {
            if(v.getId() == IdResources.powrotdomenu){
                dismiss();
                // Closes the quiz screen itself, not just the dialog.
                Trening.this.finish();
            }else if(v.getId() == IdResources.zagrajponownie){
                dismiss();
                restart();
            }
        }
    }
    /**
     * Shown after the eighth correct answer; its layout and title differ from the two failure
     * dialogs.
     */
    public class WinDialog extends Dialog implements View.OnClickListener {
        public Activity klient;
        public TextView wynik;
        public Button home, again;
        public TextView titles, ile, naosiem;

        public WinDialog(Activity a) {
            super(a);
            this.klient = a;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutResources.osiempoprawnych);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            home = findViewById(IdResources.powrotdomenu);
            home.setOnClickListener(this);
            home.setTypeface(luck);
            again = findViewById(IdResources.zagrajponownie);
            again.setOnClickListener(this);
            again.setTypeface(luck);
            titles = findViewById(IdResources.gratulacje);
            titles.setTypeface(luck);
            wynik = findViewById(IdResources.wynik);
            wynik.setTypeface(luck);
            ile = findViewById(IdResources.ilenaosiem);
            ile.setTypeface(luck);
            naosiem = findViewById(IdResources.naosiem);
            naosiem.setTypeface(luck);
            // The win path never increments past 8, so this shows 8.
            ile.setText(String.valueOf(numer_pytania));
            ilerozgrywek = data.getInt("ilerozgrywek",0)+1;
            data_editor.putInt("ilerozgrywek",ilerozgrywek);
            data_editor.apply();
        }
        @Override
        public void onClick(View v) {
            if(v.getId() == IdResources.powrotdomenu){
                dismiss();
                Trening.this.finish();
            }else if(v.getId() == IdResources.zagrajponownie){
                dismiss();
                restart();
            }
        }
    }
    /**
     * Resets buttons, labels, drawn history and question number, then draws question 1 and starts
     * a full 15.9 s countdown, the same state onCreate sets up.
     */
    public void restart(){
        for (int i = 0; i < 4; i++) {
            cButtons[i].setBackgroundResource(Drawables.tabbb);
            cButtons[i].setText("");
        }
        for (int i = 0; i < 4; i++) {
            buttonLabels[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            drawnLabels[i] = 0;
        } numer_pytania = 1;

        losuj_zapytanie_pytanie();
        txtView.setText(numer_pytania + "/8");
        timeLeft = 15900L;
        wlaczMyKlasaTimer();
    }
    /**
     * Shown after a wrong answer. It uses the same layout as TimeUpDialog but a different title
     * string, and it also counts the round and offers menu or restart.
     */
    public class Okno_Klient extends Dialog implements android.view.View.OnClickListener {
        public Activity klient;
        public TextView wynik;
        public Button home, again;
        public TextView titles, ile, naosiem;

        public Okno_Klient(Activity a) {
            super(a);
            this.klient = a;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutResources.zlaodpowiedzlubczas);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            home = findViewById(IdResources.powrotdomenu);
            home.setOnClickListener(this);
            home.setTypeface(luck);
            again = findViewById(IdResources.zagrajponownie);
            again.setOnClickListener(this);
            again.setTypeface(luck);
            titles = findViewById(IdResources.zlaodpowiedzlubkoniecczasu);
            titles.setTypeface(luck);
            titles.setText(StringIds.blednaodpowiedz);
            wynik = findViewById(IdResources.wynik);
            wynik.setTypeface(luck);
            ile = findViewById(IdResources.ilenaosiem);
            ile.setTypeface(luck);
            naosiem = findViewById(IdResources.naosiem);
            naosiem.setTypeface(luck);
            // As in TimeUpDialog, only the questions answered correctly before the wrong one
            // count.
            ile.setText(String.valueOf(numer_pytania - 1));
            ilerozgrywek = data.getInt("ilerozgrywek",0)+1;
            data_editor.putInt("ilerozgrywek",ilerozgrywek);
            data_editor.apply();
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == IdResources.powrotdomenu) {
                dismiss();
                Trening.this.finish();
            } else if (view.getId() == IdResources.zagrajponownie) {
                dismiss();
                restart();
            }
        }
    }

}
