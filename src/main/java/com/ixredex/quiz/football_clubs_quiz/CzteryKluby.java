/*
 * Runs a four-choice quiz over 600 club images: each question shows one image and four names, one
 * of them correct. onCreate restores the saved question number from shared preferences and calls
 * loadClub. loadClub maps that number through clubOrder to a club id, fetches the image and name
 * by reflective resource lookup, puts the name on a random button and lets fillWrongAnswers fill
 * the other three from a 36-club window. A tap goes through onClick to checkAnswer; a correct
 * answer posts nextQuestion, which resets the buttons, advances and saves progress, and loads the
 * next club, while a second wrong answer leaves the screen. Paid hints, confirmed in dialogs, hide
 * wrong answers or answer outright from the stored hint balance; checkAnswer also grants hints,
 * schedules interstitial ads and shows a rating dialog at set question numbers, and after question
 * 600 a win dialog records completion.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.Random;

import app.quiz.ui.Drawables;
import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;
import app.quiz.ui.StringIds;

public class CzteryKluby extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Settings store, read in onResume only for the sound and vibration flags.
     */
    public SharedPreferences appPrefs;
    /**
     * Holds the quiz state under keys such as "1herb4kluby" (question number), "wskaz" (hint
     * balance, 60 when absent) and "ilewyk"; the editor below, created once in onCreate, is shared
     * by every method and both dialogs, and each put is followed by commit.
     */
    public SharedPreferences mainPrefs;
    public SharedPreferences.Editor prefsEditor;
    public Vibrator vibrator;
    public TextView questionText;
    public TextView hintCountText;
    public Typeface regularTypeface;
    public Typeface mediumTypeface;
    public Typeface luckTypeface;
    public ImageView heartImage;
    public ImageView clubLogo;
    public Button answerButton1;
    public Button answerButton2;
    public Button answerButton3;
    public Button answerButton4;
    public Button shopButton;
    public Button hintButton0;
    public Button hintButton1;
    public Button hintButton2;
    public Random random;
    /**
     * The "progress/600" string shown in questionText, rebuilt by updateProgressText and
     * updateProgressLabel.
     */
    public String progressText;
    /**
     * Inclusive club-id window chosen in loadClub, from which fillWrongAnswers draws the wrong
     * names.
     */
    public int rangeStart;
    public int rangeEnd;
    /**
     * Current question number 1..600, equal to the clubOrder index plus one; persisted under
     * "1herb4kluby", where the win dialog stores 601 to mark a finished quiz.
     */
    public int progress;
    /**
     * Set to 1 in onCreate; the first wrong answer drops it to 0 and hides the heart, and the next
     * wrong answer leaves the activity.
     */
    public int livesLeft;
    /**
     * Button number 1..4 that holds the correct name for the current question.
     */
    public int correctAnswerSlot;
    public int currentClubId;
    /**
     * Flags reread from appPrefs on each resume; a vibration value of 1 allows the buzz when a
     * hint cannot be afforded.
     */
    public int soundEnabled;
    public int vibrationEnabled;
    /**
     * Number of single-answer hides applied to the current question, reset by loadClub and
     * compared in hideOneAnswer and hideTwoAnswers to decide which hint buttons still make sense.
     */
    public int hiddenCount = 0;
    /**
     * In-memory copy of the stored hint balance, reloaded in onStart and onResume and checked by
     * onClick against each hint's cost.
     */
    public int hintCount;
    public int hintsUsed;
    /**
     * Scratch strings: after loadClub they hold the last wrong answer written by fillWrongAnswers,
     * not the correct club, so correctAnswerSlot is the only record of which button is right.
     */
    public String currentClubName, currentClubText;
    public String[] clubNameParts;
    /**
     * Club id shown on each button, index = button number - 1, with 0 meaning not yet filled;
     * fillWrongAnswers fills only zero slots and rejects ids already present.
     */
    public int[] answeredIds = new int[4];
    /**
     * A 1 marks a button hidden by a hint; cleared by nextQuestion and read by both hide methods
     * so an answer is not hidden twice.
     */
    public int[] hiddenAnswers = new int[4];
    // Order in which the club crests are asked, indexed by question number - 1
    public int[] clubOrder = {24, 15, 3, 25, 19, 5, 36, 9, 2, 29, 8, 34, 4, 23, 22, 30, 12, 6, 16, 28, 33, 26, 27, 17, 10, 1,
            7, 35, 18, 13, 21, 11, 14, 32, 20, 31, 58, 59, 61, 40, 55, 48, 62, 51, 49, 65, 56, 63, 66, 53, 47, 37, 54,
            50, 39, 44, 60, 42, 67, 41, 64, 69, 52, 46, 71, 38, 43, 45, 72, 57, 70, 68, 75, 108, 82, 81, 99, 73, 87,
            105, 101, 83, 79, 95, 90, 106, 88, 94, 97, 86, 91, 103, 78, 98, 76, 77, 85, 104, 92, 80, 102, 100, 96, 107,
            89, 84, 93, 74, 121, 136, 144, 135, 124, 113, 134, 138, 141, 119, 132, 123, 110, 126, 131, 112, 122, 133,
            128, 130, 116, 118, 115, 140, 143, 109, 120, 111, 114, 142, 117, 137, 139, 127, 129, 125, 171, 164, 152,
            172, 168, 161, 177, 148, 169, 160, 159, 155, 145, 157, 175, 156, 153, 163, 154, 170, 151, 174, 180, 167,
            178, 149, 176, 173, 165, 162, 179, 147, 150, 158, 146, 166, 182, 206, 204, 188, 183, 184, 189, 209, 203,
            210, 191, 190, 207, 195, 215, 208, 194, 211, 193, 181, 201, 216, 192, 202, 214, 185, 199, 205, 198, 213,
            186, 212, 187, 196, 200, 197, 233, 238, 251, 218, 219, 231, 244, 236, 247, 242, 243, 220, 217, 221, 248,
            227, 246, 250, 240, 230, 245, 232, 234, 249, 239, 222, 241, 225, 229, 224, 235, 237, 223, 226, 228, 252,
            265, 287, 264, 275, 283, 271, 288, 269, 259, 284, 285, 276, 268, 279, 270, 261, 272, 277, 280, 255, 258,
            267, 274, 254, 262, 278, 263, 273, 260, 282, 286, 256, 257, 266, 253, 281, 320, 304, 317, 300, 302, 307,
            315, 303, 313, 305, 292, 312, 306, 311, 301, 293, 309, 294, 318, 299, 322, 310, 321, 296, 323, 291, 290,
            324, 308, 295, 298, 289, 297, 314, 316, 319, 334, 331, 348, 327, 346, 328, 345, 360, 342, 351, 336, 356,
            357, 330, 338, 355, 339, 335, 337, 340, 352, 341, 326, 333, 358, 349, 359, 354, 344, 347, 350, 332, 325,
            343, 353, 329, 377, 389, 383, 396, 369, 371, 380, 378, 370, 361, 375, 386, 373, 391, 385, 384, 374, 368,
            381, 362, 393, 363, 365, 392, 388, 366, 376, 382, 364, 394, 395, 367, 379, 390, 372, 387, 414, 406, 413,
            424, 412, 421, 416, 425, 403, 428, 405, 407, 411, 430, 432, 399, 419, 426, 418, 417, 408, 427, 397, 401,
            420, 423, 429, 422, 410, 415, 404, 400, 431, 398, 402, 409, 441, 453, 436, 448, 434, 450, 445, 439, 456,
            442, 437, 451, 449, 433, 446, 455, 440, 452, 438, 447, 443, 454, 435, 444, 463, 478, 460, 468, 471, 457,
            475, 465, 479, 461, 470, 473, 466, 467, 472, 458, 474, 462, 480, 464, 459, 476, 469, 477, 493, 485, 501,
            482, 497, 488, 503, 490, 481, 495, 504, 484, 499, 487, 502, 491, 483, 496, 489, 500, 492, 498, 486, 494,
            524, 510, 517, 506, 520, 513, 528, 508, 515, 522, 505, 519, 526, 511, 507, 523, 516, 509, 527, 512, 525,
            518, 514, 521, 546, 531, 550, 537, 542, 529, 538, 549, 533, 545, 552, 530, 541, 535, 548, 539, 543, 532,
            547, 536, 551, 540, 534, 544, 568, 557, 573, 560, 565, 553, 570, 562, 555, 576, 567, 559, 572, 564, 556,
            569, 561, 575, 554, 566, 558, 571, 563, 574, 594, 580, 588, 599, 577, 591, 583, 596, 586, 578, 593, 581,
            589, 600, 584, 597, 590, 582, 595, 587, 579, 592, 585, 598};
    /**
     * Loaded interstitial or null: the load callback sets it, and dismissal or a failed show
     * clears it, so each show in checkAnswer needs a fresh load beforehand.
     */
    public InterstitialAd interstitialAd;
    /**
     * Stored height applied in onCreate to the layout height of the IdResources.testuj view when
     * it is nonzero.
     */
    public int adHeight;
    
    /**
     * Runs on a worker thread started from onClick: two 250 ms pulses with a 300 ms pause between
     * them, so the sleep does not stall the UI thread; an interruption is only printed.
     */
    private void vibrateHint0() {
        vibrator.vibrate(250);
        try
        {
            Thread.sleep(300);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }
    
    /**
     * Same two-pulse pattern, used when the two-answer hint costs more than the balance.
     */
    private void vibrateHint1() {
        vibrator.vibrate(250);
        try
        {
            Thread.sleep(300);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }
    
    /**
     * Same two-pulse pattern, used when the three-hint answer costs more than the balance.
     */
    private void vibrateHint2() {
        vibrator.vibrate(250);
        try
        {
            Thread.sleep(300);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        vibrator.vibrate(250);
    }
    
    /**
     * Writes the counter as progress over 600, e.g. progress 37 shows "37/600"; posted from
     * onCreate with a 2 ms delay.
     */
    private void updateProgressText() {
        progressText = progress + "/600";
        questionText.setText(progressText);
    }
    
    /**
     * Confirmed two-answer hint: the cost is taken from the stored balance rather than the
     * hintCount field, and "ilewyk" grows by the same amount, both committed before the UI
     * updates. hintButton1 is disabled before hideTwoAnswers runs because that method's button
     * logic reads its enabled state.
     */
    private void spendTwoHints(DialogInterface dialog, int which) {
        hintCount = mainPrefs.getInt("wskaz", 60) - 2;
        hintsUsed = mainPrefs.getInt("ilewyk", 0) + 2;
        prefsEditor.putInt("wskaz",hintCount);
        prefsEditor.putInt("ilewyk",hintsUsed);
        prefsEditor.commit();
        hintCountText.setText(String.valueOf(hintCount));
        hintButton1.setEnabled(false);
        hideTwoAnswers();
    }
    
    /**
     * Negative-button handler; declining leaves the balance and buttons as they were.
     */
    public static void cancelTwoHintPurchase(DialogInterface dialog, int which) {}
    
    /**
     * Confirmed one-answer hint: subtracts 1 from the stored balance, adds 1 to "ilewyk", commits,
     * then hides one wrong answer; hideOneAnswer alone decides whether any hint button gets
     * disabled.
     */
    private void spendOneHint(DialogInterface dialog, int which) {
        hintCount = mainPrefs.getInt("wskaz", 60) - 1;
        hintsUsed = mainPrefs.getInt("ilewyk", 0) + 1;
        prefsEditor.putInt("wskaz", hintCount);
        prefsEditor.putInt("ilewyk", hintsUsed);
        prefsEditor.commit();
        hintCountText.setText(String.valueOf(hintCount));
        hideOneAnswer();
    }
    
    public static void cancelOneHintPurchase(DialogInterface dialog, int which) {}
    
    /**
     * Confirmed three-hint purchase answers the question: after charging 3 and disabling all hint
     * buttons it passes correctAnswerSlot to checkAnswer, which takes the correct-answer path just
     * as a tap would, including the advance.
     */
    private void spendThreeHints(DialogInterface dialog, int which) {
        hintCount = mainPrefs.getInt("wskaz", 60) - 3;
        hintsUsed = mainPrefs.getInt("ilewyk", 0) + 3;
        prefsEditor.putInt("wskaz", hintCount);
        prefsEditor.putInt("ilewyk", hintsUsed);
        prefsEditor.commit();
        hintCountText.setText(String.valueOf(hintCount));
        hintButton0.setEnabled(false);
        hintButton1.setEnabled(false);
        hintButton2.setEnabled(false);
        checkAnswer(correctAnswerSlot);
    }
    
    public static void cancelThreeHintPurchase(DialogInterface dialog, int which) {}
    
    /**
     * Posted by nextQuestion 2 ms after advancing, so the counter shows the new question number.
     */
    private void updateProgressLabel() {
        progressText = progress + "/600";
        questionText.setText(progressText);
    }
    
    /**
     * Advances only while progress is below 600, so a correct answer to question 600 leads to the
     * win dialog instead of a 601st load.
     */
    private void nextQuestion() {
        if (progress < 600)
        {
            // Resets any wrong-answer background left on the buttons by the previous question.
            answerButton1.setBackground(ContextCompat.getDrawable(this, Drawables.tabbb));
            answerButton2.setBackground(ContextCompat.getDrawable(this, Drawables.tabbb));
            answerButton3.setBackground(ContextCompat.getDrawable(this, Drawables.tabbb));
            answerButton4.setBackground(ContextCompat.getDrawable(this, Drawables.tabbb));
            // Clearing answeredIds is required before loadClub, since fillWrongAnswers only fills
            // zero slots and would otherwise keep the previous question's names.
            for (int i = 0; i < 4; i++)
            {
                answeredIds[i] = 0;
                hiddenAnswers[i] = 0;
            }
            // Pre-increment, so the loaded club and the saved value both refer to the new
            // question.
            loadClub(++progress);
            prefsEditor.putInt("1herb4kluby", progress);
            prefsEditor.commit();
            new Handler().postDelayed(() -> updateProgressLabel(), 2);
        } else
        {
            try 
            {
                // The dialog is skipped while the activity is finishing, since it would have no
                // live window to attach to.
                if (!isFinishing())
                    showWinDialog();
            } catch (WindowManager.BadTokenException mae) {
                // With the window token gone, the completion marker 601 that WinDialog would store
                // is written here instead, a toast reports 600/600, and the activity closes.
                prefsEditor.putInt("1herb4kluby", 601);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), getResources().getText(StringIds.gratulacje) + " " + getResources().getText(StringIds.odgadnieteherby) + " 600/600", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Requests an interstitial with the content-rating extra "G". Only the load starts here;
     * checkAnswer shows the ad later, when progress is a multiple of 70, five questions after the
     * load points 65, 135 and so on.
     */
    public void loadInterstitialAd(){
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Clearing the field on dismissal or on a failed show means one loaded ad
                        // is shown at most once.
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() { }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() { }

                            @Override
                            public void onAdShowedFullScreenContent() { }
                        });
                    }
                });
    }


    /**
     * Width comes from the stored "adWidth" value, 0 when absent, and yields the anchored adaptive
     * banner size for the current orientation.
     */
    public final AdSize getAdSize() {
        int screenWidth = mainPrefs.getInt("adWidth",0);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, screenWidth);
    }

    /**
     * True when an active network exists and is connected or still connecting; RateDialog checks
     * it before opening the store page.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The question number (1..600) is mapped to its club id through clubOrder. The first steps
     * restore every button that the previous question may have hidden or disabled.
     */
    public void loadClub(int questionNumber) {
        // Question 1 reads clubOrder[0], which is 24.
        currentClubId = clubOrder[(questionNumber-1)];
        if (!answerButton1.isClickable()) answerButton1.setClickable(true);
        if (answerButton1.getVisibility() == View.INVISIBLE) answerButton1.setVisibility(View.VISIBLE);
        if (!answerButton2.isClickable()) answerButton2.setClickable(true);
        if (answerButton2.getVisibility() == View.INVISIBLE) answerButton2.setVisibility(View.VISIBLE);
        if (!answerButton3.isClickable()) answerButton3.setClickable(true);
        if (answerButton3.getVisibility() == View.INVISIBLE) answerButton3.setVisibility(View.VISIBLE);
        if (!answerButton4.isClickable()) answerButton4.setClickable(true);
        if (answerButton4.getVisibility() == View.INVISIBLE) answerButton4.setVisibility(View.VISIBLE);
        if (!hintButton0.isEnabled()) hintButton0.setEnabled(true);
        if (!hintButton1.isEnabled()) hintButton1.setEnabled(true);
        if (!hintButton2.isEnabled()) hintButton2.setEnabled(true);
        // hiddenCount restarts here while hiddenAnswers is cleared by nextQuestion; both must be
        // zero for a fresh question.
        hiddenCount = 0;
        // Wrong answers are drawn from a window of 36 clubs ending at the current club's group
        if (currentClubId < 37) {
            rangeStart = 1;
            rangeEnd = 36;
        } else if (currentClubId < 73) {
            rangeStart = 37;
            rangeEnd = 72;
        } else if (currentClubId < 109) {
            rangeStart = 73;
            rangeEnd = 108;
        } else if (currentClubId < 145) {
            rangeStart = 109;
            rangeEnd = 144;
        } else if (currentClubId < 181) {
            rangeStart = 145;
            rangeEnd = 180;
        } else if (currentClubId < 217) {
            rangeStart = 181;
            rangeEnd = 216;
        } else if (currentClubId < 253) {
            rangeStart = 217;
            rangeEnd = 252;
        } else if (currentClubId < 289) {
            rangeStart = 253;
            rangeEnd = 288;
        } else if (currentClubId < 325) {
            rangeStart = 289;
            rangeEnd = 324;
        } else if (currentClubId < 361) {
            rangeStart = 325;
            rangeEnd = 360;
        } else if (currentClubId < 397) {
            rangeStart = 361;
            rangeEnd = 396;
        } else if (currentClubId < 433) {
            rangeStart = 397;
            rangeEnd = 432;
        } else if (currentClubId < 457) {
            // From id 433 on the groups are 24 wide, but the window keeps 36 clubs by starting 12
            // earlier: id 450 lies in group 433..456 and draws wrong answers from 421..456.
            rangeStart = 421;
            rangeEnd = 456;
        } else if (currentClubId < 481) {
            rangeStart = 445;
            rangeEnd = 480;
        } else if (currentClubId < 505) {
            rangeStart = 469;
            rangeEnd = 504;
        } else if (currentClubId < 529) {
            rangeStart = 493;
            rangeEnd = 528;
        } else if (currentClubId < 553) {
            rangeStart = 517;
            rangeEnd = 552;
        } else if (currentClubId < 577) {
            rangeStart = 541;
            rangeEnd = 576;
        } else if (currentClubId < 601) {
            rangeStart = 565;
            rangeEnd = 600;
        }
        // The image is found by building the field name "ka" plus the club id and reading that int
        // constant from Drawables; a missing field only prints a message and leaves the previous
        // image shown.
        try {
            Class res = Drawables.class;
            Field field = res.getField("ka" + currentClubId);
            int imageId = field.getInt(null);
            clubLogo.setImageDrawable(ContextCompat.getDrawable(this, imageId));
        } catch (Exception e) {
            System.out.println("Something gone wrong");
        }
        // The club text is looked up the same way through the "k" field in StringIds; on failure
        // currentClubText keeps its earlier value.
        try {
            Class res = StringIds.class;
            Field field = res.getField("k" + currentClubId);
            int id = field.getInt(null);
            currentClubText = getResources().getString(id);
        } catch (Exception e) {
            System.out.println("Something gone wrong");
        }
        // Only the text before the first ';' becomes the displayed name.
        clubNameParts = currentClubText.split(";");
        currentClubName = clubNameParts[0];
        currentClubName = cleanClubName(currentClubName);
        // Uniform pick of 1..4 for the correct button.
        correctAnswerSlot = (random.nextInt(4) + 1);
        if (correctAnswerSlot == 1) answerButton1.setText(currentClubName);
        else if (correctAnswerSlot == 2) answerButton2.setText(currentClubName);
        else if (correctAnswerSlot == 3) answerButton3.setText(currentClubName); 
        else answerButton4.setText(currentClubName);
        // Recording the correct id in its slot makes fillWrongAnswers skip that button and reject
        // the id as a wrong answer.
        answeredIds[(correctAnswerSlot-1)] = currentClubId;
        fillWrongAnswers(rangeStart, rangeEnd);
    }
    
    /**
     * A coin flip decides whether the scan runs from button 1 upward or from 4 downward, and the
     * first wrong, still visible button found is hidden. Example: with correct slot 2, the upward
     * scan hides button 1 and the downward scan hides button 4.
     */
    public void hideOneAnswer() {
        if ((random.nextInt(2)) == 0)
        {
            for (int i = 1; i <= 4; i++)
            {
                if (i != correctAnswerSlot)
                {
                    if (hiddenAnswers[(i-1)] == 0)
                    {
                        hiddenAnswers[(i-1)] = 1;
                        break;
                    }
                }
            }
        } else
        {
            for (int i = 4; i >= 1; i--)
            {
                if (i != correctAnswerSlot)
                {
                    if (hiddenAnswers[(i-1)] == 0)
                    {
                        hiddenAnswers[(i-1)] = 1;
                        break;
                    }
                }
            }
        }
        // Visibility is reapplied from the whole array, so buttons hidden by earlier hints stay
        // hidden.
        if (hiddenAnswers[0] == 1) answerButton1.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[1] == 1) answerButton2.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[2] == 1) answerButton3.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[3] == 1) answerButton4.setVisibility(View.INVISIBLE);
        hiddenCount++;
        // One single hide after the two-answer hint, or three single hides, leaves only the
        // correct answer, so the one-answer and answer hints are disabled; two single hides leave
        // one wrong answer, so the two-answer hint is disabled.
        if (hiddenCount == 1 && !hintButton1.isEnabled())
        {
            hintButton0.setEnabled(false);
            hintButton2.setEnabled(false);
        } else if (hiddenCount == 2 && hintButton1.isEnabled()) {
            hintButton1.setEnabled(false);
        } else if (hiddenCount == 3) {
            hintButton0.setEnabled(false);
            hintButton2.setEnabled(false);
        }
    }
    
    /**
     * Hides up to two wrong answers, scanning in a direction chosen by a coin flip and stopping at
     * two. Example: with correct slot 3, upward hides 1 and 2, downward hides 4, skips 3 and hides
     * 2. Already hidden buttons are skipped, so after one earlier single hide it hides the
     * remaining two.
     */
    public void hideTwoAnswers() {
        if ((random.nextInt(2)) == 0)
        {
            int hid = 0;
            for (int i = 1; i <= 4; i++)
            {
                if (i != correctAnswerSlot)
                {
                    if (hiddenAnswers[(i-1)] == 0)
                    {
                        hiddenAnswers[(i-1)] = 1;
                        hid++;
                    }
                }
                if (hid == 2) break;
            }
            
        } else
        {
            int hid = 0;
            for (int i = 4; i >= 1; i--)
            {
                if (i != correctAnswerSlot)
                {
                    if (hiddenAnswers[(i-1)] == 0)
                    {
                        hiddenAnswers[(i-1)] = 1;
                        hid++;
                    }
                }
                if (hid == 2) break;
            }
        }
        if (hiddenAnswers[0] == 1) answerButton1.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[1] == 1) answerButton2.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[2] == 1) answerButton3.setVisibility(View.INVISIBLE);
        if (hiddenAnswers[3] == 1) answerButton4.setVisibility(View.INVISIBLE);
        // hiddenCount is not raised here, so it still counts earlier single hides; one such hide
        // plus these two removes all three wrong answers, and the other hint buttons are disabled.
        // hintButton1 has already been disabled by spendTwoHints, which this check relies on.
        if (hiddenCount == 1 && !hintButton1.isEnabled())
        {
            hintButton0.setEnabled(false);
            hintButton2.setEnabled(false);
        }
    }
    
    /**
     * Replaces each '?' with a space and removes each '>', e.g. "A?B>" becomes "A B".
     */
    public String cleanClubName(String clubName) {
        if (clubName.contains("?")) clubName = clubName.replace("?"," ");
        if (clubName.contains(">")) clubName = clubName.replace(">","");
        return clubName;
    }

    /**
     * Confirmation for the two-answer hint with the StringIds.koszt2 message; the positive button
     * charges and applies the hint, the negative one does nothing.
     */
    public void showTwoHintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(getResources().getString(StringIds.koszt2));
        builder.setPositiveButton(getResources().getString(StringIds.tak), (dialog, which) -> spendTwoHints(dialog,which));
        builder.setNegativeButton(getResources().getString(StringIds.nie), (dialog, which) -> cancelTwoHintPurchase(dialog,which));
        builder.show();
    }
    
    /**
     * Same confirmation for the one-answer hint.
     */
    public void showOneHintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(getResources().getString(StringIds.koszt1));
        builder.setPositiveButton(getResources().getString(StringIds.tak), (dialog, which) -> spendOneHint(dialog,which));
        builder.setNegativeButton(getResources().getString(StringIds.nie), (dialog, which) -> cancelOneHintPurchase(dialog,which));
        builder.show();
    }
    
    /**
     * Same confirmation for the three-hint answer.
     */
    public void showThreeHintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(getResources().getString(StringIds.koszt3));
        builder.setPositiveButton(getResources().getString(StringIds.tak), (dialog, which) -> spendThreeHints(dialog,which));
        builder.setNegativeButton(getResources().getString(StringIds.nie), (dialog, which) -> cancelThreeHintPurchase(dialog,which));
        builder.show();
    }
    
    /**
     * Takes a button number 1..4 from onClick or from spendThreeHints.
     */
    public void checkAnswer(int answer) {
        if (answer == correctAnswerSlot) {
            int rateApp;
            // All four buttons stop taking taps until loadClub makes them clickable for the next
            // question.
            answerButton1.setClickable(false);
            answerButton2.setClickable(false);
            answerButton3.setClickable(false);
            answerButton4.setClickable(false);
            // progress is still the number of the question just answered, so every 15th one
            // answered correctly, e.g. 15, 30, 45, grants one hint, saved at once.
            if ((progress % 15) == 0) {
                hintCountText.setText(String.valueOf(++hintCount));
                prefsEditor.putInt("wskaz", hintCount);
                prefsEditor.commit();
            } 
            rateApp = mainPrefs.getInt("czyocenionagra", 0);
            // Within 1..600 only question 326 meets this, and only while "czyocenionagra" is still
            // 0, which RateDialog sets to 1 after a rating attempt.
            if ((progress % 326) == 0 && rateApp == 0) {
                Dialog rateDialog = new RateDialog(CzteryKluby.this);
                if (!isFinishing()) rateDialog.show();
            } else if (progress == 65 ||
                    progress == 135 ||
                    progress == 205 ||
                    progress == 275 ||
                    progress == 345 ||
                    progress == 415 ||
                    progress == 485 ||
                    progress == 555)
            {
                // Loads at 65, 135, ... 555, so an ad can be ready for the show at the next
                // multiple of 70.
                loadInterstitialAd();
            } else if ((progress % 70) == 0 && interstitialAd != null) interstitialAd.show(this);
            // The advance is posted rather than called, so it runs after this handler returns.
            new Handler().postDelayed(() -> nextQuestion(), 2);
        } else {
            // Marks only the tapped wrong button; onClick has already made it unclickable.
            if (answer == 1) answerButton1.setBackground(ContextCompat.getDrawable(this, Drawables.przyciskhaslo_zlaodpowiedz));
            else if (answer == 2) answerButton2.setBackground(ContextCompat.getDrawable(this, Drawables.przyciskhaslo_zlaodpowiedz));
            else if (answer == 3) answerButton3.setBackground(ContextCompat.getDrawable(this, Drawables.przyciskhaslo_zlaodpowiedz));
            else if (answer == 4) answerButton4.setBackground(ContextCompat.getDrawable(this, Drawables.przyciskhaslo_zlaodpowiedz));
            // With lives at 0, a second wrong answer ends the session through onBackPressed, which
            // saves progress; the first wrong answer only hides the heart.
            if (livesLeft == 0) onBackPressed();
            else if (livesLeft == 1) {
                heartImage.setVisibility(View.INVISIBLE);
                livesLeft--;
            }
        }
    }
    
    /**
     * Created on demand; WinDialog itself stores the completion marker.
     */
    public void showWinDialog() {
        Dialog win = new WinDialog(this);
        win.show();
    }

    /**
     * Saves the current question number before finishing, so the next start resumes at that
     * question; checkAnswer also ends here when lives run out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        prefsEditor.putInt("1herb4kluby",progress);
        prefsEditor.commit();
        finish();
    }
    
    /**
     * Answer buttons are made unclickable before checkAnswer so the same button cannot be tapped
     * twice. Each hint button compares the in-memory balance with its cost of 1, 2 or 3, then
     * either opens its dialog or shows a toast and, if vibration is on, buzzes on a worker thread.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        if (v.getId() == IdResources.izakupy) {
            // The shop is opened by action string, limited to this app's own package.
            i = new Intent("com.ixredex.quiz.football_clubs_quiz.Sklep");
            i.setPackage(getPackageName());
            startActivity(i);
        } else if (v.getId() == IdResources.przycisk1) {
            answerButton1.setClickable(false);
            checkAnswer(1);
        } else if (v.getId() == IdResources.przycisk2) {
            answerButton2.setClickable(false);
            checkAnswer(2);
        } else if (v.getId() == IdResources.przycisk3) {
            answerButton3.setClickable(false);
            checkAnswer(3);
        } else if (v.getId() == IdResources.przycisk4) {
            answerButton4.setClickable(false);
            checkAnswer(4);
        } else if (v.getId() == IdResources.pod0) {
            if (hintCount < 1) {
                Toast.makeText(getApplicationContext(), getResources().getString(StringIds.brakwskaz), Toast.LENGTH_SHORT).show();
                Thread shorterVibration = new Thread(() -> vibrateHint0());
                if (vibrationEnabled == 1) shorterVibration.start();
            } else {
                showOneHintDialog();
            }
        } else if (v.getId() == IdResources.pod1) {
            if (hintCount < 2) {
                Toast.makeText(getApplicationContext(), getResources().getString(StringIds.brakwskaz), Toast.LENGTH_SHORT).show();
                Thread shorterVibration = new Thread(() -> vibrateHint1());
                if (vibrationEnabled == 1) shorterVibration.start();
            } else {
                showTwoHintDialog();
            }
        } else if (v.getId() == IdResources.pod2) {
            if (hintCount < 3) {
                Toast.makeText(getApplicationContext(), getResources().getString(StringIds.brakwskaz), Toast.LENGTH_SHORT).show();
                Thread shorterVibration = new Thread(() -> vibrateHint2());
                if (vibrationEnabled == 1) shorterVibration.start();
            } else {
                showThreeHintDialog();
            }
        }
    }
    
    /**
     * Setup order matters: the views and random must exist before loadClub, and the saved progress
     * is read before the ad reload check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.czterykluby);
        // From API 30 the status bar is hidden through the insets controller; older versions use
        // the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) controller.hide(WindowInsets.Type.statusBars());
        } else getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appPrefs = getSharedPreferences("asdfg", Context.MODE_PRIVATE);
        mainPrefs = getSharedPreferences("wszystkie35",MODE_PRIVATE);
        prefsEditor = mainPrefs.edit();
        // Writes 2 under "jakakategoria" each time this screen is created.
        prefsEditor.putInt("jakakategoria",2);
        prefsEditor.commit();
        adHeight = mainPrefs.getInt("wysokoscreklamy",0);
        // A stored height of 0 means none was saved, so the layout keeps its own height.
        if (adHeight != 0)
        {
            View layTeraz = findViewById(IdResources.testuj);
            ViewGroup.LayoutParams parLayTeraz = layTeraz.getLayoutParams();
            parLayTeraz.height = adHeight;
        }
        // The banner view is built in code, sized by getAdSize and placed in the container after
        // clearing it.
        FrameLayout adContainerView = findViewById(IdResources.homer_banner_container);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(StringIds.banner_ad_unit_id));
        adView.setAdSize(getAdSize());
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        luckTypeface = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");
        hintCountText = findViewById(IdResources.ilewskaz);
        hintCountText.setTypeface(regularTypeface);
        shopButton = findViewById(IdResources.izakupy);
        shopButton.setOnClickListener(this);
        hintButton0 = findViewById(IdResources.pod0);
        hintButton0.setOnClickListener(this);
        hintButton1 = findViewById(IdResources.pod1);
        hintButton1.setOnClickListener(this);
        hintButton2 = findViewById(IdResources.pod2);
        hintButton2.setOnClickListener(this);
        questionText = findViewById(IdResources.ktorepytanie);
        questionText.setTypeface(mediumTypeface);
        heartImage = findViewById(IdResources.serce1);
        clubLogo = findViewById(IdResources.logoklubu);
        answerButton1 = findViewById(IdResources.przycisk1);
        answerButton1.setOnClickListener(this);
        answerButton1.setTypeface(luckTypeface);
        answerButton2 = findViewById(IdResources.przycisk2);
        answerButton2.setOnClickListener(this);
        answerButton2.setTypeface(luckTypeface);
        answerButton3 = findViewById(IdResources.przycisk3);
        answerButton3.setOnClickListener(this);
        answerButton3.setTypeface(luckTypeface);
        answerButton4 = findViewById(IdResources.przycisk4);
        answerButton4.setOnClickListener(this);
        answerButton4.setTypeface(luckTypeface);
        for (int i = 0; i < 4; i++)
        {
            answeredIds[i] = 0;
            hiddenAnswers[i] = 0;
        }
        random = new Random();
        // A missing value starts at question 1, and the win dialog's 601 is capped to 600, so a
        // finished quiz reopens on its last question.
        progress = mainPrefs.getInt("1herb4kluby",1);
        if (progress > 600) progress = 600;
        // Resuming between a load point and its show point (66..70, 136..140, ...) means the
        // earlier request is lost, since interstitialAd starts null, so the request is made again.
        if (progress > 65 && progress <= 70 || progress > 135 && progress <= 140 || progress > 205 && progress <= 210 || progress > 275 && progress <= 280 || progress > 345 && progress <= 350 || progress > 415 && progress <= 420 || progress > 485 && progress <= 490 || progress > 555 && progress <= 560) loadInterstitialAd();
        loadClub(progress);
        new Handler().postDelayed(() -> updateProgressText(),2);
        // Set after the first club loads; each run of this activity starts with one spare wrong
        // answer.
        livesLeft = 1;
    }
    
    /**
     * Settings and the hint balance are reread here, so changes made on other screens, such as the
     * shop, show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        soundEnabled = appPrefs.getInt("yyy",1);
        vibrationEnabled = appPrefs.getInt("xxx",1);
        hintCount = mainPrefs.getInt("wskaz",60);
        hintCountText.setText(String.valueOf(hintCount));
    }

    @Override
    public void onStart() {
        super.onStart();
        hintCount = mainPrefs.getInt("wskaz",60);
        hintCountText.setText(String.valueOf(hintCount));
    }

    /**
     * For each empty slot, up to 1000 ids are drawn from the inclusive window, whose size is 36
     * for every window loadClub sets; the first id not already on a button is looked up, cleaned
     * and written to that button. Empty slots hold 0, which no club id equals, so they never block
     * a candidate. If every draw fails, the slot keeps its earlier text.
     */
    public void fillWrongAnswers(int rangeStart, int rangeEnd) {
        int range = rangeEnd - rangeStart + 1;
        for (int i = 0; i < 4; i++)
        {
            if (answeredIds[i] == 0)
            {
                for (int j = 0; j < 1000; j++) 
                {
                    int idCandidate = random.nextInt(range) + rangeStart;
                    if (idCandidate != answeredIds[0] && idCandidate != answeredIds[1] && idCandidate != answeredIds[2] && idCandidate != answeredIds[3]) {
                        try {
                            Class res = StringIds.class;
                            Field field = res.getField("k" + idCandidate);
                            int stringId = field.getInt(null);
                            currentClubText = getResources().getString(stringId);
                        } catch (Exception e) {
                            System.out.println("Something gone wrong");
                        }
                        clubNameParts = currentClubText.split(";");
                        currentClubName = clubNameParts[0];
                        currentClubName = cleanClubName(currentClubName);
                        if (i == 0) answerButton1.setText(currentClubName);
                        else if (i == 1) answerButton2.setText(currentClubName);
                        else if (i == 2) answerButton3.setText(currentClubName);
                        else answerButton4.setText(currentClubName);
                        answeredIds[i] = idCandidate;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Completion dialog that cannot be cancelled by back or by an outside tap, so its menu button,
     * which dismisses it and finishes the activity, is the only way out.
     */
    public class WinDialog extends Dialog implements android.view.View.OnClickListener
    {
        public Activity activity;
        public TextView clubCountText;
        public TextView messageText;
        public TextView congratsText;
        public TextView resultText;
        public Button menuButton;
        public Button replayButton;
        
        public WinDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }
        
        @Override
        public void onClick(View v) {
            if (v.getId() == IdResources.powrotdomenu) { dismiss(); finish(); }
        }
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutResources.osiempoprawnych);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuButton = findViewById(IdResources.powrotdomenu);
            menuButton.setOnClickListener(this);
            menuButton.setTypeface(luckTypeface);
            replayButton = findViewById(IdResources.zagrajponownie);
            // The replay button is hidden and gets no listener here.
            replayButton.setVisibility(View.INVISIBLE);
            congratsText = findViewById(IdResources.gratulacje);
            congratsText.setTypeface(luckTypeface);
            resultText = findViewById(IdResources.wynik);
            resultText.setText(getString(StringIds.odgadnieteherby));
            // Stores 601 as the finished marker as soon as the dialog is created.
            prefsEditor.putInt("1herb4kluby",601);
            prefsEditor.commit();
            resultText.setTypeface(luckTypeface);
            clubCountText = findViewById(IdResources.ilenaosiem);
            clubCountText.setTypeface(luckTypeface);
            messageText = findViewById(IdResources.naosiem);
            messageText.setTypeface(luckTypeface);
            // Shows progress, which is 600 when reached from nextQuestion.
            clubCountText.setText(String.valueOf(progress));
            messageText.setText(getResources().getString(StringIds.klub432));
        }
    }
    
    /**
     * Rating request: the close button dismisses it, and the rate button opens the store page and
     * records the attempt.
     */
    public class RateDialog extends Dialog implements android.view.View.OnClickListener
    {
        public Activity activity;
        public Button closeButton;
        public Button rateAppButton;
        public TextView askText;
        
        public RateDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }
        
        @Override
        public void onClick(View v)
        {
            if (v.getId() == IdResources.zamknijdialog) 
            {
                dismiss();
            } else if (v.getId() == IdResources.ocenaplikacje) {
                Intent storeIntent = null;
                // Without a network only a toast appears and nothing is recorded, so the button
                // can be tried again.
                if (!isNetworkAvailable())
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(StringIds.sprawdzneta), Toast.LENGTH_SHORT).show();
                } else {
                    try
                    {
                        // The intent is limited to the store app's package; if no such activity
                        // exists, ActivityNotFoundException leads to the InfoKluby screen, which
                        // receives the same link plus "czyface" 0.
                        storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixredex.quiz.football_clubs_quiz"));
                        storeIntent.setPackage("com.android.vending");
                        startActivity(storeIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent infoIntent = new Intent("com.ixredex.quiz.football_clubs_quiz.InfoKluby");
                        infoIntent.putExtra("link","https://play.google.com/store/apps/details?id=com.ixredex.quiz.football_clubs_quiz");
                        infoIntent.putExtra("czyface", 0);
                        startActivity(infoIntent);
                    } 
                    // Set after either path, which stops checkAnswer from showing this dialog
                    // again; the dialog itself stays open.
                    prefsEditor.putInt("czyocenionagra",1);
                    prefsEditor.commit();
                    
                }
            }
        }
        
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutResources.prosbaoocene);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            closeButton = findViewById(IdResources.zamknijdialog);
            closeButton.setOnClickListener(this);
            closeButton.setTypeface(luckTypeface);
            rateAppButton = findViewById(IdResources.ocenaplikacje);
            rateAppButton.setOnClickListener(this);
            rateAppButton.setTypeface(luckTypeface);
            askText = findViewById(IdResources.jeslilubisz);
            askText.setTypeface(luckTypeface);
        }
    }

}
