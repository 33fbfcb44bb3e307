// Stand-in for the Google Mobile Ads SDK (not served by any reachable registry): a plain
// replacement that lets the project run; a real app uses com.google.android.gms:play-services-ads 19.x.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AdView extends View {
    // What the project asked of this view, for tests to read.
    public int loads = 0;
    public boolean paused = false;
    public boolean destroyed = false;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Answers later on the main looper, as a network would.
    public void loadAd(AdRequest request) {
        loads++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) return;
            if (TextUtils.isEmpty(adUnitId)) adListener.onAdFailedToLoad(new LoadAdError());
            else adListener.onAdLoaded();
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Only flags are set here; the real SDK also stops and frees the ad.
     */
    public void destroy() {
        destroyed = true;
    }
}
