// Stand-in for the Google Mobile Ads SDK's callback of a full-screen ad, in the names its callers
// use: b when the ad is closed, e when it is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void d() {
    }

    public void e() {
    }
}
