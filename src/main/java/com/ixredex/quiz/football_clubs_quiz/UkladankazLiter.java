/*
 * Runs one level of a letter-arranging puzzle. The answer comes from a string resource named "k"
 * plus the level number. It is turned into alphabet indexes, and sixteen tiles are filled with its
 * letters plus random ones. Tapping a tile fills the next answer cell until checkSolved compares
 * the cells with the solution. The twenty answer cells form two blocks of ten. Alphabet indexes
 * 26, 27 and 28 mark separator cells that push the rest of the answer into the second block, so
 * every method that places, removes, reveals or paints cells repeats that index mapping. Tile
 * layout, typed letters and tile positions are saved per level through BazaDanych as comma-joined
 * strings, while used hints are stored as a numeric code and replayed on restore. Swipes move
 * between neighbouring levels, and the running solve count drives the unlock dialog, rewarded ads,
 * free hints and the rating prompt.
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
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

/**
 * Acts as the click listener for every tile, answer cell, hint button and the shop button, and as
 * the gesture listener fed from onTouchEvent. Of the gesture callbacks only onFling does any work;
 * the rest return false or do nothing.
 */
public class UkladankazLiter extends AppCompatActivity
        implements View.OnClickListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * These twenty named fields are never assigned in this class. The buttons are reached only
     * through answerButtons, whose slots onCreate fills with the inflated views.
     */
    public Button answerButton0;
    public Button answerButton1;
    public Button answerButton2;
    public Button answerButton3;
    public Button answerButton4;
    public Button answerButton5;
    public Button answerButton6;
    public Button answerButton7;
    public Button answerButton8;
    public Button answerButton9;
    public Button answerButton10;
    public Button answerButton11;
    public Button answerButton12;
    public Button answerButton13;
    public Button answerButton14;
    public Button answerButton15;
    public Button answerButton16;
    public Button answerButton17;
    public Button answerButton18;
    public Button answerButton19;
    /**
     * Like the answer-cell fields above, these sixteen are never assigned. The tiles are reached
     * only through letterButtons.
     */
    public Button letterButton1;
    public Button letterButton2;
    public Button letterButton3;
    public Button letterButton4;
    public Button letterButton5;
    public Button letterButton6;
    public Button letterButton7;
    public Button letterButton8;
    public Button letterButton9;
    public Button letterButton10;
    public Button letterButton11;
    public Button letterButton12;
    public Button letterButton13;
    public Button letterButton14;
    public Button letterButton15;
    public Button letterButton16;
    /**
     * The initializer copies the field values, which are still null at construction, so every slot
     * is null until onCreate stores the found views. Slots 0 to 9 hold the letters before a
     * separator and slots 10 to 19 those after it, which is why every separator layout adds 10 to
     * the button index.
     */
    public Button[] answerButtons = {answerButton0, answerButton1, answerButton2, answerButton3, answerButton4, answerButton5,
            answerButton6, answerButton7, answerButton8, answerButton9, answerButton10, answerButton11, answerButton12, answerButton13,
            answerButton14, answerButton15, answerButton16, answerButton17, answerButton18, answerButton19};
    /**
     * Layout ids in the same order as answerButtons; onClick maps each id back to the same
     * position when a cell is tapped.
     */
    public int[] answerButtonIds = {R.id.insect1iv, R.id.insect2iv, R.id.insect3iv, R.id.insect4iv, R.id.insect5iv, R.id.insect6iv,
            R.id.insect7iv, R.id.insect8iv, R.id.insect9iv, R.id.insect10iv, R.id.insect11iv, R.id.insect12iv, R.id.insect13iv,
            R.id.insect14iv, R.id.insect15iv, R.id.insect16iv, R.id.insect17iv, R.id.insect18iv, R.id.insect19iv, R.id.insect20iv};
    /**
     * The 16 tiles the player taps. Like answerButtons, the slots stay null until onCreate fills
     * them from letterButtonIds.
     */
    public Button[] letterButtons = {letterButton1, letterButton2, letterButton3, letterButton4, letterButton5, letterButton6,
            letterButton7, letterButton8, letterButton9, letterButton10, letterButton11, letterButton12, letterButton13,
            letterButton14, letterButton15, letterButton16};
    public int[] letterButtonIds = {R.id.literawybor1, R.id.literawybor2, R.id.literawybor3, R.id.literawybor4, R.id.literawybor5,
            R.id.literawybor6, R.id.literawybor7, R.id.literawybor8, R.id.literawybor9, R.id.literawybor10, R.id.literawybor11,
            R.id.literawybor12, R.id.literawybor13, R.id.literawybor14, R.id.literawybor15, R.id.literawybor16};
    /**
     * For each answer position, holds the alphabet index of the letter placed there, -1 when
     * empty, or the separator code 26, 27 or 28 written by setupSpecialCells. checkSolved compares
     * it element by element with solutionIndexes.
     */
    public int[] answerIndexes;
    /**
     * Alphabet index of each answer character, built by computeLetterIndexes. Its length equals
     * answer.length(), and the per-level arrays are sized to match it.
     */
    public int[] solutionIndexes;
    /**
     * For each answer position, holds which of the 16 tiles supplied the letter, -1 when empty, or
     * the separator code copied by setupSpecialCells. removeLetter and clearPlacedLetters use it
     * to make the right tile visible again.
     */
    public int[] letterPositions;
    /**
     * Letters read from R.array.litery. Indexes 0 to 25 are used for random filler tiles, and 26
     * to 28 are treated as separator cells throughout.
     */
    public String[] alphabet;
    public String infoText;
    public String[] levelParts;
    public String answer;
    /**
     * Alphabet index shown on each of the 16 tiles. The value -1 marks a tile not yet assigned
     * (before shuffleLetters) or one dropped by hideUnusedLetters.
     */
    public int[] letterIds = new int[16];
    public String country;
    public String city;
    public String officialName;
    public String yearFounded;
    public String foundedYear;
    /**
     * Number of the current level. It names the string resource k<n>, the drawables ka<n> and
     * ko<n>, and the database rows for layouts, hints and the solved mark.
     */
    public int levelIndex;
    public int levelSolved = 0;
    /**
     * Equals 1 when the level is already solved, read from the database or set by checkSolved. Any
     * other value means unsolved and selects the restore-or-shuffle path.
     */
    public int levelType;
    /**
     * Holds the levelType of the level being left, recorded by the swipe handlers just before
     * moving. previousLevel and nextLevel save typed progress only when it is not 1.
     */
    public int previousType;
    public ScrollView infoScroll;
    public TextView oficialnaNazwaPoziom;
    public TextView oficialnaNazwa;
    public TextView krajPoziom;
    public TextView kraj;
    public TextView miastoPoziom;
    public TextView miasto;
    public TextView ligaPoziom;
    public TextView liga;
    public TextView datzalozeniaPoziom;
    public TextView datazalozenia;
    public boolean hintUsed = false;
    public boolean extraFlag = false;
    /**
     * Equals 1 when sound is enabled; vibrateEnabled uses the same rule. Both are read in onStart.
     */
    public int soundEnabled;
    public int vibrateEnabled;
    public int initialHints;
    public int hintsAvailable;
    public int randomIndex;
    /**
     * Per-tile flags set by revealHalfLetters, so a letter repeated in the answer claims a
     * different tile each time. They are cleared on level change and before a repeated half
     * reveal.
     */
    public int[] usedLetters = new int[16];
    public int unusedCounter = 0;
    /**
     * Decimal code of the hints used on this level, each digit one hint number; for example 13
     * after hints 1 and 3. The value 4 alone records the full-solution hint.
     */
    public int hintCode = 0;
    public String zaliczoneText;
    public SharedPreferences flagsPrefs;
    public int hintMode = 1;
    public Random random;
    /**
     * Flags set once placeLetter has filled a cell in an earlier block, so its later loops do not
     * place the same tile a second time.
     */
    public int placedInRange;
    public int placedInSpecialRange;
    public Vibrator vibrator;
    public String[] positionStrings;
    public String[] answerIndexStrings;
    /**
     * Answer positions of separators: A and B hold the first and second index-26 cell, C an
     * index-27 cell and D an index-28 cell, with 0 meaning none. All four must be back at 0 before
     * setupSpecialCells runs for a new answer, because it only sets them.
     */
    public int specialPosA = 0;
    public int specialPosB = 0;
    public int specialPosC = 0;
    public int specialPosD = 0;
    /**
     * Number of answer letters revealed by revealHalfLetters: half the non-separator letters,
     * rounded up.
     */
    public int halfCount;
    /**
     * Position where revealHalfLetters met a separator; later letters are shifted by it into the
     * second block.
     */
    public int separatorIndex;
    public String[] letterIdStrings = new String[16];
    /**
     * Count of empty answer cells. The wrong-answer signal fires only when it is 0.
     */
    public int unresolvedCount;
    /**
     * The unlock dialog appears at every 14th solve only while solvedCount stays below this value,
     * so the last one shows at 336.
     */
    public int adLevelLimit = 337;
    /**
     * Banner height stored under wysokoscreklamy. Once known, onCreate applies it as the height of
     * the view testuj.
     */
    public int adHeight;
    /**
     * Total of solved levels from countSolved, incremented on each solve. Its multiples of 14, 5
     * and 90 trigger the unlock dialog, a free hint and the rating dialog.
     */
    public int solvedCount;
    /**
     * Loaded rewarded ad, or null while none is ready or once it has been shown.
     */
    public RewardedAd rewardedAd;
    /**
     * Joins and splits the persisted per-level arrays. joinWithSeparator and restoreState must
     * agree on it.
     */
    public static String SEPARATOR = ",";
    public int parsedValue;
    public ImageButton wikiButton;
    public ImageView levelLogo;
    public BazaDanych db;
    public ImageButton hintButton;
    public ImageButton transferButton;
    public ImageButton wwwButton;
    public Typeface robotoFont;
    public Typeface luckFont;
    public TextView wskaz;
    public SharedPreferences prefs;
    public AdRequest adRequest;
    public CountDownTimer blinkTimer;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Map returned by getLetterLayouts. restoreState reads uklad1 as the tile layout, uklad2 as
     * the typed letters and uklad3 as the tile positions.
     */
    public HashMap savedState;
    public ImageButton shopButton;
    public GestureDetectorCompat gestureHelper;
    /**
     * Start and end points of the current stroke on the info panel, compared by
     * swipeTouchListener.
     */
    public float touchDownX;
    public float touchDownY;
    public float touchUpX;
    public float touchUpY;
    /**
     * Screen size read from prefs; the swipe thresholds are fractions of these values.
     */
    public float scWidth;
    public float scHeight;
    /**
     * Created on a background thread by loadSounds, so they can still be null when the first sound
     * is requested.
     */
    public MediaPlayer successPlayer;
    public MediaPlayer errorPlayer;
    public AlertDialog.Builder infoDialogBuilder;
    public FrameLayout bannerContainer;

    // Horizontal swipe switches to the previous or the next level
    public final View.OnTouchListener swipeTouchListener = new View.OnTouchListener() {
        // On ACTION_DOWN the start is stored and the end is set to the same point, so no branch
        // matches and false is returned. ACTION_UP tests the stroke: it counts only when the
        // horizontal travel is at least scWidth/9 and the vertical drift stays within scHeight/9.
        // For example, on 1080 by 1920 the finger must move at least 120 px sideways while
        // drifting no more than about 213 px. All other actions are ignored.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    return false;
                }
            } else {
                touchDownX = event.getX();
                touchDownY = event.getY();
            }
            touchUpX = event.getX();
            touchUpY = event.getY();
            // A rightward stroke goes to the previous level. Both vertical cases need a strict
            // difference, so a stroke ending at exactly the starting Y matches neither branch.
            if (touchDownX < touchUpX) {
                if (touchDownY < touchUpY && scHeight / 9.0F + touchDownY >= touchUpY && touchUpX - touchDownX >= scWidth / 9.0F) {
                    // Recorded before the move so previousLevel can decide whether to save the
                    // level being left.
                    previousType = levelType;
                    previousLevel();
                    return true;
                }
                if (touchUpY < touchDownY && touchDownY - scHeight / 9.0F <= touchUpY && touchUpX - touchDownX >= scWidth / 9.0F) {
                    previousType = levelType;
                    previousLevel();
                    return true;
                }
            }
            // A leftward stroke goes to the next level, under the same distance and drift limits.
            if (touchDownX > touchUpX) {
                if (touchDownY < touchUpY && scHeight / 9.0F + touchDownY >= touchUpY && touchDownX - touchUpX >= scWidth / 9.0F) {
                    previousType = levelType;
                    nextLevel();
                    return true;
                }
                if (touchUpY < touchDownY && touchDownY - scHeight / 9.0F <= touchUpY && touchDownX - touchUpX >= scWidth / 9.0F) {
                    previousType = levelType;
                    nextLevel();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Sets up the screen, ads, fonts and listeners, then loads the level given in the intent. A
     * solved level shows the full answer and the info panel, with all four hint buttons disabled.
     * An unsolved level restores its saved layout and replays used hints. If nothing is saved, or
     * restoring throws, a fresh layout is shuffled and stored.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Window features have to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ukladanka);
        // Hides the status bar through the insets controller on Android 11 and later, and through
        // the fullscreen window flag on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Holds the hint balance, the ad sizes and the rating and solve flags shared by the
        // methods below; prefsEditor writes back to it.
        prefs = getSharedPreferences("wszystkie35", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A banner height saved after an earlier solve is reapplied at once. When nothing is
        // stored the value is 0 and the layout keeps its own height.
        adHeight = prefs.getInt("wysokoscreklamy", 0);
        if (adHeight != 0) {
            findViewById(R.id.testuj).getLayoutParams().height = adHeight;
        }
        // The banner is created in code and sized with the adaptive width stored under adWidth
        // before its first load. adRequest is kept for the rewarded ad loads.
        bannerContainer = findViewById(R.id.homer_banner_container);
        AdView ukladankaBanner = new AdView(this);
        ukladankaBanner.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerContainer.addView(ukladankaBanner);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        adRequest = new AdRequest.Builder().build();
        ukladankaBanner.setAdSize(getAdSize());
        ukladankaBanner.loadAd(adRequest);
        alphabet = getResources().getStringArray(R.array.litery);
        // Media players are created off the main thread. Until that finishes the fields are null,
        // and the play methods catch the resulting exception.
        new Thread(() -> loadSounds()).start();
        shopButton = findViewById(R.id.izakupy);
        shopButton.setOnClickListener(this);
        hintButton = findViewById(R.id.wskazzz);
        hintButton.setOnClickListener(this);
        transferButton = findViewById(R.id.itransfer);
        transferButton.setOnClickListener(this);
        wwwButton = findViewById(R.id.iwww);
        wwwButton.setOnClickListener(this);
        wikiButton = findViewById(R.id.iwikip);
        wikiButton.setOnClickListener(this);
        levelLogo = findViewById(R.id.logoklubu);
        db = new BazaDanych(this);
        gestureHelper = new GestureDetectorCompat(this, this);
        gestureHelper.setOnDoubleTapListener(this);
        random = new Random();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        robotoFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto.ttf");
        luckFont = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");
        wskaz = findViewById(R.id.textView333);
        wskaz.setTypeface(robotoFont);
        // Hint balance, 60 when nothing has been stored yet. onStart reads and shows it again.
        initialHints = prefs.getInt("wskaz", 60);
        wskaz.setText(String.valueOf(initialHints));
        oficialnaNazwaPoziom = findViewById(R.id.oficjalnanazwa);
        oficialnaNazwaPoziom.setTypeface(robotoFont);
        oficialnaNazwa = findViewById(R.id.nazwaoficjalna);
        oficialnaNazwa.setTypeface(robotoFont);
        krajPoziom = findViewById(R.id.kraj);
        krajPoziom.setTypeface(robotoFont);
        kraj = findViewById(R.id.nazwakraju);
        kraj.setTypeface(robotoFont);
        miastoPoziom = findViewById(R.id.miasto);
        miastoPoziom.setTypeface(robotoFont);
        miasto = findViewById(R.id.nazwamiasta);
        miasto.setTypeface(robotoFont);
        ligaPoziom = findViewById(R.id.liga);
        ligaPoziom.setTypeface(robotoFont);
        liga = findViewById(R.id.nazwaligi);
        liga.setTypeface(robotoFont);
        datzalozeniaPoziom = findViewById(R.id.datazalozenia);
        datzalozeniaPoziom.setTypeface(robotoFont);
        datazalozenia = findViewById(R.id.rokzalozenia);
        datazalozenia.setTypeface(robotoFont);
        // Counted once at start. checkSolved keeps it current afterwards by incrementing, so the
        // database is not scanned again on each solve.
        solvedCount = countSolved();
        // Check if we should load a ad or not
        if ((solvedCount + 1) % 14 == 0) {
            loadRewardedAd();
        }
        // Wires the 16 tiles and clears their hint flags.
        for (int i = 0; i < 16; i++) {
            letterButtons[i] = findViewById(letterButtonIds[i]);
            letterButtons[i].setOnClickListener(this);
            // Zmiana czcionki w przyciskach
            letterButtons[i].setTypeface(robotoFont);
            usedLetters[i] = 0;
        }
        // Wires the 20 answer cells; which ones are visible is decided later by setupSpecialCells.
        for (int i = 0; i < 20; i++) {
            answerButtons[i] = findViewById(answerButtonIds[i]);
            answerButtons[i].setOnClickListener(this);
            // Zmiana czcionki w przyciskach
            answerButtons[i].setTypeface(robotoFont);
        }
        // The level number and its solved flag come from the starting intent's extras.
        Bundle bundle = getIntent().getExtras();
        levelIndex = bundle.getInt("ktoryobrazekz350");
        levelSolved = 0;
        levelType = bundle.getInt("zalczynie");
        // The level text is found by looking up a field named k plus the level number on R.string.
        // Its value is a semicolon-separated record.
        try {
            Field idField = R.string.class.getField("k" + levelIndex);
            int resId = idField.getInt(null);
            infoText = getResources().getString(resId);
        } catch (Exception e) {
            System.out.println("Something gone wrong");
        }
        // Field 0 is the answer, 1 goes to country, 2 to city, 3 to officialName, and 5 and 6 to
        // yearFounded and foundedYear. Field 4 is not read.
        levelParts = infoText.split(";");
        answer = levelParts[0];
        country = levelParts[1];
        city = levelParts[2];
        officialName = levelParts[3];
        yearFounded = levelParts[5];
        foundedYear = levelParts[6];
        infoScroll = findViewById(R.id.scrollinfo);
        // The info panel gets its own swipe listener, in addition to the fling detection fed from
        // the activity's onTouchEvent.
        infoScroll.setOnTouchListener(swipeTouchListener);
        // letterIds must be all -1 before shuffleLetters, which finds free tiles by that value.
        clearSelection();
        scWidth = prefs.getInt("scWidth", 0);
        scHeight = prefs.getInt("scHeight", 0);
        // Order matters: solutionIndexes must exist before initArrays and setupSpecialCells, which
        // size and fill the answer arrays from it and from the answer length.
        computeLetterIndexes();
        // Solved level: shows the ko logo, rebuilds the arrays and visible cells, hides the tiles,
        // writes the whole answer and fills the info panel.
        if (levelType == 1) {
            try {
                Field idField = R.drawable.class.getField("ko" + levelIndex);
                int resId = idField.getInt(null);
                levelLogo.setImageDrawable(ContextCompat.getDrawable(this, resId));
            } catch (Exception e) {
                System.out.println("Something gone wrong");
            }
            levelSolved = 1;
            initArrays();
            setupSpecialCells();
            clearLetterSlots();
            fillRevealedLetters();
            hintButton.setClickable(false);
            transferButton.setClickable(false);
            wwwButton.setClickable(false);
            wikiButton.setClickable(false);
            infoScroll.setVisibility(View.VISIBLE);
            oficialnaNazwa.setText(officialName);
            kraj.setText(country);
            miasto.setText(yearFounded);
            liga.setText(city);
            datazalozenia.setText(foundedYear);
        } else {
            // Unsolved level: shows the ka logo, then decides between restoring a saved layout and
            // shuffling a new one.
            try {
                Field idField = R.drawable.class.getField("ka" + levelIndex);
                int resId = idField.getInt(null);
                levelLogo.setImageDrawable(ContextCompat.getDrawable(this, resId));
            } catch (Exception e) {
                System.out.println("Something gone wrong");
            }
            db.openDatabase();
            savedState = db.getLetterLayouts(levelIndex);
            String currentLayout = (String) savedState.get("uklad1");
            db.closeDatabase();
            // A one-character layout string is treated as nothing saved, so a fresh layout is
            // shuffled and stored. Otherwise the saved arrays are restored and the used hints
            // replayed.
            if (currentLayout.length() == 1) {
                initArrays();
                setupSpecialCells();
                shuffleLetters();
            } else {
                initArrays();
                setupSpecialCells();
                try {
                    restoreState();
                    applyHintBackgrounds();
                } catch (Exception ex) {
                    clearSelection();
                    shuffleLetters();
                }
            }
        }
    }

    /**
     * Loads a rewarded ad into rewardedAd; a failed load leaves the field null. The callback
     * clears the reference as soon as the ad is shown, so each loaded ad is offered once. The
     * unlock dialog enables its +5 button only while the field is non-null.
     */
    public final void loadRewardedAd() {
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd loadedAd) {
                rewardedAd = loadedAd;
                getRewardedAd(UkladankazLiter.this).setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        rewardedAd = null;
                    }
                });
            }
        });
    }

    /**
     * Static accessor used by the load callback and by UnlockLevelDialog to read the current ad.
     */
    public static RewardedAd getRewardedAd(UkladankazLiter ukladanka) {
        return ukladanka.rewardedAd;
    }

    /**
     * Stores the given ad on the activity and returns it.
     */
    public static RewardedAd setRewardedAd(UkladankazLiter ukladanka, RewardedAd rewardedAd) {
        ukladanka.rewardedAd = rewardedAd;
        return rewardedAd;
    }

    /**
     * Adds up the stored solved value of levels 1 to 552, with the database open for the whole
     * loop. A value that does not parse as an integer counts as 0, so the result is the number of
     * levels marked 1.
     */
    public int countSolved() {
        db.openDatabase();
        int tempSolvedCount = 0;
        for (int i = 1; i <= 552; i++) {
            String zaliczoneContent = db.getZaliczone(i);
            try {
                parsedValue = Integer.parseInt(zaliczoneContent);
            } catch (NumberFormatException e) {
                parsedValue = 0;
            }
            tempSolvedCount += parsedValue;
        }
        db.closeDatabase();
        return tempSolvedCount;
    }

    /**
     * Shows country and city as a plain message with a close button. It is opened after hint 1 is
     * bought, and again at no cost whenever that hint button is pressed later.
     */
    private void showInfoDialog() {
        infoDialogBuilder = new AlertDialog.Builder(this);
        String infoText = country + " - " + city;
        infoDialogBuilder.setMessage(infoText);
        infoDialogBuilder.setNegativeButton(getResources().getString(R.string.zamknij),
                (dialog, id) -> cancelDialog(dialog, id));
        infoDialogBuilder.show();
    }

    public static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Joins with SEPARATOR without a trailing one; for example {"3","-1","26"} becomes "3,-1,26",
     * and an empty array gives an empty string. restoreState splits the result back with the same
     * separator.
     */
    public static String joinWithSeparator(String[] strArr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strArr.length; i++) {
            sb.append(strArr[i]);
            if (i < strArr.length - 1) {
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. The rating
     * dialog uses it before sending the player to the store.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Runs on the worker thread started in onCreate.
     */
    private void loadSounds() {
        successPlayer = MediaPlayer.create(UkladankazLiter.this, R.raw.success);
        errorPlayer = MediaPlayer.create(UkladankazLiter.this, R.raw.zle);
    }

    /**
     * Fills the info panel from the parsed level fields; checkSolved posts it after a solve.
     */
    private void refreshInfoTexts() {
        oficialnaNazwa.setText(officialName);
        kraj.setText(country);
        miasto.setText(yearFounded);
        liga.setText(city);
        datazalozenia.setText(foundedYear);
    }

    /**
     * Runs after every tile placement and from resetToSolution. The level is solved when every
     * position of answerIndexes equals solutionIndexes, separator cells included, since
     * setupSpecialCells already wrote them. Otherwise, if no cell is empty, the answer is wrong
     * and the cells flash with vibration and sound. A partly filled answer gets no feedback.
     */
    public void checkSolved() {
        int correctCount = 0;
        for (int i = 0; i < answer.length(); i++) {
            if (answerIndexes[i] == solutionIndexes[i]) {
                correctCount++;
            }
        }

        // Solve path: counters, logo, stored flags, hint buttons, dialogs, persistence and sound.
        if (correctCount == answer.length()) {
            solvedCount++;
            try {
                Field idField = R.drawable.class.getField("ko" + levelIndex);
                int resId = idField.getInt(null);
                levelLogo.setImageDrawable(ContextCompat.getDrawable(this, resId));
            } catch (Exception e) {
                System.out.println("Something gone wrong");
            }
            prefsEditor.putInt("czybylukl", 1);
            prefsEditor.apply();
            hintButton.setClickable(false);
            transferButton.setClickable(false);
            wwwButton.setClickable(false);
            wikiButton.setClickable(false);

            // These actions are posted through Handlers with a 2 ms delay, so the UI updates and
            // dialogs run after the current click has been handled.
            new Handler().postDelayed(() -> showInfoScroll(), 2);
            new Handler().postDelayed(() -> refreshInfoTexts(), 2);

            // For example, the 14th solve makes solvedCount 14, so the unlock dialog opens. After
            // the 27th solve (27 + 1) % 14 == 0, so an ad is preloaded for the dialog at 28. From
            // 337 on no dialog appears.
            if (solvedCount % 14 == 0 && solvedCount < adLevelLimit) {
                new Handler().postDelayed(() -> showUnlockDialog(), 2);
            } else if ((solvedCount + 1) % 14 == 0) {
                loadRewardedAd();
            }

            // Every 5th solve grants one hint. On the first such solve where the banner has a
            // measured height, that height is stored so later launches can reserve it.
            if (solvedCount % 5 == 0) {
                adHeight = prefs.getInt("wysokoscreklamy", 0);
                if (adHeight == 0) {
                    adHeight = bannerContainer.getMeasuredHeight();
                    if (adHeight != 0) {
                        prefsEditor.putInt("wysokoscreklamy", adHeight);
                        prefsEditor.apply();
                    }
                }
                new Handler().postDelayed(() -> addHintCount(), 2);
                new Handler().postDelayed(() -> showExtraHintToast(), 2);
            }

            // Every 90th solve asks for a rating until the rating dialog sets czyocenionagra to 1.
            int rateState = prefs.getInt("czyocenionagra", 0);
            if (solvedCount % 90 == 0 && rateState == 0) {
                new Handler().postDelayed(() -> showRateDialog(), 2);
            }

            // Marks the level solved in memory and, through saveLevel, in the database. From then
            // on, leaving the level by swipe does not save its state.
            levelType = 1;
            new Handler().postDelayed(() -> saveLevel(), 2);
            if (soundEnabled == 1) {
                new Thread(() -> playSuccessSound()).start();
            }
            // Hides the tiles and locks the answer cells so the solved answer cannot be edited.
            clearLetterSlots();
            levelSolved = 1;
        } else if (correctCount != answer.length()) {
            unresolvedCount = 0;
            for (int i = 0; i < answer.length(); i++) {
                if (answerIndexes[i] == -1) {
                    unresolvedCount++;
                }
            }
            // Only a full but wrong answer is signalled.
            if (unresolvedCount == 0) {
                Thread animationThread;
                startTimerAnimation();
                // The vibration pattern sleeps between pulses, so it runs on its own thread and
                // does not block the main thread.
                animationThread = new Thread(() -> vibrateWrongAnswer());
                if (vibrateEnabled == 1) {
                    animationThread.start();
                }
                if (soundEnabled == 1) {
                    new Thread(() -> playErrorSound()).start();
                }
            }
        }
    }

    /**
     * Opens the rating prompt; checkSolved posts this only on every 90th solve while the game is
     * not yet rated.
     */
    private void showRateDialog() {
        UkladankazLiter.RateAppDialog rateDialog = new UkladankazLiter.RateAppDialog(this);
        rateDialog.show();
    }

    /**
     * Two 250 ms pulses 300 ms apart, used when hint 3 cannot be afforded. The method sleeps, so
     * the caller runs it on a worker thread. An interrupted sleep only prints the stack trace, and
     * the second pulse still fires.
     */
    private void vibrateNoHintsThree() {
        vibrator.vibrate(250);
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }

    /**
     * Same two-pulse pattern, used when hint 4 cannot be afforded.
     */
    private void vibrateNoHintsFour() {
        vibrator.vibrate(250);
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }

    /**
     * Same two-pulse pattern, used by checkSolved for a full but wrong answer.
     */
    private void vibrateWrongAnswer() {
        vibrator.vibrate(250);
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }

    /**
     * Same two-pulse pattern, used when hint 1 cannot be afforded.
     */
    private void vibrateNoHintsOne() {
        vibrator.vibrate(250);
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }

    /**
     * Same two-pulse pattern, used when hint 2 cannot be afforded.
     */
    private void vibrateNoHintsTwo() {
        vibrator.vibrate(250);
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }

    /**
     * Marks the level solved in the database. countSolved and the level switches read that mark
     * back.
     */
    private void saveLevel() {
        db.openDatabase();
        db.markZaliczone(levelIndex);
        db.closeDatabase();
    }

    /**
     * If the sound is still playing from an earlier solve, the player is stopped, released and
     * recreated so start() plays from the beginning. Any exception is swallowed, including the one
     * from a null player before loadSounds has finished.
     */
    private void playSuccessSound() {
        try {
            if (successPlayer.isPlaying()) {
                successPlayer.stop();
                successPlayer.release();
                successPlayer = MediaPlayer.create(UkladankazLiter.this, R.raw.success);
            }
            successPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Same restart rule as playSuccessSound, for the wrong-answer sound.
     */
    private void playErrorSound() {
        try {
            if (errorPlayer.isPlaying()) {
                errorPlayer.stop();
                errorPlayer.release();
                errorPlayer = MediaPlayer.create(UkladankazLiter.this, R.raw.zle);
            }
            errorPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Maps a tapped answer button back to its answer position, makes that cell's tile visible
     * again and marks the cell empty; an empty cell is left unchanged. With one index-26 separator
     * at A, button 10 holds position A+1, so button i maps to i - 10 + A + 1. For example, with A
     * = 4, button 12 maps to position 7.
     */
    public void removeLetter(int index) {
        hintMode = 1;
        // Ukladanka ruchome okno
        if (specialPosA != 0 && specialPosB == 0) {
            // usun litere
            if (index < 10) {
                if (answerIndexes[index] != -1) {
                    letterButtons[letterPositions[index]].setVisibility(View.VISIBLE);
                    answerIndexes[index] = -1;
                    letterPositions[index] = -1;
                }
            } else {
                if (answerIndexes[index - (10 - specialPosA) + 1] != -1) {
                    letterButtons[letterPositions[index - (10 - specialPosA) + 1]].setVisibility(View.VISIBLE);
                    answerIndexes[index - (10 - specialPosA) + 1] = -1;
                    letterPositions[index - (10 - specialPosA) + 1] = -1;
                }
            }
        }
        // Ukladanka podwojne okno
        else if ((specialPosA != 0 && specialPosB != 0) || specialPosC != 0 || specialPosD != 0) {
            // usun litere z pierwszego okna
            if ((specialPosA != 0 && specialPosB != 0)) {
                // With two index-26 separators at A and B, buttons 10 up to B-A+8 hold positions
                // A+1 to B-1, the button at B-A+9 is the hidden gap, and later buttons map to
                // index - 9 + A. For A = 3 and B = 7, buttons 10 to 12 are positions 4 to 6,
                // button 13 is the gap, and button 14 is position 8.
                if (index < 10) {
                    if (answerIndexes[index] != -1) {
                        letterButtons[letterPositions[index]].setVisibility(View.VISIBLE);
                        answerIndexes[index] = -1;
                        letterPositions[index] = -1;
                    }
                } else if (index > 9 && index < specialPosB + 10 - specialPosA - 1) {
                    if (answerIndexes[index - (10 - specialPosA) + 1] != -1) {
                        letterButtons[letterPositions[index - (10 - specialPosA) + 1]].setVisibility(View.VISIBLE);
                        answerIndexes[index - (10 - specialPosA) + 1] = -1;
                        letterPositions[index - (10 - specialPosA) + 1] = -1;
                    }
                } else if (index > 9 && index > specialPosB + 10 - specialPosA - 1) {
                    if (answerIndexes[index - (10 - specialPosA - 1)] != -1) {
                        letterButtons[letterPositions[index - (10 - specialPosA - 1)]].setVisibility(View.VISIBLE);
                        answerIndexes[index - (10 - specialPosA - 1)] = -1;
                        letterPositions[index - (10 - specialPosA - 1)] = -1;
                    }
                }
            } else if (specialPosC != 0) {
                // With an index-27 separator at C, the first block holds C letters and the
                // separator cell, and button 10 maps to position C+1. The index-28 branch below
                // uses the same mapping with D.
                if (index < 10) {
                    if (answerIndexes[index] != -1) {
                        letterButtons[letterPositions[index]].setVisibility(View.VISIBLE);
                        answerIndexes[index] = -1;
                        letterPositions[index] = -1;
                    }
                } else if (index > 9 && answerIndexes[index - (10 - specialPosC) + 1] != -1) {
                    letterButtons[letterPositions[index - (10 - specialPosC) + 1]].setVisibility(View.VISIBLE);
                    answerIndexes[index - (10 - specialPosC) + 1] = -1;
                    letterPositions[index - (10 - specialPosC) + 1] = -1;
                }
            } else if (specialPosD != 0) {
                if (index < 10) {
                    if (answerIndexes[index] != -1) {
                        letterButtons[letterPositions[index]].setVisibility(View.VISIBLE);
                        answerIndexes[index] = -1;
                        letterPositions[index] = -1;
                    }
                } else if (index > 9 && answerIndexes[index - (10 - specialPosD) + 1] != -1) {
                    letterButtons[letterPositions[index - (10 - specialPosD) + 1]].setVisibility(View.VISIBLE);
                    answerIndexes[index - (10 - specialPosD) + 1] = -1;
                    letterPositions[index - (10 - specialPosD) + 1] = -1;
                }
            }
        } else {
            // Usun litere
            if (answerIndexes[index] != -1) {
                letterButtons[letterPositions[index]].setVisibility(View.VISIBLE);
                // Only this branch also rewrites the tile's text from the letter being removed.
                letterButtons[letterPositions[index]].setText(alphabet[answerIndexes[index]]);
                answerIndexes[index] = -1;
                letterPositions[index] = -1;
            }
        }
    }

    // The stored hint code lists the used hints, e.g. 12 means hints 1 and 2
    public void applyHintBackgrounds() {
        // Replays the used hints on a restored level, since only answers and tile positions are
        // saved, not which tiles the hints hid or which cells they locked. The buttons for hints 2
        // and 3 are made unclickable again. A pointer that does not parse throws to the caller's
        // catch, which reshuffles the level.
        db.openDatabase();
        int usedHint = Integer.parseInt(db.getPointer(levelIndex));
        db.closeDatabase();
        if (usedHint == 1) {
            revealNextLetter();
            hintButton.setBackgroundResource(R.drawable.wskwyk);
        } else if (usedHint == 2) {
            hideUnusedLetters();
            transferButton.setClickable(false);
            transferButton.setBackgroundResource(R.drawable.wsk2przez);
        } else if (usedHint == 3) {
            revealHalfLetters();
            wwwButton.setClickable(false);
            wwwButton.setBackgroundResource(R.drawable.wsk3przez);
        } else if (usedHint == 12) {
            // hideUnusedLetters runs before the reveals, so revealNextLetter searches only the
            // tiles left with a letter.
            hideUnusedLetters();
            revealNextLetter();
            hintButton.setBackgroundResource(R.drawable.wskwyk);
            transferButton.setClickable(false);
            transferButton.setBackgroundResource(R.drawable.wsk2przez);
        } else if (usedHint == 13) {
            revealHalfLetters();
            revealNextLetter();
            hintButton.setBackgroundResource(R.drawable.wskwyk);
            wwwButton.setClickable(false);
            wwwButton.setBackgroundResource(R.drawable.wsk3przez);
        } else if (usedHint == 23) {
            hideUnusedLetters();
            revealHalfLetters();
            transferButton.setClickable(false);
            transferButton.setBackgroundResource(R.drawable.wsk2przez);
            wwwButton.setClickable(false);
            wwwButton.setBackgroundResource(R.drawable.wsk3przez);
        } else if (usedHint == 123) {
            hideUnusedLetters();
            revealHalfLetters();
            revealNextLetter();
            hintButton.setBackgroundResource(R.drawable.wskwyk);
            transferButton.setClickable(false);
            transferButton.setBackgroundResource(R.drawable.wsk2przez);
            wwwButton.setClickable(false);
            wwwButton.setBackgroundResource(R.drawable.wsk3przez);
        }
    }

    /**
     * Asks before spending a hint: Yes runs useHintOne, No does nothing.
     */
    public void showHintDialogOne() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.wykorzystajwskaz1));
        builder.setPositiveButton(getResources().getString(R.string.tak), (dialogInterface, i) -> useHintOne(dialogInterface, i));

        builder.setNegativeButton(getResources().getString(R.string.nie), (dialogInterface, i) -> declineHintOne(dialogInterface, i));
        builder.show();
    }

    /**
     * Charges one hint and adds one to the ilewyk total, then combines hint 1 with any hints
     * already used on the level. The answer is cleared and the earlier hints are reapplied
     * together with the first letter. The new code is saved from a posted task, and the country
     * and city dialog follows.
     */
    private void useHintOne(DialogInterface dialogInterface, int i) {
        int remainingHints = prefs.getInt("wskaz", 60) - 1;
        int usedHints = prefs.getInt("ilewyk", 0) + 1;
        prefsEditor.putInt("wskaz", remainingHints);
        prefsEditor.putInt("ilewyk", usedHints);
        prefsEditor.apply();
        db.openDatabase();
        int usedHint = Integer.parseInt(db.getPointer(levelIndex));
        db.closeDatabase();
        hintCode = 0;
        if (usedHint == 0) {
            hintCode = 1;
            clearPlacedLetters();
            revealNextLetter();
        } else if (usedHint == 2) {
            hintCode = 12;
            clearPlacedLetters();
            hideUnusedLetters();
            revealNextLetter();
        } else if (usedHint == 3) {
            hintCode = 13;
        } else if (usedHint == 23) {
            hintCode = 123;
        }
        new Handler().postDelayed(() -> saveAnswers(), 2);
        wskaz.setText(String.valueOf(remainingHints));
        hintButton.setBackgroundResource(R.drawable.wskwyk);
        showInfoDialogDelayed();
    }

    public static void declineHintOne(DialogInterface dialogInterface, int i) {
    }

    /**
     * Charges two hints and cuts the tiles down to one per answer character, keeping any results
     * of hints 1 and 3. The new code is written at once, and the button is locked and shown as
     * used.
     */
    private void useHintTwo(DialogInterface dialogInterface, int i) {
        int remainingHints = prefs.getInt("wskaz", 60) - 2;
        int usedHints = prefs.getInt("ilewyk", 0) + 2;
        prefsEditor.putInt("wskaz", remainingHints);
        prefsEditor.putInt("ilewyk", usedHints);
        prefsEditor.apply();
        hintCode = 0;
        db.openDatabase();
        int usedHint = Integer.parseInt(db.getPointer(levelIndex));
        db.closeDatabase();
        if (usedHint == 0) {
            hintCode = 2;
            clearPlacedLetters();
            hideUnusedLetters();
        } else if (usedHint == 1) {
            hintCode = 12;
            clearPlacedLetters();
            hideUnusedLetters();
            revealNextLetter();
        } else if (usedHint == 3) {
            // The half reveal is rerun on a cleared answer, so its tile flags are reset first.
            // Otherwise the tiles it took earlier would be skipped and their letters left
            // unrevealed.
            for (int tile = 0; tile < 16; tile++) {
                usedLetters[tile] = 0;
            }
            hintCode = 23;
            clearPlacedLetters();
            hideUnusedLetters();
            revealHalfLetters();
        } else if (usedHint == 13) {
            for (int tile = 0; tile < 16; tile++) {
                usedLetters[tile] = 0;
            }
            hintCode = 123;
            clearPlacedLetters();
            hideUnusedLetters();
            revealHalfLetters();
        }
        db.openDatabase();
        db.setPointer(levelIndex, hintCode);
        db.closeDatabase();
        wskaz.setText(String.valueOf(remainingHints));
        transferButton.setClickable(false);
        transferButton.setBackgroundResource(R.drawable.wsk2przez);
    }

    public static void declineHintTwo(DialogInterface dialogInterface, int i) {
    }

    /**
     * Charges three hints and fills about half the answer, combining with earlier hints the same
     * way useHintTwo does. It then locks its button.
     */
    private void useHintThree(DialogInterface dialogInterface, int i) {
        int remainingHints = prefs.getInt("wskaz", 60) - 3;
        int usedHints = prefs.getInt("ilewyk", 0) + 3;
        prefsEditor.putInt("wskaz", remainingHints);
        prefsEditor.putInt("ilewyk", usedHints);
        prefsEditor.apply();
        hintCode = 0;
        db.openDatabase();
        int usedHint = Integer.parseInt(db.getPointer(levelIndex));
        db.closeDatabase();
        if (usedHint == 0) {
            hintCode = 3;
            clearPlacedLetters();
            revealHalfLetters();
        } else if (usedHint == 1) {
            hintCode = 13;
            clearPlacedLetters();
            revealHalfLetters();
            revealNextLetter();
        } else if (usedHint == 2) {
            hintCode = 23;
            clearPlacedLetters();
            hideUnusedLetters();
            revealHalfLetters();
        } else if (usedHint == 12) {
            hintCode = 123;
            clearPlacedLetters();
            hideUnusedLetters();
            revealHalfLetters();
            revealNextLetter();
        }
        db.openDatabase();
        db.setPointer(levelIndex, hintCode);
        db.closeDatabase();
        wskaz.setText(String.valueOf(remainingHints));
        wwwButton.setClickable(false);
        wwwButton.setBackgroundResource(R.drawable.wsk3przez);
    }

    public static void declineHintThree(DialogInterface dialogInterface, int i) {
    }

    /**
     * Charges four hints, stores code 4 and solves the level outright through resetToSolution,
     * which runs the normal solve path in checkSolved.
     */
    private void useHintFour(DialogInterface dialogInterface, int i) {
        int remainingHints = prefs.getInt("wskaz", 60) - 4;
        int usedHints = prefs.getInt("ilewyk", 0) + 4;
        prefsEditor.putInt("wskaz", remainingHints);
        prefsEditor.putInt("ilewyk", usedHints);
        prefsEditor.apply();
        db.openDatabase();
        db.setPointer(levelIndex, 4);
        db.closeDatabase();
        wskaz.setText(String.valueOf(remainingHints));
        resetToSolution();
    }

    public static void declineHintFour(DialogInterface dialogInterface, int i) {
    }

    /**
     * Shows the info panel; checkSolved posts this after a solve.
     */
    private void showInfoScroll() {
        infoScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one hint to the stored balance, not to the in-memory counters, and shows the new total.
     */
    private void addHintCount() {
        int currentHints = prefs.getInt("wskaz", 60) + 1;
        prefsEditor.putInt("wskaz", currentHints);
        prefsEditor.apply();
        wskaz.setText(String.valueOf(currentHints));
    }

    /**
     * Tells the player about the free hint granted on every 5th solve.
     */
    private void showExtraHintToast() {
        Toast.makeText(getApplicationContext(), getResources().getText(R.string.dodatkowawskazowka), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores hintCode as the level's hint pointer; useHintOne posts it to run after its own work.
     */
    private void saveAnswers() {
        db.openDatabase();
        db.setPointer(levelIndex, hintCode);
        db.closeDatabase();
    }

    /**
     * Confirmation dialog for hint 2; No does nothing.
     */
    public void showHintDialogTwo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.wykorzystajwskaz2));
        builder.setPositiveButton(getResources().getString(R.string.tak), (dialogInterface, i) -> useHintTwo(dialogInterface, i));

        builder.setNegativeButton(getResources().getString(R.string.nie), (dialogInterface, i) -> declineHintTwo(dialogInterface, i));
        builder.show();
    }

    /**
     * Confirmation dialog for hint 3; No does nothing.
     */
    public void showHintDialogThree() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.wykorzystajwskaz3));
        builder.setPositiveButton(getResources().getString(R.string.tak), (dialogInterface, i) -> useHintThree(dialogInterface, i));

        builder.setNegativeButton(getResources().getString(R.string.nie), (dialogInterface, i) -> declineHintThree(dialogInterface, i));
        builder.show();
    }

    /**
     * Confirmation dialog for hint 4, which solves the level; No does nothing.
     */
    public void showHintDialogFour() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.wykorzystajwskaz4));
        builder.setPositiveButton(getResources().getString(R.string.tak), (dialogInterface, i) -> useHintFour(dialogInterface, i));

        builder.setNegativeButton(getResources().getString(R.string.nie), (dialogInterface, i) -> declineHintFour(dialogInterface, i));
        builder.show();
    }

    /**
     * Moves to the previous level, or closes the activity when the current level is the first of
     * its block of 24 (levelIndex % 24 == 1, for example levels 1, 25 and 49). Typed progress is
     * saved first unless the level being left was solved. Every per-level field is then rebuilt in
     * the same order as onCreate.
     */
    public void previousLevel() {
        if (previousType != 1) {
            saveState();
        }
        hintMode = 1;
        if (levelIndex % 24 == 1) {
            finish();
        } else {
            // Restores the plain background on cells 2 to 8, which setupSpecialCells may have
            // marked for an index-27 or index-28 separator.
            answerButtons[5].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[6].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[7].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[8].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[2].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[3].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[4].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            extraFlag = false;
            hintUsed = false;
            // Separator positions must be 0 again before setupSpecialCells, which only sets the
            // ones it finds.
            specialPosC = 0;
            specialPosA = 0;
            specialPosB = 0;
            specialPosD = 0;
            levelIndex--;
            db.openDatabase();
            // The stored value decides solved (1) or not; anything non-numeric counts as unsolved.
            zaliczoneText = db.getZaliczone(levelIndex);
            db.closeDatabase();
            try {
                levelType = Integer.parseInt(zaliczoneText);
            } catch (NumberFormatException ex) {
                levelType = 0;
            }
            System.out.println("STARY " + previousType);
            System.out.println("NOWY " + levelType);
            try {
                Field idField = R.string.class.getField("k" + levelIndex);
                int resId = idField.getInt(null);
                infoText = getResources().getString(resId);
            } catch (Exception e) {
                System.out.println("Something gone wrong");
            }
            levelParts = infoText.split(";");
            answer = levelParts[0];
            country = levelParts[1];
            city = levelParts[2];
            officialName = levelParts[3];
            yearFounded = levelParts[5];
            foundedYear = levelParts[6];
            hintButton.setClickable(true);
            transferButton.setClickable(true);
            wwwButton.setClickable(true);
            wikiButton.setClickable(true);
            // All cells are hidden, unlocked and emptied; setupSpecialCells then shows only those
            // the new answer needs.
            for (int i = 0; i < 20; i++) {
                answerButtons[i].setVisibility(View.GONE);
                answerButtons[i].setClickable(true);
                answerButtons[i].setText("");
            }
            computeLetterIndexes();

            if (levelType == 1) {
                // The logo and info texts are posted to the message queue rather than set
                // immediately.
                new Handler().postDelayed(() -> setClubLogoFromKoAlt(), 2);
                hintButton.setClickable(false);
                transferButton.setClickable(false);
                wwwButton.setClickable(false);
                wikiButton.setClickable(false);
                infoScroll.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> refreshInfoTextsAlt2(), 2);
                initArrays();
                setupSpecialCells();
                clearLetterSlots();
                fillRevealedLetters();
            } else {
                new Handler().postDelayed(() -> setClubLogoFromKaAlt(), 2);
                // Resets the four hint buttons to their unused look; applyHintBackgrounds marks
                // the used ones again after a restore.
                hintButton.setBackgroundResource(R.drawable.wskaz1);
                transferButton.setBackgroundResource(R.drawable.wskaz2);
                wikiButton.setBackgroundResource(R.drawable.wskaz4);
                wwwButton.setBackgroundResource(R.drawable.wskaz3);
                infoScroll.setVisibility(View.GONE);
                // Tiles hidden on the last level, GONE after a solve or INVISIBLE after use, are
                // shown again and their hint flags cleared.
                for (int i = 0; i < 16; i++) {
                    letterButtons[i].setVisibility(View.VISIBLE);
                    usedLetters[i] = 0;
                }
                db.openDatabase();
                savedState = db.getLetterLayouts(levelIndex);
                String currentLayout = (String) savedState.get("uklad1");
                db.closeDatabase();
                // Same restore-or-shuffle choice as in onCreate, with the same fallback to a new
                // shuffle on any failure.
                if (currentLayout.length() == 1) {
                    clearSelection();
                    initArrays();
                    setupSpecialCells();
                    shuffleLetters();
                } else {
                    initArrays();
                    setupSpecialCells();
                    try {
                        restoreState();
                        applyHintBackgrounds();
                    } catch (Exception ex) {
                        clearSelection();
                        shuffleLetters();
                    }
                }
            }
        }
    }

    /**
     * Sets the ko drawable, which checkSolved also uses for a solved level, found by reflection on
     * R.drawable.
     */
    private void setClubLogoFromKoAlt() {
        try {
            Field idField = R.drawable.class.getField("ko" + levelIndex);
            int resId = idField.getInt(null);
            levelLogo.setImageDrawable(ContextCompat.getDrawable(this, resId));
        } catch (Exception e) {
            System.out.println("Something gone wrong");
        }
    }

    /**
     * Same field-to-view assignment as refreshInfoTexts.
     */
    private void refreshInfoTextsAlt2() {
        oficialnaNazwa.setText(officialName);
        kraj.setText(country);
        miasto.setText(yearFounded);
        liga.setText(city);
        datazalozenia.setText(foundedYear);
    }

    /**
     * Sets the ka drawable used for an unsolved level.
     */
    private void setClubLogoFromKaAlt() {
        try {
            Field idField = R.drawable.class.getField("ka" + levelIndex);
            int resId = idField.getInt(null);
            levelLogo.setImageDrawable(ContextCompat.getDrawable(this, resId));
        } catch (Exception e) {
            System.out.println("Something gone wrong");
        }
    }

    /**
     * Mirrors previousLevel going forward. It closes the activity at the last level of a block of
     * 24 (levelIndex % 24 == 0, for example 24 or 48), so a swipe never leaves the block.
     */
    public void nextLevel() {
        if (previousType != 1) {
            saveState();
        }
        hintMode = 1;
        if (levelIndex % 24 == 0) {
            finish();
        } else {
            // Resets cells 2 to 8, which setupSpecialCells may have marked, for the same reason as
            // in previousLevel.
            answerButtons[5].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[6].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[7].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[8].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[2].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[3].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            answerButtons[4].setBackground(ContextCompat.getDrawable(this, R.drawable.przyciskhaslo));
            extraFlag = false;
            hintUsed = false;
            specialPosC = 0;
            specialPosA = 0;
            specialPosB = 0;
            specialPosD = 0;
            // Advances the level, then reloads its solved flag and its text record as
            // previousLevel does.
            levelIndex++;
            db.openDatabase();
            zaliczoneText = db.getZaliczone(levelIndex);
            db.closeDatabase();
            try {
                levelType = Integer.parseInt(zaliczoneText);
            } catch (NumberFormatException ex) {
                levelType = 0;
            }
            try {
                Field idField = R.string.class.getField("k" + levelIndex);
                int resId = idField.getInt(null);
                infoText = getResources().getString(resId);
            } catch (Exception e) {
                System.out.println("Something gone wrong");
            }
            levelParts = infoText.split(";");
            answer = levelParts[0];
            country = levelParts[1];
            city = levelParts[2];
            officialName = levelParts[3];
            yearFounded = levelParts[5];
            foundedYear = levelParts[6];
            hintButton.setClickable(true);
            transferButton.setClickable(true);
            wwwButton.setClickable(true);
            wikiButton.setClickable(true);
            for (int i = 0; i < 20; i++) {
                answerButtons[i].setVisibility(View.GONE);
                answerButtons[i].setClickable(true);
                answerButtons[i].setText("");
            }
            computeLetterIndexes();

            // Solved and unsolved branches match those in previousLevel, including the posted logo
            // and text updates.
            if (levelType == 1) {
                new Handler().postDelayed(() -> setClubLogoFromKo(), 2);
                hintButton.setClickable(false);
                transferButton.setClickable(false);
                wwwButton.setClickable(false);
                wikiButton.setClickable(false);
                infoScroll.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> refreshInfoTextsAlt(), 2);
                initArrays();
                setupSpecialCells();
                clearLetterSlots();
                fillRevealedLetters();
            } else {
                new Handler().postDelayed(() -> setClubLogoFromKa(), 2);
                hintButton.setBackgroundResource(R.drawable.wskaz1);
                transferButton.setBackgroundResource(R.drawable.wskaz2);
                wikiButton.setBackgroundResource(R.drawable.wskaz4);
                wwwButton.setBackgroundResource(R.drawable.wskaz3);
                infoScroll.setVisibility(View.GONE);
                for (int i = 0; i < 16; i++) {
                    letterButtons[i].setVisibility(View.VISIBLE);
                    usedLetters[i] = 0;
                }
                db.openDatabase();
                savedState = db.getLetterLayouts(levelIndex);
                String currentLayout = (String) savedState.get("uklad1");
                db.closeDatabase();
                if (currentLayout.length() == 1) {
                    clearSelection();
                    initArrays();
                    setupSpecialCells();
                    shuffleLetters();
                } else {
                    initArrays();
                    setupSpecialCells();
                    try {
                        restoreState();
                        applyHintBackgrounds();
                    } catch (Exception ex) {
                        clearSelection();
                        shuffleLetters();
                    }
                }
            }
        }
    }

    /**
     * Solved-level logo lookup used by nextLevel.
     */
    private void setClubLogoFromKo() {
        try {
            Field idField = R.drawable.class.getField("ko" + levelIndex);
            int resId = idField.getInt(null);
            levelLogo.setImageDrawable(ContextCompat.getDrawable(this, resId));
        } catch (Exception e) {
            System.out.println("Something gone wrong");
        }
    }

    /**
     * Same field-to-view assignment as refreshInfoTexts.
     */
    private void refreshInfoTextsAlt() {
        oficialnaNazwa.setText(officialName);
        kraj.setText(country);
        miasto.setText(yearFounded);
        liga.setText(city);
        datazalozenia.setText(foundedYear);
    }

    /**
     * Unsolved-level logo lookup used by nextLevel.
     */
    private void setClubLogoFromKa() {
        try {
            Field idField = R.drawable.class.getField("ka" + levelIndex);
            int resId = idField.getInt(null);
            levelLogo.setImageDrawable(ContextCompat.getDrawable(this, resId));
        } catch (Exception e) {
            System.out.println("Something gone wrong");
        }
    }

    /**
     * Rebuilds tiles and answer cells from savedState. initArrays and setupSpecialCells must have
     * run first, so the arrays have the answer's length and the separator positions are known. Any
     * parse or index error is passed to the caller, which falls back to shuffling.
     */
    public void restoreState() {
        db.openDatabase();
        String currentLayout = (String) savedState.get("uklad1");
        String savedAnswers = (String) savedState.get("uklad2");
        String positionsLayout = (String) savedState.get("uklad3");
        db.closeDatabase();
        String[] idsArray = currentLayout.split(SEPARATOR);
        String[] answersArray = savedAnswers.split(SEPARATOR);
        String[] positionsArray = positionsLayout.split(SEPARATOR);
        // Each tile gets its saved letter back; the saved layout must have at least 16 entries.
        for (int i = 0; i < 16; i++) {
            letterIds[i] = Integer.parseInt(idsArray[i]);
            letterButtons[i].setText(alphabet[letterIds[i]]);
        }
        for (int i = 0; i < answer.length(); i++) {
            answerIndexes[i] = Integer.parseInt(answersArray[i]);
            letterPositions[i] = Integer.parseInt(positionsArray[i]);
            // Tiles that supplied a placed letter are hidden again; -1 and the separator codes
            // refer to no tile.
            if (!(letterPositions[i] == -1 || letterPositions[i] == 26 || letterPositions[i] == 27 || letterPositions[i] == 28)) {
                letterButtons[letterPositions[i]].setVisibility(View.INVISIBLE);
            }
        }
        // Uses the same block mapping as placeLetter, so positions after the separator go to
        // buttons numbered from 10.
        if (specialPosA != 0) {
            for (int i = 0; i < specialPosA; i++) {
                if (answerIndexes[i] != -1) {
                    answerButtons[i].setText(alphabet[answerIndexes[i]]);
                }
            }
            for (int i = specialPosA + 1; i < answerIndexes.length; i++) {
                if (answerIndexes[i] != -1) {
                    answerButtons[(i - (specialPosA + 1)) + 10].setText(alphabet[answerIndexes[i]]);
                }
            }
        } else if (specialPosC != 0) {
            for (int i = 0; i < specialPosC; i++) {
                if (answerIndexes[i] != -1) {
                    answerButtons[i].setText(alphabet[answerIndexes[i]]);
                }
            }
            for (int i = specialPosC + 1; i < answerIndexes.length; i++) {
                if (answerIndexes[i] != -1) {
                    answerButtons[(i - (specialPosC + 1)) + 10].setText(alphabet[answerIndexes[i]]);
                }
            }
        } else if (specialPosD != 0) {
            for (int i = 0; i < specialPosD; i++) {
                if (answerIndexes[i] != -1) {
                    answerButtons[i].setText(alphabet[answerIndexes[i]]);
                }
            }
            for (int i = specialPosD + 1; i < answerIndexes.length; i++) {
                if (answerIndexes[i] != -1) {
                    answerButtons[(i - (specialPosD + 1)) + 10].setText(alphabet[answerIndexes[i]]);
                }
            }
        } else {
            for (int i = 0; i < answerIndexes.length; i++) {
                if (answerIndexes[i] != -1) {
                    answerButtons[i].setText(alphabet[answerIndexes[i]]);
                }
            }
        }
    }

    /**
     * Returns every placed letter to its tile and empties all 20 cell texts, leaving separator
     * entries in place. The hint routines call it before reapplying all used hints, so each starts
     * from an empty answer.
     */
    public void clearPlacedLetters() {
        hintMode = 1;
        for (int i = 0; i < answer.length(); i++) {
            int position = letterPositions[i];
            if (position != -1 && position != 26 && position != 27 && position != 28) {
                letterButtons[position].setVisibility(View.VISIBLE);
                answerIndexes[i] = -1;
                letterPositions[i] = -1;
            }
        }
        for (int i = 0; i < 20; i++) {
            answerButtons[i].setText("");
        }
    }

    /**
     * Places the first solution letter in cell 0 and locks that cell. The first tile showing that
     * letter is hidden and recorded as its source. Unlike revealHalfLetters, it does not set
     * usedLetters.
     */
    public void revealNextLetter() {
        answerButtons[0].setText(alphabet[solutionIndexes[0]]);
        answerButtons[0].setClickable(false);
        answerIndexes[0] = solutionIndexes[0];
        for (int j = 0; j < 16; j++) {
            if (letterIds[j] == solutionIndexes[0]) {
                letterButtons[j].setVisibility(View.INVISIBLE);
                letterPositions[0] = j;
                break;
            }
        }
    }

    /**
     * Fills the first halfCount letters, locks their cells and hides, for each, an unused tile
     * with that letter. On meeting a separator at j, it records separatorIndex, puts letter j+1 in
     * button 10, and from then on sends letter j+1 to button j+10-separatorIndex. Example: 8
     * characters with a separator at 1 give halfCount 4, so letter 0 goes to button 0, letter 2 to
     * button 10, and letters 3 and 4 to buttons 11 and 12.
     */
    public void revealHalfLetters() {
        boolean check1 = false;
        separatorIndex = 0;

        if (specialPosA != 0 && specialPosB == 0 || specialPosC != 0 || specialPosD != 0) {
            // One separator leaves length minus 1 letters, halved and rounded up; length 8 gives
            // 4.
            if ((answer.length() - 1) % 2 == 0) {
                halfCount = (answer.length() - 1) / 2;
            } else {
                halfCount = ((answer.length() - 1) / 2) + 1;
            }
            for (int j = 0; j < halfCount; j++) {
                if (check1) {
                    answerButtons[(j + 10) - separatorIndex].setText(alphabet[solutionIndexes[j + 1]]);
                    answerButtons[(j + 10) - separatorIndex].setClickable(false);
                    answerIndexes[j + 1] = solutionIndexes[j + 1];
                    for (int m = 0; m < 16; m++) {
                        if (letterIds[m] == solutionIndexes[j + 1] && usedLetters[m] == 0) {
                            letterButtons[m].setVisibility(View.INVISIBLE);
                            letterPositions[j + 1] = m;
                            usedLetters[m] = 1;
                            break;
                        }
                    }
                } else if (solutionIndexes[j] == 26 || solutionIndexes[j] == 27 || solutionIndexes[j] == 28) {
                    separatorIndex = j;
                    answerButtons[10].setText(alphabet[solutionIndexes[j + 1]]);
                    answerButtons[10].setClickable(false);
                    answerIndexes[j + 1] = solutionIndexes[j + 1];
                    check1 = true;
                    for (int m = 0; m < 16; m++) {
                        if (letterIds[m] == solutionIndexes[j + 1] && usedLetters[m] == 0) {
                            letterButtons[m].setVisibility(View.INVISIBLE);
                            letterPositions[j + 1] = m;
                            usedLetters[m] = 1;
                            break;
                        }
                    }
                } else {
                    answerButtons[j].setText(alphabet[solutionIndexes[j]]);
                    answerButtons[j].setClickable(false);
                    answerIndexes[j] = solutionIndexes[j];
                    for (int k = 0; k < 16; k++) {
                        if (letterIds[k] == solutionIndexes[j] && usedLetters[k] == 0) {
                            letterButtons[k].setVisibility(View.INVISIBLE);
                            letterPositions[j] = k;
                            usedLetters[k] = 1;
                            break;
                        }
                    }
                }
            }
        } else if (specialPosA != 0 && specialPosB != 0) {
            // Two separators leave length minus 2 letters, halved and rounded up; length 10 gives
            // 4.
            if ((answer.length() - 2) % 2 == 0) {
                halfCount = (answer.length() - 2) / 2;
            } else {
                halfCount = ((answer.length() - 2) / 2) + 1;
            }
            for (int j = 0; j < halfCount; j++) {
                if (check1) {
                    answerButtons[(j + 10) - separatorIndex].setText(alphabet[solutionIndexes[j + 1]]);
                    answerButtons[(j + 10) - separatorIndex].setClickable(false);
                    answerIndexes[j + 1] = solutionIndexes[j + 1];
                    for (int m = 0; m < 16; m++) {
                        if (letterIds[m] == solutionIndexes[j + 1] && usedLetters[m] == 0) {
                            letterButtons[m].setVisibility(View.INVISIBLE);
                            letterPositions[j + 1] = m;
                            usedLetters[m] = 1;
                            break;
                        }
                    }
                } else if (solutionIndexes[j] == 26 || solutionIndexes[j] == 27 || solutionIndexes[j] == 28) {
                    separatorIndex = j;
                    answerButtons[10].setText(alphabet[solutionIndexes[j + 1]]);
                    answerButtons[10].setClickable(false);
                    answerIndexes[j + 1] = solutionIndexes[j + 1];
                    check1 = true;
                    for (int m = 0; m < 16; m++) {
                        if (letterIds[m] == solutionIndexes[j + 1] && usedLetters[m] == 0) {
                            letterButtons[m].setVisibility(View.INVISIBLE);
                            letterPositions[j + 1] = m;
                            usedLetters[m] = 1;
                            break;
                        }
                    }
                } else {
                    answerButtons[j].setText(alphabet[solutionIndexes[j]]);
                    answerButtons[j].setClickable(false);
                    answerIndexes[j] = solutionIndexes[j];
                    for (int k = 0; k < 16; k++) {
                        if (letterIds[k] == solutionIndexes[j] && usedLetters[k] == 0) {
                            letterButtons[k].setVisibility(View.INVISIBLE);
                            letterPositions[j] = k;
                            usedLetters[k] = 1;
                            break;
                        }
                    }
                }
            }
        } else {
            // Without separators, half the length rounded up; length 7 gives 4.
            if (answer.length() % 2 == 0) {
                halfCount = answer.length() / 2;
            } else {
                halfCount = (answer.length() / 2) + 1;
            }
            for (int j = 0; j < halfCount; j++) {
                answerButtons[j].setText(alphabet[solutionIndexes[j]]);
                answerButtons[j].setClickable(false);
                answerIndexes[j] = solutionIndexes[j];
                for (int m = 0; m < 16; m++) {
                    if (letterIds[m] == solutionIndexes[j] && usedLetters[m] == 0) {
                        letterButtons[m].setVisibility(View.INVISIBLE);
                        letterPositions[j] = m;
                        usedLetters[m] = 1;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Maps each answer character to its alphabet index by string comparison. If a character
     * matches more than one entry, the last match wins. A character with no match stays 0.
     */
    public void computeLetterIndexes() {
        solutionIndexes = new int[answer.length()];
        for (int j = 0; j < answer.length(); j++) {
            String letter = answer.substring(j, j + 1);
            for (int i = 0; i < alphabet.length; i++) {
                if (letter.equals(alphabet[i])) {
                    solutionIndexes[j] = i;
                }
            }
        }
    }

    /**
     * Puts the first answer letter on a random tile, then each later non-separator letter on a
     * random tile that is still free (-1), and fills the remaining tiles with random letters 0 to
     * 25. letterIds must be all -1 beforehand, and the answer must need no more than 16 tiles. The
     * layout and the initial answer arrays are then saved for the level.
     */
    public void shuffleLetters() {
        int[] remLetters;
        randomIndex = random.nextInt(16);
        letterIds[randomIndex] = solutionIndexes[0];
        for (int k = 1; k < solutionIndexes.length; k++) {
            if (solutionIndexes[k] != 26 && solutionIndexes[k] != 27 && solutionIndexes[k] != 28) {
                // Collects the indexes of free tiles so the letter goes to one picked at random
                // among them.
                int remCount = 0;
                for (int i = 0; i < 16; i++) {
                    if (letterIds[i] == -1) {
                        remCount++;
                    }
                }
                remLetters = new int[remCount];
                for (int i = 0; i < remCount; i++) {
                    remLetters[i] = -1;
                }
                for (int i = 0; i < 16; i++) {
                    if (letterIds[i] == -1) {
                        for (int j = 0; j < remCount; j++) {
                            if (remLetters[j] == -1) {
                                remLetters[j] = i;
                                break;
                            }
                        }
                    }
                }
                letterIds[remLetters[random.nextInt(remCount)]] = solutionIndexes[k];
            }
        }
        // Leftover tiles get random filler letters, and every tile label is set.
        for (int i = 0; i < 16; i++) {
            if (letterIds[i] == -1) {
                letterIds[i] = random.nextInt(26);
            }
            letterButtons[i].setText(alphabet[letterIds[i]]);
        }
        for (int i = 0; i < 16; i++) {
            letterIdStrings[i] = Integer.toString(letterIds[i]);
        }
        // positionStrings and answerIndexStrings were sized by initArrays, so it must run before
        // this method.
        for (int i = 0; i < answer.length(); i++) {
            positionStrings[i] = Integer.toString(letterPositions[i]);
            answerIndexStrings[i] = Integer.toString(answerIndexes[i]);
        }
        db.openDatabase();
        db.setLetters16(levelIndex, joinWithSeparator(letterIdStrings));
        db.setTypedLetters(levelIndex, joinWithSeparator(answerIndexStrings));
        db.setWhichLetter(levelIndex, joinWithSeparator(positionStrings));
        db.closeDatabase();
    }

    /**
     * Removes all tiles from the layout and locks every visible answer cell once a level is
     * solved. The locking follows the block layout from setupSpecialCells.
     */
    public void clearLetterSlots() {
        for (int i = 0; i < 16; i++) {
            letterButtons[i].setVisibility(View.GONE);
        }
        if (specialPosA != 0 && specialPosB == 0) {
            // W ukladance to pierwsze okno
            for (int i = 0; i < specialPosA; i++) {
                answerButtons[i].setClickable(false);
            }
            // ukladanka okno drugie
            for (int i = 0; i < (answer.length() - specialPosA) - 1; i++) {
                answerButtons[i + 10].setClickable(false);
            }
        } else if (specialPosA != 0 && specialPosB != 0) {
            // W ukladance bylo pierwsze okno
            for (int i = 0; i < specialPosA; i++) {
                answerButtons[i].setClickable(false);
            }
            for (int i = 0; i < (specialPosB - specialPosA) - 1; i++) {
                answerButtons[i + 10].setClickable(false);
            }
            // W ukladance bylo drugie okno
            answerButtons[((specialPosB - specialPosA) - 1) + 10].setClickable(false);
            for (int i = 0; i < (answer.length() - specialPosB) - 1; i++) {
                answerButtons[((specialPosB - specialPosA) + 10) + i].setClickable(false);
            }
        } else if (specialPosC != 0) {
            for (int j = 0; j < specialPosC + 1; j++) {
                answerButtons[j].setClickable(false);
            }
            for (int j = 0; j < (answer.length() - specialPosC) - 1; j++) {
                answerButtons[j + 10].setClickable(false);
            }
        } else if (specialPosD != 0) {
            for (int j = 0; j < specialPosD + 1; j++) {
                answerButtons[j].setClickable(false);
            }
            for (int j = 0; j < (answer.length() - specialPosD) - 1; j++) {
                answerButtons[j + 10].setClickable(false);
            }
        } else {
            for (int j = 0; j < answer.length(); j++) {
                answerButtons[j].setClickable(false);
            }
        }
    }

    /**
     * Puts the tapped tile's letter into the first empty cell in answer order, hides the tile and
     * calls checkSolved. When every cell is already filled, nothing happens. Hidden tiles get no
     * taps, so a tile cannot be placed twice.
     */
    public void placeLetter(int selectedIndex) {
        if (specialPosA != 0 && specialPosB == 0) {
            // placedInRange stops the second-block loop once the first block has taken the letter.
            placedInRange = 0;
            // W ukladance to pierwsze okno
            for (int i = 0; i < specialPosA; i++) {
                if (answerIndexes[i] == -1) {
                    answerIndexes[i] = letterIds[selectedIndex];
                    letterPositions[i] = selectedIndex;
                    answerButtons[i].setText(alphabet[answerIndexes[i]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    placedInRange = 1;
                    checkSolved();
                    break;
                }
            }
            // okno drugie
            for (int i = specialPosA + 1; i < answer.length(); i++) {
                if (answerIndexes[i] == -1 && placedInRange == 0) {
                    answerIndexes[i] = letterIds[selectedIndex];
                    letterPositions[i] = selectedIndex;
                    answerButtons[(i - (specialPosA + 1)) + 10].setText(alphabet[answerIndexes[i]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    checkSolved();
                    return;
                }
            }

        } else if (specialPosA != 0 && specialPosB != 0) {
            // With two separators the letter goes to the first empty cell across three parts in
            // order, and placedInRange stops the later loops.
            placedInRange = 0;
            // W ukladance bylo pierwsze okno
            for (int i = 0; i < specialPosA; i++) {
                if (answerIndexes[i] == -1) {
                    answerIndexes[i] = letterIds[selectedIndex];
                    letterPositions[i] = selectedIndex;
                    answerButtons[i].setText(alphabet[answerIndexes[i]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    placedInRange = 1;
                    checkSolved();
                    break;
                }
            }
            for (int i = specialPosA + 1; i < specialPosB; i++) {
                if (answerIndexes[i] == -1 && placedInRange == 0) {
                    answerIndexes[i] = letterIds[selectedIndex];
                    letterPositions[i] = selectedIndex;
                    answerButtons[(i - (specialPosA + 1)) + 10].setText(alphabet[answerIndexes[i]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    placedInRange = 1;
                    checkSolved();
                    break;
                }
            }
            // W ukladance bylo okno drugie
            for (int i = specialPosB + 1; i < answer.length(); i++) {
                if (answerIndexes[i] == -1 && placedInRange == 0) {
                    answerIndexes[i] = letterIds[selectedIndex];
                    letterPositions[i] = selectedIndex;
                    // The third part starts after the gap button, so position B+1 goes to button
                    // B-A+10.
                    answerButtons[((specialPosB - specialPosA) + 10) + (i - (specialPosB + 1))].setText(alphabet[answerIndexes[i]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    checkSolved();
                    return;
                }
            }

        } else if (specialPosC != 0) {
            // placedInSpecialRange plays the same role as placedInRange for an index-27 separator.
            placedInSpecialRange = 0;
            for (int j = 0; j < specialPosC; j++) {
                if (answerIndexes[j] == -1) {
                    answerIndexes[j] = letterIds[selectedIndex];
                    letterPositions[j] = selectedIndex;
                    answerButtons[j].setText(alphabet[answerIndexes[j]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    placedInSpecialRange = 1;
                    checkSolved();
                    break;
                }
            }
            for (int j = specialPosC + 1; j < answerIndexes.length; j++) {
                if (placedInSpecialRange == 0 && answerIndexes[j] == -1) {
                    answerIndexes[j] = letterIds[selectedIndex];
                    letterPositions[j] = selectedIndex;
                    answerButtons[(j - (specialPosC + 1)) + 10].setText(alphabet[answerIndexes[j]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    checkSolved();
                    return;
                }
            }
        } else if (specialPosD != 0) {
            // Same two-block placement for an index-28 separator at D.
            placedInSpecialRange = 0;
            for (int j = 0; j < specialPosD; j++) {
                if (answerIndexes[j] == -1) {
                    answerIndexes[j] = letterIds[selectedIndex];
                    letterPositions[j] = selectedIndex;
                    answerButtons[j].setText(alphabet[answerIndexes[j]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    placedInSpecialRange = 1;
                    checkSolved();
                    break;
                }
            }
            for (int j = specialPosD + 1; j < answerIndexes.length; j++) {
                if (placedInSpecialRange == 0 && answerIndexes[j] == -1) {
                    answerIndexes[j] = letterIds[selectedIndex];
                    letterPositions[j] = selectedIndex;
                    answerButtons[(j - (specialPosD + 1)) + 10].setText(alphabet[answerIndexes[j]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    checkSolved();
                    return;
                }
            }
        } else {
            for (int j = 0; j < answerIndexes.length; j++) {
                if (answerIndexes[j] == -1) {
                    answerIndexes[j] = letterIds[selectedIndex];
                    letterPositions[j] = selectedIndex;
                    answerButtons[j].setText(alphabet[answerIndexes[j]]);
                    letterButtons[selectedIndex].setVisibility(View.INVISIBLE);
                    checkSolved();
                    return;
                }
            }
        }
    }

    /**
     * Copies the whole solution into the answer, lets checkSolved run the solve path, then writes
     * every letter into the cells.
     */
    public void resetToSolution() {
        System.arraycopy(solutionIndexes, 0, answerIndexes, 0, solutionIndexes.length);
        checkSolved();
        fillRevealedLetters();
    }

    /**
     * Keeps one tile for each answer character and hides all the others, setting their letterIds
     * to -1 so later reveals never pick them. The local array shadows the usedLetters field, which
     * is left untouched. For example, with answer letters x, y, x and tiles holding x twice and y
     * once, those three tiles stay and the rest disappear.
     */
    public void hideUnusedLetters() {
        boolean[] usedLetters = new boolean[16];
        for (int i = 0; i < letterIds.length; i++) {
            usedLetters[i] = false;
        }
        // Each letter of the solution keeps one matching tile
        for (int j = 0; j < solutionIndexes.length; j++) {
            for (int k = 0; k < letterIds.length; k++) {
                if (letterIds[k] == solutionIndexes[j] && !usedLetters[k]) {
                    usedLetters[k] = true;
                    break;
                }
            }
        }
        for (int k = 0; k < letterIds.length; k++) {
            if (!usedLetters[k]) {
                letterButtons[k].setVisibility(View.INVISIBLE);
                letterIds[k] = -1;
            }
        }
    }

    /**
     * Writes the whole solution into the cells with the same block mapping as placeLetter. It is
     * used for solved levels and after hint 4, and it changes no arrays.
     */
    public void fillRevealedLetters() {
        unusedCounter = 0;
        // Ukladanka ruchome okno
        if (specialPosA != 0 && specialPosB == 0) {
            for (int i = 0; i < specialPosA; i++) {
                answerButtons[i].setText(alphabet[solutionIndexes[i]]);
            }
            for (int i = 0; i < (answer.length() - specialPosA) - 1; i++) {
                answerButtons[i + 10].setText(alphabet[solutionIndexes[i + specialPosA + 1]]);
            }
        }
        // ukladanka podwojne okno
        else if ((specialPosA != 0 && specialPosB != 0) || specialPosC != 0 || specialPosD != 0) {
            if ((specialPosA != 0 && specialPosB != 0)) {
                for (int j = 0; j < specialPosA; j++) {
                    answerButtons[j].setText(alphabet[solutionIndexes[j]]);
                }
                for (int j = 0; j < (specialPosB - specialPosA) - 1; j++) {
                    answerButtons[j + 10].setText(alphabet[solutionIndexes[j + specialPosA + 1]]);
                }
                for (int j = 0; j < (answer.length() - specialPosB) - 1; j++) {
                    answerButtons[j + 10 + specialPosB - specialPosA].setText(alphabet[solutionIndexes[j + specialPosB + 1]]);
                }
            } else if (specialPosC != 0) {
                for (int j = 0; j < specialPosC; j++) {
                    answerButtons[j].setText(alphabet[solutionIndexes[j]]);
                }
                for (int j = 0; j < (answer.length() - specialPosC) - 1; j++) {
                    answerButtons[j + 10].setText(alphabet[solutionIndexes[j + specialPosC + 1]]);
                }
            } else {
                for (int j = 0; j < specialPosD; j++) {
                    answerButtons[j].setText(alphabet[solutionIndexes[j]]);
                }
                for (int j = 0; j < (answer.length() - specialPosD) - 1; j++) {
                    answerButtons[j + 10].setText(alphabet[solutionIndexes[j + specialPosD + 1]]);
                }
            }
        } else {
            for (int i = 0; i < answer.length(); i++) {
                answerButtons[i].setText(alphabet[solutionIndexes[i]]);
            }
        }
    }

    /**
     * Marks all 16 tiles as unassigned; shuffleLetters depends on this.
     */
    public void clearSelection() {
        Arrays.fill(letterIds, -1);
    }

    /**
     * Finds separator codes in the solution and stores their positions. It pre-fills them in
     * answerIndexes and letterPositions so checkSolved counts them as correct. It then makes
     * visible only the cells the answer needs. initArrays must run first, and all specialPos
     * fields must be 0.
     */
    public void setupSpecialCells() {
        for (int i = 0; i < solutionIndexes.length; i++) {
            if (solutionIndexes[i] == 26) {
                // pierwsza spacja
                if (specialPosA == 0) {
                    specialPosA = i;
                } else {
                    specialPosB = i;
                }
                answerIndexes[i] = 26;
                letterPositions[i] = 26;
            } else if (solutionIndexes[i] == 27) {
                specialPosC = i;
                answerIndexes[i] = 27;
                letterPositions[i] = 27;
            } else if (solutionIndexes[i] == 28) {
                // myslnik
                specialPosD = i;
                answerIndexes[i] = 28;
                letterPositions[i] = 28;
            }
        }
        // One index-26 separator at A gives A cells in the first block and length-A-1 in the
        // second. For example, length 9 with A = 4 shows buttons 0 to 3 and 10 to 13.
        if (specialPosA != 0 && specialPosB == 0) {
            // Przesuwa sie okno
            for (int i = 0; i < specialPosA; i++) {
                answerButtons[i].setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < (answer.length() - specialPosA) - 1; i++) {
                answerButtons[i + 10].setVisibility(View.VISIBLE);
            }
        } else if (specialPosA == 0 || specialPosB == 0) {
            // Specjalne komorki w jednym oknie
            if (specialPosC != 0) {
                // An index-27 separator is itself shown as a locked cell at position C in the
                // first block. When it falls on cells 5 to 8, that cell gets the drugalinijka
                // background.
                for (int j = 0; j < specialPosC + 1; j++) {
                    answerButtons[j].setVisibility(View.VISIBLE);
                }
                if (specialPosC == 5) {
                    answerButtons[5].setBackgroundResource(R.drawable.drugalinijka);
                } else if (specialPosC == 6) {
                    answerButtons[6].setBackgroundResource(R.drawable.drugalinijka);
                } else if (specialPosC == 7) {
                    answerButtons[7].setBackgroundResource(R.drawable.drugalinijka);
                } else if (specialPosC == 8) {
                    answerButtons[8].setBackgroundResource(R.drawable.drugalinijka);
                }
                for (int j = 0; j < (answer.length() - specialPosC) - 1; j++) {
                    answerButtons[j + 10].setVisibility(View.VISIBLE);
                }
                answerButtons[specialPosC].setClickable(false);
            } else if (specialPosD != 0) {
                // An index-28 separator is shown the same way, and gets the myslnikk background
                // when it falls on cells 2 to 8.
                for (int j = 0; j < specialPosD + 1; j++) {
                    answerButtons[j].setVisibility(View.VISIBLE);
                }
                if (specialPosD == 2) {
                    answerButtons[2].setBackgroundResource(R.drawable.myslnikk);
                } else if (specialPosD == 3) {
                    answerButtons[3].setBackgroundResource(R.drawable.myslnikk);
                } else if (specialPosD == 4) {
                    answerButtons[4].setBackgroundResource(R.drawable.myslnikk);
                } else if (specialPosD == 5) {
                    answerButtons[5].setBackgroundResource(R.drawable.myslnikk);
                } else if (specialPosD == 6) {
                    answerButtons[6].setBackgroundResource(R.drawable.myslnikk);
                } else if (specialPosD == 7) {
                    answerButtons[7].setBackgroundResource(R.drawable.myslnikk);
                } else if (specialPosD == 8) {
                    answerButtons[8].setBackgroundResource(R.drawable.myslnikk);
                }
                for (int j = 0; j < (answer.length() - specialPosD) - 1; j++) {
                    answerButtons[j + 10].setVisibility(View.VISIBLE);
                }
                answerButtons[specialPosD].setClickable(false);
            } else {
                for (int j = 0; j < answer.length(); j++) {
                    answerButtons[j].setVisibility(View.VISIBLE);
                }
            }
        } else {
            // dwa osobne okna
            for (int i = 0; i < specialPosA; i++) {
                answerButtons[i].setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < (specialPosB - specialPosA) - 1; i++) {
                answerButtons[i + 10].setVisibility(View.VISIBLE);
            }
            // The cell between the second and third parts stays INVISIBLE, so it keeps its place
            // in the layout as a gap.
            answerButtons[((specialPosB - specialPosA) - 1) + 10].setVisibility(View.INVISIBLE);
            for (int i = 0; i < (answer.length() - specialPosB) - 1; i++) {
                answerButtons[((specialPosB - specialPosA) + 10) + i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Saves the typed letters and their source tiles, but not the tile layout, which
     * shuffleLetters already stored. It runs when leaving an unsolved level and on Back.
     */
    public void saveState() {
        for (int i = 0; i < answer.length(); i++) {
            positionStrings[i] = Integer.toString(letterPositions[i]);
            answerIndexStrings[i] = Integer.toString(answerIndexes[i]);
        }
        db.openDatabase();
        db.setTypedLetters(levelIndex, joinWithSeparator(answerIndexStrings));
        db.setWhichLetter(levelIndex, joinWithSeparator(positionStrings));
        db.closeDatabase();
    }

    /**
     * Allocates answer-sized arrays with every cell empty (-1). It must run again whenever the
     * answer changes.
     */
    public void initArrays() {
        answerIndexes = new int[answer.length()];
        answerIndexStrings = new String[answer.length()];
        letterPositions = new int[answer.length()];
        positionStrings = new String[answer.length()];
        for (int i = 0; i < answer.length(); i++) {
            answerIndexes[i] = -1;
            letterPositions[i] = -1;
        }
    }

    /**
     * Posts the info dialog so it opens after the current click or dialog action has finished.
     */
    public void showInfoDialogDelayed() {
        new Handler().postDelayed(() -> showInfoDialog(), 2);
    }

    /**
     * Opens the dialog that names the newly unlocked level.
     */
    private void showUnlockDialog() {
        UkladankazLiter.UnlockLevelDialog dialog = new UkladankazLiter.UnlockLevelDialog(this);
        dialog.show();
    }

    /**
     * Saves progress before leaving, whether the level is solved or not.
     */
    @Override
    public void onBackPressed() {
        saveState();
        super.onBackPressed();
    }

    /**
     * Releases whichever players were created; a player still null is skipped.
     */
    @Override
    public void onDestroy() {
        if (successPlayer != null) successPlayer.release();
        if (errorPlayer != null) errorPlayer.release();
        super.onDestroy();
    }

    /**
     * Tiles 1 to 16 place their letter. Answer cells 1 to 20 clear their text and give their
     * letter back. The four hint buttons check the balance against their cost of 1, 2, 3 or 4,
     * then ask for confirmation or show a no-hints toast with optional vibration. The shop button
     * opens the shop screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.literawybor1) {
            placeLetter(0);
        } else if (v.getId() == R.id.literawybor2) {
            placeLetter(1);
        } else if (v.getId() == R.id.literawybor3) {
            placeLetter(2);
        } else if (v.getId() == R.id.literawybor4) {
            placeLetter(3);
        } else if (v.getId() == R.id.literawybor5) {
            placeLetter(4);
        } else if (v.getId() == R.id.literawybor6) {
            placeLetter(5);
        } else if (v.getId() == R.id.literawybor7) {
            placeLetter(6);
        } else if (v.getId() == R.id.literawybor8) {
            placeLetter(7);
        } else if (v.getId() == R.id.literawybor9) {
            placeLetter(8);
        } else if (v.getId() == R.id.literawybor10) {
            placeLetter(9);
        } else if (v.getId() == R.id.literawybor11) {
            placeLetter(10);
        } else if (v.getId() == R.id.literawybor12) {
            placeLetter(11);
        } else if (v.getId() == R.id.literawybor13) {
            placeLetter(12);
        } else if (v.getId() == R.id.literawybor14) {
            placeLetter(13);
        } else if (v.getId() == R.id.literawybor15) {
            placeLetter(14);
        } else if (v.getId() == R.id.literawybor16) {
            placeLetter(15);
        } else if (v.getId() == R.id.insect1iv) {
            answerButtons[0].setText("");
            removeLetter(0);
        } else if (v.getId() == R.id.insect2iv) {
            answerButtons[1].setText("");
            removeLetter(1);
        } else if (v.getId() == R.id.insect3iv) {
            answerButtons[2].setText("");
            removeLetter(2);
        } else if (v.getId() == R.id.insect4iv) {
            answerButtons[3].setText("");
            removeLetter(3);
        } else if (v.getId() == R.id.insect5iv) {
            answerButtons[4].setText("");
            removeLetter(4);
        } else if (v.getId() == R.id.insect6iv) {
            answerButtons[5].setText("");
            removeLetter(5);
        } else if (v.getId() == R.id.insect7iv) {
            answerButtons[6].setText("");
            removeLetter(6);
        } else if (v.getId() == R.id.insect8iv) {
            answerButtons[7].setText("");
            removeLetter(7);
        } else if (v.getId() == R.id.insect9iv) {
            answerButtons[8].setText("");
            removeLetter(8);
        } else if (v.getId() == R.id.insect10iv) {
            answerButtons[9].setText("");
            removeLetter(9);
        } else if (v.getId() == R.id.insect11iv) {
            answerButtons[10].setText("");
            removeLetter(10);
        } else if (v.getId() == R.id.insect12iv) {
            answerButtons[11].setText("");
            removeLetter(11);
        } else if (v.getId() == R.id.insect13iv) {
            answerButtons[12].setText("");
            removeLetter(12);
        } else if (v.getId() == R.id.insect14iv) {
            answerButtons[13].setText("");
            removeLetter(13);
        } else if (v.getId() == R.id.insect15iv) {
            answerButtons[14].setText("");
            removeLetter(14);
        } else if (v.getId() == R.id.insect16iv) {
            answerButtons[15].setText("");
            removeLetter(15);
        } else if (v.getId() == R.id.insect17iv) {
            answerButtons[16].setText("");
            removeLetter(16);
        } else if (v.getId() == R.id.insect18iv) {
            answerButtons[17].setText("");
            removeLetter(17);
        } else if (v.getId() == R.id.insect19iv) {
            answerButtons[18].setText("");
            removeLetter(18);
        } else if (v.getId() == R.id.insect20iv) {
            answerButtons[19].setText("");
            removeLetter(19);
        } else if (v.getId() == R.id.wskazzz) {
            // If hint 1 is already used (any code containing the digit 1), the info dialog reopens
            // at no cost.
            hintsAvailable = prefs.getInt("wskaz", 60);
            db.openDatabase();
            int usedHint = Integer.parseInt(db.getPointer(levelIndex));
            db.closeDatabase();
            if (usedHint == 1 || usedHint == 12 || usedHint == 13 || usedHint == 123) {
                showInfoDialogDelayed();
            } else {
                if (hintsAvailable < 1) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.brakwskaz), Toast.LENGTH_LONG).show();
                    Thread vibrateThread = new Thread(() -> vibrateNoHintsOne());
                    if (vibrateEnabled == 1) {
                        vibrateThread.start();
                    }
                } else {
                    showHintDialogOne();
                }
            }
        } else if (v.getId() == R.id.itransfer) {
            hintsAvailable = prefs.getInt("wskaz", 60);
            if (hintsAvailable < 2) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.brakwskaz), Toast.LENGTH_LONG).show();
                Thread vibrateThread = new Thread(() -> vibrateNoHintsTwo());
                if (vibrateEnabled == 1) {
                    vibrateThread.start();
                }
            } else {
                showHintDialogTwo();
            }
        } else if (v.getId() == R.id.iwww) {
            hintsAvailable = prefs.getInt("wskaz", 60);
            if (hintsAvailable < 3) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.brakwskaz), Toast.LENGTH_LONG).show();
                Thread vibrateThread = new Thread(() -> vibrateNoHintsThree());
                if (vibrateEnabled == 1) {
                    vibrateThread.start();
                }
            } else {
                showHintDialogThree();
            }
        } else if (v.getId() == R.id.iwikip) {
            hintsAvailable = prefs.getInt("wskaz", 60);
            if (hintsAvailable < 4) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.brakwskaz), Toast.LENGTH_LONG).show();
                Thread vibrateThread = new Thread(() -> vibrateNoHintsFour());
                if (vibrateEnabled == 1) {
                    vibrateThread.start();
                }
            } else {
                showHintDialogFour();
            }
        } else if (v.getId() == R.id.izakupy) {
            // Implicit intent restricted to this app's own package.
            Intent intentObject = new Intent("com.ixredex.quiz.football_clubs_quiz.Sklep");
            intentObject.setPackage(getPackageName());
            startActivity(intentObject);
        }
    }

    /**
     * Shows the ad only if one is loaded; the reward callback adds the hints.
     */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, rewardItem -> grantReward(rewardItem));
        }
    }

    /**
     * Adaptive anchored banner sized for the width stored under adWidth, 0 when unset.
     */
    public final AdSize getAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, prefs.getInt("adWidth", 0));
    }

    /**
     * Reward for watching the ad: five hints added to the stored balance and shown.
     */
    private void grantReward(RewardItem rewardItem) {
        hintsAvailable = prefs.getInt("wskaz", 60) + 5;
        prefsEditor.putInt("wskaz", hintsAvailable);
        prefsEditor.apply();
        wskaz.setText(String.valueOf(hintsAvailable));
    }

    /**
     * Touches not consumed by child views reach the gesture detector, whose onFling handles swipes
     * outside the info panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        gestureHelper.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    /**
     * Uses the same swipe rule as the info panel listener, but allows vertical drift up to a
     * seventh of the screen height. A rightward fling goes back and a leftward one goes forward.
     * With a null e1 nothing happens. It always returns true.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null) {
            if (e1.getX() < e2.getX()) {
                float diffH = e2.getX() - e1.getX();
                if (e1.getY() < e2.getY() && (e1.getY() + scHeight / 7) >= e2.getY() && diffH >= (scWidth / 9)) {
                    previousType = levelType;
                    previousLevel();
                } else if (e2.getY() < e1.getY() && (e1.getY() - scHeight / 7) <= e2.getY() && diffH >= (scWidth / 9)) {
                    previousType = levelType;
                    previousLevel();
                }
            }
            if (e1.getX() > e2.getX()) {
                float diffH = e1.getX() - e2.getX();
                if (e1.getY() < e2.getY() && (e1.getY() + scHeight / 7) >= e2.getY() && diffH >= (scWidth / 9)) {
                    previousType = levelType;
                    nextLevel();
                } else if (e2.getY() < e1.getY() && (e1.getY() - scHeight / 7) <= e2.getY() && diffH >= (scWidth / 9)) {
                    previousType = levelType;
                    nextLevel();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Reloads the sound and vibration switches (default on) and refreshes the hint counter every
     * time the activity becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        flagsPrefs = getSharedPreferences("asdfg", Context.MODE_PRIVATE);
        soundEnabled = flagsPrefs.getInt("yyy", 1);
        vibrateEnabled = flagsPrefs.getInt("xxx", 1);
        initialHints = prefs.getInt("wskaz", 60);
        wskaz.setText(String.valueOf(initialHints));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Dialog shown after every 14th solve. It names the level just unlocked and offers five hints
     * for watching a rewarded ad.
     */
    public class UnlockLevelDialog extends Dialog implements View.OnClickListener {
        public TextView hintCountText;
        public ImageButton plus5Button;
        public ImageButton closeButton;
        public ImageView iconView;
        public TextView congratsView;
        public TextView levelView;
        public TextView unlockedView;
        public Activity activity;

        public UnlockLevelDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.odblokowaniepoziomu);
            closeButton = findViewById(R.id.zamknijdialog);
            closeButton.setOnClickListener(this);
            congratsView = findViewById(R.id.gratulacje);
            levelView = findViewById(R.id.ktorypoziom);
            unlockedView = findViewById(R.id.odblokowales);
            plus5Button = findViewById(R.id.plus5);
            plus5Button.setOnClickListener(this);
            hintCountText = findViewById(R.id.wskaz5);
            hintCountText.setTypeface(luckFont);
            congratsView.setTypeface(luckFont);
            levelView.setTypeface(luckFont);
            unlockedView.setTypeface(luckFont);
            iconView = findViewById(R.id.ikona5);
            // Maps the solve count to a level label, from 14 solves giving poziom2 up to 336
            // giving poziom25, that is label number solvedCount/14 + 1.
            if (solvedCount == 14) {
                levelView.setText(getResources().getString(R.string.poziom2));
            } else if (solvedCount == 28) {
                levelView.setText(getResources().getString(R.string.poziom3));
            } else if (solvedCount == 42) {
                levelView.setText(getResources().getString(R.string.poziom4));
            } else if (solvedCount == 56) {
                levelView.setText(getResources().getString(R.string.poziom5));
            } else if (solvedCount == 70) {
                levelView.setText(getResources().getString(R.string.poziom6));
            } else if (solvedCount == 84) {
                levelView.setText(getResources().getString(R.string.poziom7));
            } else if (solvedCount == 98) {
                levelView.setText(getResources().getString(R.string.poziom8));
            } else if (solvedCount == 112) {
                levelView.setText(getResources().getString(R.string.poziom9));
            } else if (solvedCount == 126) {
                levelView.setText(getResources().getString(R.string.poziom10));
            } else if (solvedCount == 140) {
                levelView.setText(getResources().getString(R.string.poziom11));
            } else if (solvedCount == 154) {
                levelView.setText(getResources().getString(R.string.poziom12));
            } else if (solvedCount == 168) {
                levelView.setText(getResources().getString(R.string.poziom13));
            } else if (solvedCount == 182) {
                levelView.setText(getResources().getString(R.string.poziom14));
            } else if (solvedCount == 196) {
                levelView.setText(getResources().getString(R.string.poziom15));
            } else if (solvedCount == 210) {
                levelView.setText(getResources().getString(R.string.poziom16));
            } else if (solvedCount == 224) {
                levelView.setText(getResources().getString(R.string.poziom17));
            } else if (solvedCount == 238) {
                levelView.setText(getResources().getString(R.string.poziom18));
            } else if (solvedCount == 252) {
                levelView.setText(getResources().getString(R.string.poziom19));
            } else if (solvedCount == 266) {
                levelView.setText(getResources().getString(R.string.poziom20));
            } else if (solvedCount == 280) {
                levelView.setText(getResources().getString(R.string.poziom21));
            } else if (solvedCount == 294) {
                levelView.setText(getResources().getString(R.string.poziom22));
            } else if (solvedCount == 308) {
                levelView.setText(getResources().getString(R.string.poziom23));
            } else if (solvedCount == 322) {
                levelView.setText(getResources().getString(R.string.poziom24));
            } else if (solvedCount == 336) {
                levelView.setText(getResources().getString(R.string.poziom25));
            }
            // The +5 button is enabled, with its active icon, only while an ad is loaded.
            if (UkladankazLiter.getRewardedAd(UkladankazLiter.this) == null) {
                plus5Button.setEnabled(false);
                iconView.setBackgroundResource(R.drawable.ob5wskwyk);
            } else {
                plus5Button.setEnabled(true);
                iconView.setBackgroundResource(R.drawable.ob5wsk);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.zamknijdialog) {
                dismiss();
            } else if (v.getId() == R.id.plus5) {
                // Checks the ad again, because showing it clears the field and the dialog may
                // still be open.
                if (UkladankazLiter.getRewardedAd(UkladankazLiter.this) != null) {
                    showRewardedAd();
                    dismiss();
                }
            }
        }
    }

    /**
     * Prompt shown every 90th solve asking the player to rate the app, with close and rate
     * buttons.
     */
    public class RateAppDialog extends Dialog implements View.OnClickListener {
        public Button closeButton;
        public Button rateButton;
        public TextView messageView;
        public Activity activity;

        public RateAppDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.zamknijdialog) {
                dismiss();
            } else if (v.getId() == R.id.ocenaplikacje) {
                // Without a network only a toast appears and the rated flag stays unset, so the
                // prompt can return at the next 90th solve.
                if (!isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.sprawdzneta), Toast.LENGTH_SHORT).show();
                } else {
                    // Tries the Play Store app first. If no activity handles that intent, it
                    // passes the store page link to the app's own InfoKluby screen instead.
                    try {
                        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
                        playStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixredex.quiz.football_clubs_quiz"));
                        playStoreIntent.setPackage("com.android.vending");
                        startActivity(playStoreIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent webIntent = new Intent("com.ixredex.quiz.football_clubs_quiz.InfoKluby");
                        webIntent.putExtra("link", "https://play.google.com/store/apps/details?id=com.ixredex.quiz.football_clubs_quiz");
                        webIntent.putExtra("czyface", 0);
                        startActivity(webIntent);
                    }
                    // Marks the game as rated once the store page is opened, which stops further
                    // prompts.
                    prefsEditor.putInt("czyocenionagra", 1);
                    prefsEditor.apply();
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.prosbaoocene);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            closeButton = findViewById(R.id.zamknijdialog);
            closeButton.setOnClickListener(this);
            closeButton.setTypeface(luckFont);
            rateButton = findViewById(R.id.ocenaplikacje);
            rateButton.setOnClickListener(this);
            rateButton.setTypeface(luckFont);
            messageView = findViewById(R.id.jeslilubisz);
            messageView.setTypeface(luckFont);
        }
    }

    /**
     * Flashes wrong cells. For 700 ms each tick paints the error background on every cell whose
     * letter differs from the solution, and onFinish then resets the letter cells to the plain
     * background. The 1 ms interval asks for ticks as often as the main thread allows.
     */
    public void startTimerAnimation() {
        blinkTimer = new CountDownTimer(700, 1) {
            @Override
            public void onFinish() {
                // onFinish resets only letter cells, so a separator cell of type 27 or 28 keeps
                // its marker background.
                if (specialPosA != 0 && specialPosB == 0) {
                    // W ukladance to pierwsze okno
                    for (int i = 0; i < specialPosA; i++) {
                        answerButtons[i].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                    // ukladanka okno drugie
                    for (int i = 0; i < (answer.length() - specialPosA - 1); i++) {
                        answerButtons[i + 10].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                } else if (specialPosA != 0 && specialPosB != 0) {
                    // W ukladance bylo pierwsze okno
                    for (int i = 0; i < specialPosA; i++) {
                        answerButtons[i].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                    for (int i = 0; i < (specialPosB - specialPosA - 1); i++) {
                        answerButtons[i + 10].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                    for (int i = 0; i < (answer.length() - specialPosB - 1); i++) {
                        answerButtons[i + 10 + specialPosB - specialPosA].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                } else if (specialPosC != 0) {
                    for (int j = 0; j < specialPosC; j++) {
                        answerButtons[j].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                    for (int j = 0; j < (answer.length() - specialPosC - 1); j++) {
                        answerButtons[j + 10].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                } else if (specialPosD != 0) {
                    for (int j = 0; j < specialPosD; j++) {
                        answerButtons[j].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                    for (int j = 0; j < (answer.length() - specialPosD - 1); j++) {
                        answerButtons[j + 10].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                } else {
                    for (int j = 0; j < answer.length(); j++) {
                        answerButtons[j].setBackgroundResource(R.drawable.przyciskhaslo);
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // onTick checks the same cells, using the block mapping from placeLetter to pair
                // each button with its answer position. A separator cell always matches, so it is
                // never painted.
                if (specialPosA != 0 && specialPosB == 0) {
                    // W ukladance to pierwsze okno
                    for (int i = 0; i < specialPosA; i++) {
                        // Zmien kolor tylko jesli litera jest blednie wstawiona
                        if (answerIndexes[i] != solutionIndexes[i]) {
                            answerButtons[i].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                    // okno drugie
                    for (int i = 0; i < (answer.length() - specialPosA - 1); i++) {
                        if (answerIndexes[i + specialPosA + 1] != solutionIndexes[i + specialPosA + 1]) {
                            answerButtons[i + 10].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                } else if (specialPosA != 0 && specialPosB != 0) {
                    // W ukladance bylo pierwsze okno
                    for (int i = 0; i < specialPosA; i++) {
                        if (answerIndexes[i] != solutionIndexes[i]) {
                            answerButtons[i].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                    for (int i = 0; i < (specialPosB - specialPosA - 1); i++) {
                        if (answerIndexes[i + specialPosA + 1] != solutionIndexes[i + specialPosA + 1]) {
                            answerButtons[i + 10].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                    for (int i = 0; i < (answer.length() - specialPosB - 1); i++) {
                        if (answerIndexes[i + specialPosB + 1] != solutionIndexes[i + specialPosB + 1]) {
                            answerButtons[i + 10 + specialPosB - specialPosA].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                } else if (specialPosC != 0) {
                    for (int j = 0; j < specialPosC + 1; j++) {
                        if (answerIndexes[j] != solutionIndexes[j]) {
                            answerButtons[j].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                    for (int j = 0; j < (answer.length() - specialPosC - 1); j++) {
                        if (answerIndexes[j + specialPosC + 1] != solutionIndexes[j + specialPosC + 1]) {
                            answerButtons[j + 10].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                } else if (specialPosD != 0) {
                    for (int j = 0; j < specialPosD + 1; j++) {
                        if (answerIndexes[j] != solutionIndexes[j]) {
                            answerButtons[j].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                    for (int j = 0; j < (answer.length() - specialPosD - 1); j++) {
                        if (answerIndexes[j + specialPosD + 1] != solutionIndexes[j + specialPosD + 1]) {
                            answerButtons[j + 10].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                } else {
                    for (int j = 0; j < answer.length(); j++) {
                        if (answerIndexes[j] != solutionIndexes[j]) {
                            answerButtons[j].setBackgroundResource(R.drawable.przyciskhaslo_zlaodpowiedz1);
                        }
                    }
                }
            }
        }.start();
    }
}
