// Stand-in for the Google Mobile Ads SDK (not served by any reachable registry): a plain
// replacement that lets the project run; a real app uses com.google.android.gms:play-services-ads 19.x.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    // What the project asked of this ad, for tests to read.
    public int loads = 0;
    public int shows = 0;

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Answers later on the main looper, as a network would.
    public void loadAd(AdRequest request) {
        loads++;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (adListener == null) return;
            if (loaded) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(new LoadAdError());
        });
    }

    // Shows a loaded ad, which the user then closes.
    public void show() {
        if (!loaded) return;
        loaded = false;
        shows++;
        // Closes at once here; the real ad closes only when the user dismisses it.
        if (adListener != null) adListener.onAdClosed();
    }
}
