/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads.AdListener), which is not
 * served here. The app overrides these callbacks; the stand-ins never call them, as no ad loads.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
