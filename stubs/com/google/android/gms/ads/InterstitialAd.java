// Stand-in for the interstitial of the Google Mobile Ads SDK, which no registry here serves: only
// the members the game calls. Loading marks the ad loaded; showing shows nothing and spends it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
