// Stand-in for the Google Mobile Ads SDK's error of a full-screen ad.
package com.google.android.gms.ads;

public class AdError {
}
