// Stand-in for the Google Mobile Ads SDK's rewarded ad, in the names its callers use: b loads it
// (at once), c sets its callback, d shows it, watched to the end, so its reward comes once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void b(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        loadCallback.b(new RewardedAd());
    }

    public void c(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void d(Activity activity, OnUserEarnedRewardListener listener) {
        if (callback != null) {
            callback.e();
        }
        listener.onUserEarnedReward(new RewardItem());
        if (callback != null) {
            callback.b();
        }
    }
}
