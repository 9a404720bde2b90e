/*
 * Stand-in for the ad service's full-screen ad (com.google.android.gms.ads.InterstitialAd), which
 * is not served here. It loads nothing, so its listener is never called and show() has no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
