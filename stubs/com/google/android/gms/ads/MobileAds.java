// Stand-in for the Google Mobile Ads SDK, which no registry serves: it starts at once and
// requests nothing over the network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Starts the SDK and tells the listener that it is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    /** Starts the SDK with no listener. */
    public static void initialize(Context context) {
    }
}
