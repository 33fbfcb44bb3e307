// Stand-in for the Google Mobile Ads SDK (not served by any reachable registry): a plain
// replacement that lets the project run; a real app uses com.google.android.gms:play-services-ads 19.x.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    // The amount that every shown ad rewards.
    public static final int REWARD_AMOUNT = 10;

    private final String adUnitId;
    private boolean loaded = false;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Answers later on the main looper, as a network would.
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (loaded) callback.onRewardedAdLoaded();
            else callback.onRewardedAdFailedToLoad(new LoadAdError());
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Shows a loaded ad once: the user earns the reward, then closes it.
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        // Reward and close fire at once here; the real SDK waits for the user.
        callback.onUserEarnedReward(() -> REWARD_AMOUNT);
        callback.onRewardedAdClosed();
    }
}
