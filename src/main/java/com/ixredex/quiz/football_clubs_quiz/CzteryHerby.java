/*
 * Runs a single-player crest quiz: at each step of a 600-step progress counter it shows a club
 * name and four crest images, and only one crest belongs to that club. onCreate restores progress
 * from shared preferences and calls loadClub. loadClub maps progress to a club number through
 * clubIds, puts the correct crest on a random button and lets showAnswerChoices fill the other
 * three with crests from the same number block. Taps go through onClick to onAnswerSelected: a
 * correct answer may award a hint, ask for a rating or load or show an interstitial ad before
 * advanceProgress saves and loads the next step, while a second wrong answer ends the session.
 * Hint buttons spend a hint balance kept in the same preferences, and after step 600 FinishDialog
 * closes the run.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import app.quiz.ui.Drawables;
import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;
import app.quiz.ui.StringIds;

/**
 * Acts as the click listener for its own answer, hint and shop buttons. Per-question state in the
 * fields below is reset by loadClub and advanceProgress.
 */
public class CzteryHerby extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds a loaded interstitial between loadInterstitialAd and the next multiple of 70. It is
     * set back to null on load failure, dismissal or show failure, so a non-null value means an ad
     * ready to show.
     */
    public InterstitialAd interstitialAd;

    /**
     * Loaded from assets in onCreate; titleTypeface is also read by both inner dialogs, so they
     * must be shown only after onCreate has run.
     */
    public Typeface regularTypeface;	public Typeface mediumTypeface;	public Typeface titleTypeface;

    /**
     * appPrefs ("asdfg") supplies the sound and vibration switches read in onResume. statsPrefs
     * ("wszystkie35") holds progress under "1klub4herby", the hint balance under "wskaz", spent
     * hints under "ilewyk" and the rating flag "czyocenionagra".
     */
    public SharedPreferences appPrefs; 	public SharedPreferences statsPrefs;
    /**
     * One editor shared by the activity and both dialogs; each write here is followed by commit(),
     * so values are stored synchronously before the next step runs.
     */
    public SharedPreferences.Editor statsEditor;

    public ImageButton shopButton;
    public ImageButton hintButton0;	public ImageButton hintButton1;	public ImageButton hintButton2;
    public ImageView heartImage;
    public ImageButton answerButton1;	public ImageButton answerButton2;
    public ImageButton answerButton3;	public ImageButton answerButton4;
    public TextView questionCounterView;	public TextView clubNameView;	public TextView hintCountView;

    public Vibrator vibrator;

    /**
     * hintCount mirrors "wskaz" (60 when nothing is stored) and is refreshed in onStart and
     * onResume. usedHintCount is a running total of spent hints. correctButton is 1 to 4 and names
     * the button showing the right crest.
     */
    public int	hintCount;		public int usedHintCount;		public int correctButton;
    /**
     * lives is set once per activity launch, not per question. vibrationEnabled is 1 when
     * vibration feedback is on.
     */
    public int lives;  	public int vibrationEnabled;

    public int soundEnabled;

    public Random random;

    /**
     * progress is the 1-based step, 1 to 600; clubNumber is the club shown at that step, taken
     * from clubIds.
     */
    public int progress;	public String progressText;	public int clubNumber;

    /**
     * wrongAnswers counts single-crest hints used on the current question and is reset in
     * loadClub. rangeStart and rangeEnd bound the block of club numbers from which decoy crests
     * are drawn.
     */
    public int wrongAnswers = 0;	public int rangeStart;		public int rangeEnd;
    /**
     * Indexed by button number minus one. answeredIds holds the club number whose crest each
     * button shows, with 0 meaning not filled yet. hiddenAnswers holds 1 for buttons removed by a
     * hint.
     */
    public int [] answeredIds = new int [4];	public int [] hiddenAnswers = new int [4];

    public String clubName;	public String clubInfo;	public String[] clubParts;

    /**
     * Entry p-1 is the club number asked at step p, so the 600 entries cover steps 1 to 600 and
     * the play order is not ascending.
     */
    public int[] clubIds = {36,9,12,30,29,32,3,15,33,27,23,6,24,28,31,11,8,1,21,5,35,25,16,19,34,20,18,22,2,4,26,17,13,14,
            7,10,61,47,45,40,71,58,42,70,63,57,66,54,48,43,56,68,69,51,59,67,62,38,53,65,41,37,52,72,55,44,64,60,49,50,39,46,
            103,95,79,80,89,82,104,76,91,106,77,108,92,83,107,74,87,81,88,94,73,86,98,99,85,84,105,93,75,101,90,97,78,102,96,100,
            140,117,110,137,133,141,127,122,119,136,139,142,113,126,124,120,128,132,138,114,143,129,144,130,125,109,131,116,121,134,112,111,123,115,118,135,
            164,180,151,169,159,155,153,168,156,160,152,147,148,166,146,165,154,174,149,178,176,172,179,157,175,150,177,158,161,173,170,171,162,167,145,163,
            212,192,203,182,216,188,191,197,211,208,187,185,207,213,184,194,198,199,183,209,201,202,195,210,214,205,206,181,215,193,200,189,190,204,186,196,
            250,218,235,232,229,231,233,246,236,241,225,249,223,220,234,224,247,217,227,228,237,248,239,240,219,226,222,243,242,244,221,252,251,245,238,230,
            266,272,263,255,284,279,257,259,278,256,260,282,270,276,253,262,264,277,268,275,287,269,273,286,283,281,261,280,267,254,258,288,265,271,285,274,
            313,320,317,289,293,319,300,304,324,292,314,316,310,306,322,315,305,290,299,303,308,307,312,298,295,291,318,296,297,302,311,294,309,321,323,301,
            341,347,354,331,332,344,360,333,338,336,328,342,358,346,326,340,335,325,337,353,327,349,350,357,345,339,329,334,343,330,351,355,352,359,356,348,
            390,366,382,371,380,377,374,376,369,375,373,367,387,361,363,362,394,389,392,395,381,388,384,391,393,379,370,396,385,368,364,386,372,383,365,378,
            419,414,402,407,425,408,399,401,404,422,423,405,411,413,416,409,398,410,415,427,426,418,403,428,420,417,406,412,400,429,424,431,432,397,430,421,
            439,445,451,435,448,454,433,442,456,440,449,437,452,446,434,450,443,455,438,447,441,453,436,444,
            476,465,460,470,464,474,477,463,478,462,469,459,467,473,471,457,461,475,468,479,480,458,466,472,
            498,483,491,504,487,494,501,485,499,482,496,503,489,492,481,495,500,484,497,488,502,490,493,486,
            518,523,507,511,528,515,505,521,510,526,508,513,520,517,525,506,512,522,519,509,527,514,524,516,
            538,549,530,541,533,552,529,545,537,548,532,543,551,535,546,539,531,542,550,534,547,540,536,544,
            571,558,569,560,575,554,565,573,556,567,562,553,570,563,559,576,561,568,557,572,566,555,574,564,583,591,578,599,586,594,581,589,577,597,584,592,
            580,598,587,595,582,590,579,596,585,593,588,600};

    /**
     * Shown when a correct answer at step 600 tries to advance. It cannot be cancelled by back or
     * an outside touch, so its menu button is the only way out, and that button also closes the
     * quiz.
     */
    public class FinishDialog extends Dialog implements View.OnClickListener{
        public Activity ownerActivity; 	public Button menuButton;	public Button playAgainButton;
        public TextView congratsView;		public TextView resultView;
        public TextView countView;			public TextView summaryView;
        public FinishDialog(Activity act) {
            super(act);	this.ownerActivity = act;
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because a window feature cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutResources.osiempoprawnych);
            setCanceledOnTouchOutside(false); 	setCancelable(false);
            // Clears the default dialog background so only what the layout itself draws is
            // visible.
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuButton = findViewById(IdResources.powrotdomenu);
            menuButton.setOnClickListener(this);
            menuButton.setTypeface(titleTypeface);

            playAgainButton = findViewById(IdResources.zagrajponownie);
            // Only the menu button is usable here; the replay button is hidden and gets no
            // listener.
            playAgainButton.setVisibility(View.INVISIBLE);
            congratsView = findViewById(IdResources.gratulacje);
            congratsView.setTypeface(titleTypeface);

            resultView = findViewById(IdResources.wynik);
            resultView.setText(getString(StringIds.odgadnieteherby));
            // Stores 601, one past the last step. onCreate caps anything above 600, so reopening
            // the quiz lands on step 600 instead of indexing past clubIds.
            statsEditor.putInt("1klub4herby", 601); statsEditor.commit();

            resultView.setTypeface(titleTypeface);
            countView = findViewById(IdResources.ilenaosiem);
            countView.setTypeface(titleTypeface);
            summaryView = findViewById(IdResources.naosiem);
            summaryView.setTypeface(titleTypeface);
            // Shows the current step, which is 600 when this dialog is reached through
            // advanceProgress.
            countView.setText(String.valueOf(progress));
            summaryView.setText(getString(StringIds.klub432));
        }

        @Override
        public void onClick(View v){
            // Dismisses before finishing so the dialog window is not left attached to an activity
            // that is closing.
            if (v.getId() == IdResources.powrotdomenu){
                dismiss();
                finish();
            }
        }

    }

    /**
     * Opened by onAnswerSelected at step 326 while "czyocenionagra" is 0. Pressing rate while a
     * network is available sets that flag to 1, so the request stops appearing.
     */
    public class RateDialog extends Dialog implements View.OnClickListener{
        public Activity ownerActivity; 	public Button closeButton;	public Button rateButton;
        public TextView messageView;
        public RateDialog(Activity act) {
            super(act);	this.ownerActivity = act;
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutResources.prosbaoocene);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            closeButton = findViewById(IdResources.zamknijdialog);
            closeButton.setOnClickListener(this);
            closeButton.setTypeface(titleTypeface);

            rateButton = findViewById(IdResources.ocenaplikacje);
            rateButton.setOnClickListener(this);
            rateButton.setTypeface(titleTypeface);

            messageView = findViewById(IdResources.jeslilubisz);
            messageView.setTypeface(titleTypeface);
        }

        @Override
        public void onClick(View v){
            // Closing only dismisses and leaves the flag at 0, so the request can appear again the
            // next time step 326 is answered.
            if (v.getId() == IdResources.zamknijdialog){
                dismiss();
            }
            else if (v.getId() == IdResources.ocenaplikacje){
                // With no active or connecting network, only a toast is shown and the rated flag
                // stays unchanged.
                if (!isNetworkAvailable())
                    Toast.makeText(getApplicationContext(), getResources().getString(StringIds.sprawdzneta), Toast.LENGTH_SHORT).show();
                else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixredex.quiz.football_clubs_quiz"));
                        // Restricting the intent to the Play Store app package makes startActivity
                        // throw ActivityNotFoundException when that app is absent, which routes to
                        // the fallback below.
                        intent.setPackage("com.android.vending");
                        startActivity(intent);
                    } catch (ActivityNotFoundException i) {
                        // The fallback opens an activity by its action string, passing the store
                        // page address as "link" and 0 as "czyface".
                        Intent oIntent = new Intent("com.ixredex.quiz.football_clubs_quiz.InfoKluby");
                        oIntent.putExtra("link", "https://play.google.com/store/apps/details?id=" + "com.ixredex.quiz.football_clubs_quiz");
                        oIntent.putExtra("czyface", 0);
                        startActivity(oIntent);
                    }
                    // Set after either launch path, so a later answer at step 326 no longer opens
                    // this dialog.
                    statsEditor.putInt("czyocenionagra", 1);
                    statsEditor.commit();
                }
            }
        }
    }

    /**
     * Requests an interstitial limited to the G content rating through AdMob network extras. The
     * result arrives asynchronously in the callback, so interstitialAd stays null until onAdLoaded
     * runs.
     */
    public void loadInterstitialAd(){
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        // Called at steps 65, 135 and so on up to 555, and when reopening inside the gap before
        // the next multiple of 70; that is five steps before the ad can be shown.
        InterstitialAd.load(CzteryHerby.this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad stored, the show check at the next multiple of 70 simply
                        // skips showing.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd quizInterstitialAd) {
                        interstitialAd = quizInterstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing after dismissal means one loaded ad is shown once at
                                // most; the next show point needs a new load.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show also clears the ad, so the next show point does
                                // not retry it.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }

                        });

                    }
                });

    }

    /**
     * Returns true only when an active network exists and is connected or connecting.
     * getActiveNetworkInfo returns null when there is no network, which yields false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AppCompat form of the window feature request; like the dialog version, it must run
        // before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutResources.czteryherby);
        // API 30 and later hide the status bar through the insets controller; older versions use
        // the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            WindowInsetsController controller = CzteryHerby.this.getWindow().getInsetsController();
            if( controller != null ) {
                controller.hide( WindowInsets.Type.statusBars() );
            }
        }
        else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        appPrefs = getSharedPreferences("asdfg", MODE_PRIVATE);
        statsPrefs = getSharedPreferences("wszystkie35", MODE_PRIVATE);
        statsEditor = statsPrefs.edit();
        // Records 3 under "jakakategoria" each time this quiz opens.
        statsEditor.putInt("jakakategoria", 3);
        statsEditor.commit();

        // Used only by the vibrateHint methods, which onClick runs on separate threads when
        // vibration is on.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE) ;

        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");

        hintCountView = findViewById(IdResources.ilewskaz);
        hintCountView.setTypeface(regularTypeface);
        shopButton = findViewById(IdResources.izakupy);
        shopButton.setOnClickListener(this);
        hintButton0 = findViewById(IdResources.pod0);
        hintButton0.setOnClickListener(this);
        hintButton1 = findViewById(IdResources.pod1);
        hintButton1.setOnClickListener(this);
        hintButton2 = findViewById(IdResources.pod2);
        hintButton2.setOnClickListener(this);

        questionCounterView = findViewById(IdResources.ktorepytanie);
        questionCounterView.setTypeface(mediumTypeface);
        heartImage = findViewById(IdResources.serce1);

        clubNameView = findViewById(IdResources.nazwaklubu);
        clubNameView.setTypeface(titleTypeface);

        answerButton1 = findViewById(IdResources.przycisk1);
        answerButton1.setOnClickListener(this);
        answerButton2 = findViewById(IdResources.przycisk2);
        answerButton2.setOnClickListener(this);
        answerButton3 = findViewById(IdResources.przycisk3);
        answerButton3.setOnClickListener(this);
        answerButton4 = findViewById(IdResources.przycisk4);
        answerButton4.setOnClickListener(this);

        // Start with no crest placed and none hidden before the first loadClub.
        for (int i = 0; i < 4; i++){
            answeredIds[i] = 0;			hiddenAnswers[i] = 0;
        }

        random = new Random();

        // A default of 1 starts a new player at the first step.
        progress = statsPrefs.getInt("1klub4herby", 1);
        // FinishDialog stores 601, so this cap keeps clubIds[progress-1] in loadClub within the
        // 600-entry array.
        if (progress > 600) progress = 600;

        // Progress 66-70, 136-140 and so on lie between an ad-load point (65, 135, ...) and the
        // following show point (70, 140, ...). The loaded ad lives only in this activity's field,
        // so reopening the quiz inside such a gap reloads it. That way it can still be shown at
        // the next multiple of 70.
        if ((progress > 65 && progress <= 70) || (progress > 135 && progress <= 140) || (progress > 205 && progress <= 210) || (progress > 275 && progress <= 280)
                || (progress > 345 && progress <= 350) || (progress > 415 && progress <= 420) || (progress > 485 && progress <= 490) || (progress > 555 && progress <= 560)) {
            loadInterstitialAd();
        }

        // Needs the buttons found above and random created, because it places crests and picks
        // correctButton.
        loadClub(progress);
        progressText = progress + "/600";
        questionCounterView.setText(progressText);

        // The single spare life is set only here, so it carries across questions until the
        // activity starts again.
        lives = 1;

    }

    /**
     * Re-reads the balance from preferences rather than using hintCount, deducts the cost of 2,
     * adds 2 to the spent total, commits both, then hides two wrong crests.
     */
    private void BuyTwoHints (DialogInterface dia, int which){

        hintCount = statsPrefs.getInt("wskaz", 60);
        hintCount = hintCount - 2;
        usedHintCount = statsPrefs.getInt("ilewyk", 0);
        usedHintCount = usedHintCount + 2;
        statsEditor.putInt("wskaz", hintCount);
        statsEditor.putInt("ilewyk", usedHintCount);
        statsEditor.commit();
        hintCountView.setText(String.valueOf(hintCount));
        // Must be disabled before hideTwoWrongAnswers runs, because that method checks this
        // button's state to decide whether all three wrong crests are gone.
        hintButton1.setEnabled(false);
        hideTwoWrongAnswers();

    }

    /**
     * Same bookkeeping with a cost of 1; hideOneWrongAnswer then decides which hint buttons stay
     * usable.
     */
    private void BuyOneHint (DialogInterface dia, int which){

        hintCount = statsPrefs.getInt("wskaz", 60);
        hintCount = hintCount - 1;
        usedHintCount = statsPrefs.getInt("ilewyk", 0);
        usedHintCount = usedHintCount + 1;
        statsEditor.putInt("wskaz", hintCount);
        statsEditor.putInt("ilewyk", usedHintCount);
        statsEditor.commit();
        hintCountView.setText(String.valueOf(hintCount));
        hideOneWrongAnswer();

    }

    /**
     * Cost of 3: all hint buttons are disabled and correctButton is passed to onAnswerSelected.
     * That counts as a correct answer, including any bonus hint, rating prompt or ad handling.
     */
    private void BuyThreeHints (DialogInterface dia, int which){

        hintCount = statsPrefs.getInt("wskaz", 60);
        hintCount = hintCount - 3;
        usedHintCount = statsPrefs.getInt("ilewyk", 0);
        usedHintCount = usedHintCount + 3;
        statsEditor.putInt("wskaz", hintCount);
        statsEditor.putInt("ilewyk", usedHintCount);
        statsEditor.commit();
        hintCountView.setText(String.valueOf(hintCount));
        hintButton0.setEnabled(false);
        hintButton1.setEnabled(false);
        hintButton2.setEnabled(false);
        onAnswerSelected(correctButton);

    }

    /**
     * Two 250 ms pulses separated by a 300 ms pause. The sleep blocks the calling thread, which is
     * why onClick runs this on a new thread.
     */
    private void vibrateHint0(){
        vibrator.vibrate(250);
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }

    /**
     * Same two-pulse pattern, started when the two-crest hint cannot be afforded.
     */
    private void vibrateHint1(){
        vibrator.vibrate(250);
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }

    /**
     * Same two-pulse pattern, started when the answer hint cannot be afforded.
     */
    private void vibrateHint2(){
        vibrator.vibrate(250);
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }

    /**
     * Negative-button handler. An AlertDialog dismisses itself when a button is pressed, so no
     * hint is spent and nothing else is needed.
     */
    public static void cancelPurchaseOne (DialogInterface dia, int which){
        // do nothing
    }

    /**
     * No-op for declining the two-crest hint; the balance is left untouched.
     */
    public static void cancelPurchaseTwo (DialogInterface dia, int which){
        // do nothing
    }

    /**
     * No-op for declining the answer hint; the balance is left untouched.
     */
    public static void cancelPurchaseThree (DialogInterface dia, int which){
        // do nothing
    }

    /**
     * Below 600 it clears the red answer backgrounds and the per-question arrays, then saves and
     * loads the next step. At 600 it opens FinishDialog instead.
     */
    private void advanceProgress(){
        if (progress < 600){
            answerButton1.setBackgroundResource(Drawables.tabbb);
            answerButton2.setBackgroundResource(Drawables.tabbb);
            answerButton3.setBackgroundResource(Drawables.tabbb);
            answerButton4.setBackgroundResource(Drawables.tabbb);
            // These must be 0 because showAnswerChoices fills only slots that still hold 0.
            for (int i = 0; i < 4; i++){
                answeredIds[i] = 0;		hiddenAnswers[i] = 0;
            }
            progress += 1;
            // Committed before loadClub so the saved step never lags behind the club on screen;
            // leaving now resumes at this club.
            statsEditor.putInt("1klub4herby", progress);  statsEditor.commit();
            loadClub(progress);
            progressText = progress + "/" + "600";
            questionCounterView.setText(progressText);
        }
        else{
            try {
                // Skips the dialog when the activity is already closing, since a dialog cannot be
                // attached to a finishing window.
                if (!isFinishing())
                    showCompletionDialog();
            }
            catch (WindowManager.BadTokenException e){
                // If the window token is already gone, the finished run is still recorded as 601
                // and announced with a toast, then the activity closes.
                statsEditor.putInt("1klub4herby", 601);  statsEditor.commit();
                Toast.makeText(getApplicationContext(), getResources().getText(StringIds.gratulacje) + " " + getResources().getText(StringIds.odgadnieteherby) + " " +
                        "600/600", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    public void loadClub(int numberOfClub){
        // Precondition: numberOfClub must be 1 to 600, since it indexes the 600-entry clubIds at
        // numberOfClub-1.
        clubNumber = clubIds[numberOfClub-1];
        answerButton1.setClickable(true);	answerButton1.setEnabled(true);	answerButton1.setVisibility(View.VISIBLE);
        answerButton2.setClickable(true);	answerButton2.setEnabled(true);	answerButton2.setVisibility(View.VISIBLE);
        answerButton3.setClickable(true);	answerButton3.setEnabled(true);	answerButton3.setVisibility(View.VISIBLE);
        answerButton4.setClickable(true);	answerButton4.setEnabled(true);	answerButton4.setVisibility(View.VISIBLE);
        // Each question starts with all three hint buttons enabled; the hide methods, BuyTwoHints
        // and BuyThreeHints turn them off as hints are used.
        hintButton0.setEnabled(true);		hintButton1.setEnabled(true);	hintButton2.setEnabled(true);
        wrongAnswers = 0;
        // Picks the number block for decoys. The first twelve blocks hold 36 numbers each and do
        // not overlap; from 421 upward the tested ranges overlap, and the first matching branch
        // wins. For example, club 430 takes 397 to 432, club 440 takes 421 to 456 and club 470
        // takes 445 to 480.
        if (clubNumber < 37) {rangeStart = 1;	rangeEnd = 36;}
        else if ((clubNumber > 36)&&(clubNumber < 73)) {rangeStart = 37;	rangeEnd = 72;}
        else if ((clubNumber > 72)&&(clubNumber < 109)) {rangeStart = 73;	rangeEnd = 108;}
        else if ((clubNumber > 108)&&(clubNumber < 145)) {rangeStart = 109;	rangeEnd = 144;}
        else if ((clubNumber > 144)&&(clubNumber < 181)) {rangeStart = 145;	rangeEnd = 180;}
        else if ((clubNumber > 180)&&(clubNumber < 217)) {rangeStart = 181;	rangeEnd = 216;}
        else if ((clubNumber > 216)&&(clubNumber < 253)) {rangeStart = 217;	rangeEnd = 252;}
        else if ((clubNumber > 252)&&(clubNumber < 289)) {rangeStart = 253;	rangeEnd = 288;}
        else if ((clubNumber > 288)&&(clubNumber < 325)) {rangeStart = 289;	rangeEnd = 324;}
        else if ((clubNumber > 324)&&(clubNumber < 361)) {rangeStart = 325;	rangeEnd = 360;}
        else if ((clubNumber > 360)&&(clubNumber < 397)) {rangeStart = 361;	rangeEnd = 396;}
        else if ((clubNumber > 396)&&(clubNumber < 433)) {rangeStart = 397;	rangeEnd = 432;}
        else if ((clubNumber > 420)&&(clubNumber < 457)) {rangeStart = 421;	rangeEnd = 456;}
        else if ((clubNumber > 444)&&(clubNumber < 481)) {rangeStart = 445;	rangeEnd = 480;}
        else if ((clubNumber > 468)&&(clubNumber < 505)) {rangeStart = 469;	rangeEnd = 504;}
        else if ((clubNumber > 492)&&(clubNumber < 529)) {rangeStart = 493;	rangeEnd = 528;}
        else if ((clubNumber > 516)&&(clubNumber < 553)) {rangeStart = 517;	rangeEnd = 552;}
        else if ((clubNumber > 540)&&(clubNumber < 577)) {rangeStart = 541;	rangeEnd = 576;}
        else if ((clubNumber > 564)&&(clubNumber < 601)) {rangeStart = 565;	rangeEnd = 600;}

        // Club data is stored as string resources named "k" + club number
        try {
            Class <?> res = StringIds.class;
            Field field = res.getField("k" + clubNumber);
            int stringId = field.getInt(null);
            clubInfo = getResources().getString(stringId);
        } catch (Exception e) {
            System.out.println("Something gone wrong");
        }
        // The resource text is split on semicolons, and its first field becomes the displayed name
        // after cleanClubName.
        clubParts = clubInfo.split(";"); clubName = clubParts[0];
        clubName = cleanClubName(clubName);
        clubNameView.setText(clubName);

        // Uniform choice of 1 to 4.
        correctButton = random.nextInt(4) + 1;
        try {
            Class <?> res = Drawables.class;
            // Crests are drawable fields named "ka" plus the club number, read by reflection. If
            // one is missing, the exception is printed and showAnswerChoices is not called for
            // this question.
            Field field = res.getField("ka" + clubNumber);
            int drawableID = field.getInt(null);
            if (correctButton == 1) {
                answerButton1.setImageDrawable(ContextCompat.getDrawable(CzteryHerby.this, drawableID));
            } else if (correctButton == 2) {
                answerButton2.setImageDrawable(ContextCompat.getDrawable(CzteryHerby.this, drawableID));
            } else if (correctButton == 3) {
                answerButton3.setImageDrawable(ContextCompat.getDrawable(CzteryHerby.this, drawableID));
            } else {
                answerButton4.setImageDrawable(ContextCompat.getDrawable(CzteryHerby.this, drawableID));
            }
            // Marks the correct button's slot as filled, so showAnswerChoices leaves it alone and
            // fills the other three.
            answeredIds[correctButton-1] = clubNumber;
            showAnswerChoices(rangeStart, rangeEnd);
        } catch (Exception e) {
            System.out.println("Something gone wrong");
        }
    }

    /**
     * For a correct buttonNumber it locks all four buttons, may add a hint, runs at most one of
     * rating dialog, ad load or ad show, then schedules the advance. For a wrong one it marks the
     * button red and spends the spare life.
     */
    public void onAnswerSelected(int buttonNumber){
        if (buttonNumber == correctButton){
            answerButton1.setClickable(false);	answerButton1.setEnabled(false);
            answerButton2.setClickable(false);	answerButton2.setEnabled(false);
            answerButton3.setClickable(false);	answerButton3.setEnabled(false);
            answerButton4.setClickable(false);	answerButton4.setEnabled(false);
            // Every 15th step (15, 30, 45 and so on) adds one hint to the in-memory balance and
            // saves it.
            if (progress%15 == 0){
                hintCount += 1;
                hintCountView.setText(String.valueOf(hintCount));
                statsEditor.putInt("wskaz", hintCount);
                statsEditor.commit();
            }
            int zaczyocenionagra = statsPrefs.getInt("czyocenionagra", 0);
            // Within steps 1 to 600, only 326 gives progress % 326 == 0, so the request comes up
            // once per run at most, and only while the rated flag is 0.
            if ((progress%326 == 0) && (zaczyocenionagra == 0)){
                RateDialog rateDialog = new RateDialog(CzteryHerby.this);
                if (!isFinishing())
                    rateDialog.show();
            }
            else if ((progress == 65) || (progress == 135) || (progress == 205) || (progress == 275)
                    || (progress == 345) || (progress == 415) || (progress == 485) || (progress == 555))
                loadInterstitialAd();
            else if ((progress%70 == 0) && (interstitialAd != null)){
                interstitialAd.show(CzteryHerby.this);
            }

            // Posted to the main thread's queue with a 2 ms delay, so advanceProgress runs after
            // this click handling has returned, including any dialog or ad show call above.
            new Handler().postDelayed(new Runnable(){
                public void run(){
                    advanceProgress();
                }
            }, 2);
        }
        else{
            // The tapped button was already disabled by onClick, so the same wrong crest cannot be
            // counted twice.
            if (buttonNumber == 1)
                answerButton1.setBackgroundResource(Drawables.przyciskhaslo_zlaodpowiedz);
            else if (buttonNumber == 2)
                answerButton2.setBackgroundResource(Drawables.przyciskhaslo_zlaodpowiedz);
            else if (buttonNumber == 3)
                answerButton3.setBackgroundResource(Drawables.przyciskhaslo_zlaodpowiedz);
            else if (buttonNumber == 4)
                answerButton4.setBackgroundResource(Drawables.przyciskhaslo_zlaodpowiedz);
            // The first miss of the session hides the heart and drops lives to 0. A miss at 0 goes
            // through onBackPressed, which saves the current step and closes the quiz, so the same
            // club is asked again next time.
            if (lives == 0)
                onBackPressed();
            else if (lives == 1){
                heartImage.setVisibility(View.INVISIBLE);  lives--;
            }
        }
    }

    /**
     * Confirmation for the one-crest hint; the spend happens only in BuyOneHint after the positive
     * button. onClick opens it only when hintCount is at least 1.
     */
    public void showBuyOneHintDialog () {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CzteryHerby.this, AlertDialog.THEME_HOLO_LIGHT);
        dialogBuilder.setMessage(getResources().getString(StringIds.koszt1));
        dialogBuilder.setPositiveButton(getResources().getString(StringIds.tak), (dia, which) -> BuyOneHint(dia, which));
        dialogBuilder.setNegativeButton(getResources().getString(StringIds.nie), (dia, which) -> cancelPurchaseOne(dia, which));
        dialogBuilder.show();
    }

    /**
     * Confirmation for the two-crest hint, opened only when hintCount is at least 2; BuyTwoHints
     * does the spend.
     */
    public void showBuyTwoHintsDialog () {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CzteryHerby.this, AlertDialog.THEME_HOLO_LIGHT);
        dialogBuilder.setMessage(getResources().getString(StringIds.koszt2));
        dialogBuilder.setPositiveButton(getResources().getString(StringIds.tak), (dia, which) -> BuyTwoHints(dia, which));
        dialogBuilder.setNegativeButton(getResources().getString(StringIds.nie), (dia, which) -> cancelPurchaseTwo(dia, which));
        dialogBuilder.show();
    }

    /**
     * Confirmation for answering outright, opened only when hintCount is at least 3; BuyThreeHints
     * does the spend.
     */
    public void showBuyThreeHintsDialog () {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CzteryHerby.this, AlertDialog.THEME_HOLO_LIGHT);
        dialogBuilder.setMessage(getResources().getString(StringIds.koszt3));
        dialogBuilder.setPositiveButton(getResources().getString(StringIds.tak), (dia, which) -> BuyThreeHints(dia, which));
        dialogBuilder.setNegativeButton(getResources().getString(StringIds.nie), (dia, which) -> cancelPurchaseThree(dia, which));
        dialogBuilder.show();
    }

    /**
     * Replaces each "?" with a space and removes each ">", so "A?B>" becomes "A B". replaceAll
     * takes a regular expression, which is why the question mark is escaped.
     */
    public String cleanClubName (String clubName){
        String result = clubName;
        String pattern = "\\?";		result = result.replaceAll(pattern, " ");
        pattern = ">";		result = result.replaceAll(pattern, "");
        return result;
    }

    /**
     * A coin flip picks a scan from button 1 upward or from 4 downward, and the first button that
     * is neither correct nor already hidden gets hidden. With correctButton 1, the upward scan
     * hides 2 and the downward scan hides 4.
     */
    public void hideOneWrongAnswer() {
        int random = this.random.nextInt(2);
        if (random == 0){
            for (int i = 1; i <= 4; i++){
                if ((i != correctButton) && (hiddenAnswers[i-1] == 0)){
                    hiddenAnswers[i-1] = 1;
                    break;
                }
            }
        }
        else{
            for (int i = 4; i >= 1; i--){
                if ((i != correctButton) && (hiddenAnswers[i-1] == 0)){
                    hiddenAnswers[i-1] = 1;
                    break;
                }
            }
        }
        // Reapplies visibility for every marked slot, including ones hidden by earlier hints.
        if (hiddenAnswers[0] == 1)
            answerButton1.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[1] == 1)
            answerButton2.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[2] == 1)
            answerButton3.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[3] == 1)
            answerButton4.setVisibility(View.INVISIBLE);
        // After the first use, if the two-crest hint was already spent, all three wrong crests are
        // gone, so the other hints are disabled. After the second use only one wrong crest is
        // left, so the two-crest hint is disabled. After the third, the remaining hints are
        // disabled.
        wrongAnswers++;
        if ((wrongAnswers == 1) && (!hintButton1.isEnabled())){
            hintButton0.setEnabled(false);	hintButton2.setEnabled(false);
        }
        else if ((wrongAnswers == 2) && (hintButton1.isEnabled())){
            hintButton1.setEnabled(false);
        }
        else if (wrongAnswers == 3){
            hintButton0.setEnabled(false);	hintButton2.setEnabled(false);
        }
    }

    /**
     * Scans like hideOneWrongAnswer but marks up to two buttons. With correctButton 2, the upward
     * scan hides 1 and 3 and the downward scan hides 4 and 3. wrongAnswers is left unchanged.
     */
    public void hideTwoWrongAnswers() {
        int random = this.random.nextInt(2);
        int counter = 0;
        if (random == 0){
            for (int i = 1; i <= 4; i++){
                if ((i != correctButton) && (hiddenAnswers[i-1] == 0)){
                    hiddenAnswers[i-1] = 1;
                    counter++;
                    if (counter == 2)
                        break;
                }
            }
        }
        else{
            for (int i = 4; i >= 1; i--){
                if ((i != correctButton) && (hiddenAnswers[i-1] == 0)){
                    hiddenAnswers[i-1] = 1;
                    counter++;
                    if (counter == 2)
                        break;
                }
            }
        }

        if (hiddenAnswers[0] == 1)
            answerButton1.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[1] == 1)
            answerButton2.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[2] == 1)
            answerButton3.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[3] == 1)
            answerButton4.setVisibility(View.INVISIBLE);

        // If one single-crest hint came first, all three wrong crests are now hidden, so the
        // remaining hints are disabled. This relies on BuyTwoHints having already turned
        // hintButton1 off.
        if ((wrongAnswers == 1) && (!hintButton1.isEnabled())){
            hintButton0.setEnabled(false);	hintButton2.setEnabled(false);
        }
    }

    /**
     * Builds the list startID to endID, removes the correct club, shuffles it and keeps the first
     * three values as decoys. For block 37 to 72 and club 45, it picks three of the other 35
     * numbers.
     */
    public void showAnswerChoices (int startID, int endID){
        List<Integer> idList = new ArrayList<>();
        for(int i = startID; i <= endID; i++)
            idList.add(i);

        // Integer.valueOf makes this remove the element equal to clubNumber rather than the
        // element at that index.
        idList.remove(Integer.valueOf(clubNumber));
        Collections.shuffle(idList);
        int [] ids = new int[3];
        int sum = 0;
        // The loop visits the whole list, but only the first three shuffled values are stored.
        for (int elements : idList){
            if (sum < 3)
                ids[sum] = elements;
            sum++;
        }

        int id = 0;
        // Expects exactly one slot already filled by loadClub, so id runs from 0 to 2 over the
        // three empty slots in button order.
        for (int i = 0; i < 4; i++){
            if (answeredIds[i] == 0){
                try {
                    Class <?> res = Drawables.class;
                    Field field = res.getField("ka" + ids[id]);
                    int drawableID = field.getInt(null);
                    if (i == 0)
                        answerButton1.setImageDrawable(ContextCompat.getDrawable(CzteryHerby.this, drawableID));
                    else if (i == 1)
                        answerButton2.setImageDrawable(ContextCompat.getDrawable(CzteryHerby.this, drawableID));
                    else if (i == 2)
                        answerButton3.setImageDrawable(ContextCompat.getDrawable(CzteryHerby.this, drawableID));
                    else
                        answerButton4.setImageDrawable(ContextCompat.getDrawable(CzteryHerby.this, drawableID));
                    answeredIds[i] = ids[id];
                } catch (Exception e) {
                    System.out.println("Something gone wrong");
                }
                // id advances even after a failed lookup, so the next empty slot takes the next
                // decoy.
                id++;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs for the system back action and for a second wrong answer, saving the current step
        // before the activity finishes.
        super.onBackPressed();
        statsEditor.putInt("1klub4herby", progress);
        statsEditor.commit();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each answer button disables itself before evaluation so a repeated tap on the same crest
        // is ignored.
        if (v.getId() == IdResources.przycisk1) {
            answerButton1.setClickable(false);	answerButton1.setEnabled(false);
            onAnswerSelected(1);
        }
        else if (v.getId() == IdResources.przycisk2) {
            answerButton2.setClickable(false);	answerButton2.setEnabled(false);
            onAnswerSelected(2);
        }
        else if (v.getId() == IdResources.przycisk3) {
            answerButton3.setClickable(false);	answerButton3.setEnabled(false);
            onAnswerSelected(3);
        }
        else if (v.getId() == IdResources.przycisk4) {
            answerButton4.setClickable(false);	answerButton4.setEnabled(false);
            onAnswerSelected(4);
        }
        else if (v.getId() == IdResources.pod0) {
            // Hint buttons compare the in-memory balance with their cost of 1, 2 or 3, then either
            // warn and optionally vibrate or open the purchase confirmation.
            if (hintCount < 1){
                Toast.makeText(getApplicationContext(), getResources().getString(StringIds.brakwskaz), Toast.LENGTH_SHORT).show();
                // The vibration gets its own thread because vibrateHint0 sleeps between pulses; it
                // starts only when vibration is switched on.
                Thread thread = new Thread(this::vibrateHint0);
                if (vibrationEnabled == 1) {
                    thread.start();
                }
            }
            else
                showBuyOneHintDialog();
        }
        else if (v.getId() == IdResources.pod1) {
            if (hintCount < 2){
                Toast.makeText(getApplicationContext(), getResources().getString(StringIds.brakwskaz), Toast.LENGTH_SHORT).show();
                Thread thread = new Thread(this::vibrateHint1);
                if (vibrationEnabled == 1) {
                    thread.start();
                }
            }
            else
                showBuyTwoHintsDialog();
        }
        else if (v.getId() == IdResources.pod2) {
            if (hintCount < 3){
                Toast.makeText(getApplicationContext(), getResources().getString(StringIds.brakwskaz), Toast.LENGTH_SHORT).show();
                Thread thread = new Thread(this::vibrateHint2);
                if (vibrationEnabled == 1) {
                    thread.start();
                }
            }
            else
                showBuyThreeHintsDialog();
        }
        else if (v.getId() == IdResources.izakupy) {
            // Opens the shop activity by its action name, limited to this app's package.
            Intent oIntent = new Intent("com.ixredex.quiz.football_clubs_quiz.Sklep");
            oIntent.setPackage(getPackageName());
            startActivity(oIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings and the hint balance are re-read each time the activity returns to the front,
        // so values stored while it was in the background show at once.
        soundEnabled = appPrefs.getInt("yyy", 1);
        vibrationEnabled = appPrefs.getInt("xxx", 1);
        hintCount = statsPrefs.getInt("wskaz", 60);
        hintCountView.setText(String.valueOf(hintCount));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Also loads the balance before onResume; both default to 60 when nothing is stored.
        hintCount = statsPrefs.getInt("wskaz", 60);
        hintCountView.setText(String.valueOf(hintCount));
    }

    /**
     * Called from advanceProgress at step 600. FinishDialog reads progress and statsEditor from
     * this activity.
     */
    public void showCompletionDialog (){
        FinishDialog finishDialog = new FinishDialog(CzteryHerby.this);
        finishDialog.show();
    }

}
