// Stand-in for the Google Mobile Ads SDK's load error; the stand-in's loads never fail.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
