// Stand-in for the Google Mobile Ads SDK's banner view: a view that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** It shows nothing, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** A banner request; the stand-in loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /** The stand-in holds nothing to free. */
    public void destroy() {
    }
}
