// Stand-in for the Google Mobile Ads SDK's rewarded load callback, in the names its callers use:
// a when the load failed, b when the ad is loaded.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public abstract void a(LoadAdError loadAdError);

    public abstract void b(RewardedAd rewardedAd);
}
