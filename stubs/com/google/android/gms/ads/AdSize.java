// Stand-in for the Google Mobile Ads SDK's banner size.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** The adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        return new AdSize();
    }
}
