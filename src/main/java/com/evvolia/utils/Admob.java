/*
 * Manages four kinds of Google Mobile Ads placements for one Activity: a top or bottom banner that
 * is adaptive when it fits, a second fixed-size middle banner, an interstitial and a rewarded ad.
 * Each create method drops the earlier instance, builds a new one, attaches banners to the
 * activity content with the given gravity, starts a load and leaves banners hidden. The show
 * methods post their work to the UI thread and read the fields and ready flags that the SDK
 * listeners set. Listeners capture their own instance and compare it with the field, so an ad that
 * has been replaced cannot change the current state. The constructor registers test device ids
 * with MobileAds, so the configuration is already in place when any of this object's requests is
 * built.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One object per Activity: create methods reset the fields below, SDK listeners update them and
 * the show methods read them.
 */
public class Admob {

    protected AdView mAdview = null;										// Banner Ad
    protected AdView mAdmiddleview = null;									// Middle Ad
    protected InterstitialAd mFullview = null;								// Full Ad
    protected RewardedAd mRewardedVideoAd = null;							// Reward Video Ad

    /**
     * Receives load and reward events for the rewarded ad and is replaced on each createRewardAd
     * call; while it is null those events are dropped.
     */
    private adReawrdListenerCallback adListenerReward = null;				// Reward Callback	

    protected Activity mAct = null;
   
    /**
     * 0 means no extra load has been issued for the current middle view since createMiddleAd, and
     * the show paths set it to 1, so each created middle view gets at most one extra request.
     */
    private int mRequestCount = 0;

    protected AdSize mBannerSize;
    protected AdSize mMiddleSize;

    protected int mBannerGrivity;
    protected int mMiddleGrivity;

    protected int mBannerdesignHeight;
    protected int mBannerlimitHeight;

    /**
     * Set only by the current middle view's onAdLoaded and cleared by createMiddleAd.
     */
    private boolean mbMiddleLoaded = false;
    /**
     * True from the current interstitial's onAdLoaded until it is closed; show paths display the
     * interstitial only while this is true and otherwise request a load.
     */
    private boolean bInterAdReady = false;

    /**
     * Kept so that the reload after each close uses the same unit id.
     */
    protected String mRewardAdmobUnitId;

    public Admob(Activity activity) {
        mAct = activity;
        mAdview = null;
        mAdmiddleview = null;
        mFullview = null;
        mRewardedVideoAd = null;
        adListenerReward = null;
        // The test-device setting is global to MobileAds, so it also applies to requests made by
        // any other instance.
        setTestDevice();
    }
    
    public AdView getBannerAd() {
        return mAdview;

    }
    
    public AdView getMiddleAd() {
        return mAdmiddleview;
    }
    
    public InterstitialAd getFullAd() {
        return mFullview;
    }
    
    public RewardedAd getRewardAd() {
        return mRewardedVideoAd;
    }

    //-------------------------------------------------------------------------------------
    // Banner Create
    public void createBannerAd(AdSize bannerSize, int gravity, String bannerAdId, int limitHeight, int designHeight) {
        
        // Does nothing if there is no activity. The earlier view is removed from the layout and
        // destroyed.
        if(mAct == null) return;
        
        // Removing the view from its parent before destroying it keeps the old banner from staying
        // in the content layout beside the new one.
        if (mAdview != null) {
            if (mAdview.getParent() != null) ((ViewGroup) mAdview.getParent()).removeView(mAdview);
            mAdview.destroy();
        }
        mAdview = null;

        mBannerSize = bannerSize;
        mBannerGrivity = gravity;
        mBannerlimitHeight = limitHeight;
        mBannerdesignHeight = designHeight;

        // WRAP_CONTENT in both directions plus the gravity places the banner at the caller's
        // chosen edge of the content frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        try {
            // Null means the adaptive height is larger than the allowed pixel height.
            AdSize tempSize = getBannerAdSize(limitHeight, designHeight);
            if(tempSize == null) {
                // getBannerType returns 2 only when the standard banner still fits; otherwise no
                // banner is made and mAdview stays null, so every show call skips it.
                if(getBannerType(bannerSize, limitHeight, designHeight) == 2) {
                    tempSize = AdSize.BANNER;
                } else {
                    mAdview = null;
                    return;
                }
            }
            
            mAdview = new AdView(mAct);
            // Final copy for the listener, which must act on this view even after the field
            // changes.
            final AdView adView = mAdview;
            mAdview.setAdSize(tempSize);
            mAdview.setAdUnitId(bannerAdId);
            mAct.addContentView(mAdview, layoutParams);

            AdRequest adRequest = getAdRequest();
            mAdview.loadAd(adRequest);
            // The view ends as GONE while its load continues; only bannerOnlyView or admobsView
            // make it visible.
            mAdview.setVisibility(View.VISIBLE);
            mAdview.setVisibility(View.GONE);

            mAdview.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Only a failure of the current view destroys and clears the field; afterwards
                    // show calls skip the banner until createBannerAd runs again.
                    if (mAdview == adView) {
                        mAdview.destroy();
                        mAdview = null;
                    }
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The listener acts on its own view, which a later createBannerAd call may
                    // have replaced or dropped.
                    adView.bringToFront();
                }
            });
        }
        catch (Exception e) {
            if (mAdview != null) {
                mAdview.destroy();
                mAdview = null;
            }
        }
    }

    //-------------------------------------------------------------------------------------
    // Middle Banner Create
    public void createMiddleAd(AdSize bannerSize, int gravity, String bannerAdId) {

        if(mAct == null) return;
        
        if (mAdmiddleview != null) {
            if (mAdmiddleview.getParent() != null) ((ViewGroup) mAdmiddleview.getParent()).removeView(mAdmiddleview);
            mAdmiddleview.destroy();
        }
        mAdmiddleview = null;

        mMiddleSize = bannerSize;
        mMiddleGrivity = gravity;

        // Reset for the new view, so a show call may issue one more load if this view has not
        // loaded yet.
        mRequestCount = 0;
        mbMiddleLoaded = false;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        try {
            mAdmiddleview = new AdView(mAct);
            final AdView adView = mAdmiddleview;
            mAdmiddleview.setAdSize(bannerSize);
            mAdmiddleview.setAdUnitId(bannerAdId);
            mAct.addContentView(mAdmiddleview, layoutParams);

            AdRequest adRequest = getAdRequest();
            mAdmiddleview.loadAd(adRequest);
            mAdmiddleview.setVisibility(View.VISIBLE);
            // As with the main banner, the middle view stays hidden until a show call makes it
            // visible.
            mAdmiddleview.setVisibility(View.GONE);

            mAdmiddleview.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failure clears the current view only, and mbMiddleLoaded stays false.
                    if (mAdmiddleview == adView) {
                        mAdmiddleview.destroy();
                        mAdmiddleview = null;
                    }
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Once this flag is set, show calls stop requesting new loads for the middle
                    // banner. A view replaced by a later createMiddleAd call leaves it alone.
                    if (mAdmiddleview == adView) mbMiddleLoaded = true;
                    adView.bringToFront();
                }
            });
        }
        catch (Exception e) {
            if (mAdmiddleview != null) {
                mAdmiddleview.destroy();
                mAdmiddleview = null;
            }
        }
    }

    //-------------------------------------------------------------------------------------
    // InterstitialAd Create
    public void createFullAd(String adsId) {

        if(mAct == null) return;

        // Dropping the reference and clearing the flag first means a late onAdLoaded from the
        // previous interstitial fails the identity check and cannot mark the new one ready.
        mFullview = null;
        bInterAdReady = false;
        try {
            mFullview = new InterstitialAd(mAct);
            final InterstitialAd fullAd = mFullview;
            mFullview.setAdUnitId(adsId);

            AdRequest adRequest = getAdRequest();
            mFullview.loadAd(adRequest);

            mFullview.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After a close the ad is marked not ready and a new request is loaded into
                    // the current interstitial, so a later show works once onAdLoaded fires again.
                    bInterAdReady = false;
                    AdRequest adRequest = getAdRequest();
                    mFullview.loadAd(adRequest);
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mFullview == fullAd) bInterAdReady = true;
                }
            });
        }
        catch (Exception e){
            // After any exception no interstitial is kept, so show calls skip it.
            mFullview = null;
        }
    }

    //-------------------------------------------------------------------------------------
    public void bannerOnlyView(boolean bShow)
    {
        if(mAct != null) {
            // Views may be changed only on the UI thread, so the work is posted there; the fields
            // are read when the runnable runs, not when this method is called.
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mAdview != null) {
                        if (bShow) mAdview.setVisibility(View.VISIBLE);
                        else mAdview.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    // Middle Banner Show
    public void middleOnlyView(boolean bShow)
    {
        if(mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mAdmiddleview != null) {
                        if (bShow) {
                            // Example: right after createMiddleAd the flag is false and the count
                            // is 0, so the first show issues another loadAd and sets the count to
                            // 1; a second show before onAdLoaded only makes the view visible.
                            if(!mbMiddleLoaded && mRequestCount == 0) {
                                mRequestCount = 1;
                                AdRequest adRequest = getAdRequest();
                                mAdmiddleview.loadAd(adRequest);
                            }
                            mAdmiddleview.setVisibility(View.VISIBLE);
                        }
                        else mAdmiddleview.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    // Full Ad Show
    public void fullOnlyView()
    {
        if(mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mFullview != null) {
                        // An ad that is not loaded yet is never shown; instead a load is requested
                        // and the caller must call again later.
                        if(bInterAdReady) mFullview.show();
                        else {
                            AdRequest adRequest = getAdRequest();
                            mFullview.loadAd(adRequest);
                        }
                    }
                }
            });
        }
    }

    //-------------------------------------------------------------------------------------
    // Admobs View
    public void admobsView(boolean bBanner, boolean bMiddle, boolean bFull) {
        // Applies the middle, interstitial and banner steps of the single show methods in one
        // UI-thread pass, in that order.
        if(mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mAdmiddleview != null) {
                        if (bMiddle) {
                            if(!mbMiddleLoaded && mRequestCount == 0) {
                                mRequestCount = 1;
                                AdRequest adRequest = getAdRequest();
                                mAdmiddleview.loadAd(adRequest);
                            }
                            mAdmiddleview.setVisibility(View.VISIBLE);
                        }
                        else mAdmiddleview.setVisibility(View.GONE);
                    }

                    if(mFullview != null && bFull) {
                        if(bInterAdReady) mFullview.show();
                        else {
                            AdRequest adRequest = getAdRequest();
                            mFullview.loadAd(adRequest);
                        }
                    }
                    
                    if(mAdview != null) {
                        if (bBanner) mAdview.setVisibility(View.VISIBLE);
                        else mAdview.setVisibility(View.GONE);
                    }                    
                }
            });
        }
    }

    //-------------------------------------------------------------------------------------
    // Reward Create
    public void createRewardAd(String unitId, adReawrdListenerCallback listener) {
        if(mAct == null) return;
        
        // Until loadRewardedVideoAd assigns a new ad, showRewardAd does nothing.
        mRewardedVideoAd = null;

        mRewardAdmobUnitId = unitId;       
        adListenerReward = listener;
        try {
            // loadRewardedVideoAd catches its own exceptions, so this outer catch sees none from
            // the load itself.
            loadRewardedVideoAd();
        } catch (Exception e) {
            
        }        
    }

    // Reward Ad Show
    public void showRewardAd(){
        if (mRewardedVideoAd != null) {
            if(mAct != null) {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calling before the load callback fires does nothing and starts no
                            // new load.
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show(mAct, rewardedAdCallback);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }
    /**
     * Shared by every RewardedAd this object loads; a success is forwarded to the listener, while
     * a failure is ignored and nothing is retried.
     */
    RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            if (adListenerReward != null) adListenerReward.onRewardedVideoAdLoaded();
        }
        @Override
        public void onRewardedAdFailedToLoad(LoadAdError adError) {

        }
    };
    /**
     * Passed to show: the reward amount goes to the listener, and closing the ad loads a fresh
     * one, so the next showRewardAd finds a new ad.
     */
    RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem reward) {
            if (adListenerReward != null) {
                adListenerReward.onRewarded(reward.getAmount());
            }
        }
        @Override
        public void onRewardedAdClosed() {
            loadRewardedVideoAd();
        }
    };

    /**
     * A RewardedAd is loaded once here, so each reload builds a new instance for the stored unit
     * id; if loadAd throws, the field already points at the new, unloaded ad.
     */
    private void loadRewardedVideoAd() {
        try {
            mRewardedVideoAd = new RewardedAd(mAct, mRewardAdmobUnitId);
            mRewardedVideoAd.loadAd(getAdRequest(), rewardedAdLoadCallback);
        } catch (Exception e) {

        }
    }

    //-------------------------------------------------------------------------------------
    // Pause
    public void pause() {
        // Only the two banner views are paused and resumed; the interstitial and rewarded ad are
        // not touched.
        if (mAdview != null) mAdview.pause();
        if (mAdmiddleview != null) mAdmiddleview.pause();
    }

    // Resume
    public void resume() {
        if (mAdview != null) mAdview.resume();
        if (mAdmiddleview != null) mAdmiddleview.resume();
    }

    // Destroy
    public void destroy() {
        // Only the two banner views are destroyed here; the interstitial and the rewarded ad have
        // no step.
        if (mAdview != null) mAdview.destroy();
        if (mAdmiddleview != null) mAdmiddleview.destroy();
    }

    //-------------------------------------------------------------------------------------
    // Set Test Dev
    private void setTestDevice()
    {
        // Devices whose ids are in this list get test ads from the SDK instead of live ones.
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("DAF00DBCD7F8A0B25CFAE72778DB0755");
        testDeviceIds.add("0E629C2C71F86FF8EFED705AA650316F");
        testDeviceIds.add("F540611B778E28FFA91543D32756A5C2");
        testDeviceIds.add("B6B1E15FC0A7C936A63E60DAF13146E4");
        testDeviceIds.add("42FB03CAAAA59338A6EFB763F4E4B463");
        testDeviceIds.add("B6C0C5F2EAF052DA477FEB43B449EC03");
        testDeviceIds.add("3791C7E429FE02B909F69B4E645CA536");
        testDeviceIds.add("881ED572990F50D88805E576072AE698");
        testDeviceIds.add("C55AB0E6A321C6A8314EEECBFC49D6DD");
        testDeviceIds.add("372C43A4ADA91AE862B26EAF473290D2");
        testDeviceIds.add("3A3CF175C662E81069E2A77C2C9825CD");
        testDeviceIds.add("62E8B63DF2DC887F5EE9D2E03557D416");
        testDeviceIds.add("34B4C44F063C9EA2A3D797B597157833");
        testDeviceIds.add("EED43FB18D8C33DE690515CB6DBA0FE9");
        testDeviceIds.add("1E1E7DC8455F45EA7033F2E85B545B81");
        testDeviceIds.add("C8FCFD76610F1CD211E80F96F5331B79");
        testDeviceIds.add("7010C98BB6537FB620B55BAD48EA5AF7");
        testDeviceIds.add("A2D91A353BC6B2C44DBAA8E9EF87947B");
        testDeviceIds.add("B5F0AEAA1198AD450FE356CCEB24D5B6");
        testDeviceIds.add("18BBF423C08250AAB99451DE4AF78E1A");
        testDeviceIds.add("BE5B81063974EF320D586AEE47764DD2");
        testDeviceIds.add("58580C8449FD887CF31DE50F2765CAD1");
        testDeviceIds.add("25EBC8BF88E4AAE738F5DCAF5D2668CF");
        testDeviceIds.add("EC8FCC5CB92A897F0DBE2A60F73F4508");
        testDeviceIds.add("4D2B73EE084F9C62A61E400C7C67B2B3");
        testDeviceIds.add("BEE8E046BE506B861904F98F68DE53EF");
        testDeviceIds.add("CB4EABE22E5EEB7DE9399E5465C9CB6A");
        testDeviceIds.add("7AB6FE016CFF760E9804E6F6F9711904");
        testDeviceIds.add("9CE4D5706812C05616E27B516C8DE5A0");
        testDeviceIds.add("43EA5BBF237884E8F245A57A54C1ABFF");
        testDeviceIds.add("33BF090FC1232D0F7DC9D2E8BA00D05C");
        testDeviceIds.add("6957376E34DB7BE27288D6D49E2FB1A6");
        testDeviceIds.add("220E29AE2C3989E11025ED7F8A4122C2");
        testDeviceIds.add("26F93AF81CE6BF644D4B1ED996213D40");
        testDeviceIds.add("EBA9BEF9E730A86C3FA9A56776AA5CDB");

        RequestConfiguration config = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // This setting is global to MobileAds, so it also covers requests built after this call by
        // any object.
        MobileAds.setRequestConfiguration(config);
    }
    //-------------------------------------------------------------------------------------
    // Normal Ad Request
    protected AdRequest getAdRequest() {
        // Each request is built empty; the test-device setting comes from the global
        // configuration, not from the request.
        return new AdRequest.Builder().build();
    }

    //-------------------------------------------------------------------------------------
    private int getBannerType(AdSize bannerSize, int limitHeight, int designHeight) {
        // The screen height in pixels is divided by designHeight to scale limitHeight from design
        // units to pixels.
        float heightPixels = mAct.getResources().getDisplayMetrics().heightPixels;
        // Example: heightPixels 1920 and designHeight 1280 give a ratio of 1.5, so limitHeight 100
        // allows 150 px. If designHeight is 0, the float division gives Infinity, so any positive
        // limit fits, while a limit of 0 gives NaN and the check fails.
        float fRatio = heightPixels / designHeight;
        // Only 2 (the standard banner fits) or 0 (it does not) is returned; createBannerAd tests
        // for 2.
        if (AdSize.BANNER.getHeightInPixels(mAct) <= limitHeight * fRatio) return 2;
        return 0;
    }

    private AdSize getBannerAdSize(int limitHeight, int designHeight) {
        float heightPixels = mAct.getResources().getDisplayMetrics().heightPixels;
        // Same design-to-pixel scaling as in getBannerType, so both methods compare heights
        // against the same allowed pixel height.
        float fRatio = heightPixels / designHeight;
        float fHeight = limitHeight * fRatio;
        Display display = mAct.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Adaptive sizes take the width in dp, truncated: 1080 px at density 3 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        // The SDK picks the anchored adaptive height for that width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mAct, adWidth);
        // The adaptive size is kept only if its pixel height fits in the allowed height; null
        // tells createBannerAd to try the standard banner.
        if(adSize.getHeightInPixels(mAct) <= fHeight) {
            return adSize;
        }
        else {
            return null;
        }
    }

     // Listener
    public interface adReawrdListenerCallback {
        /**
         * Receives RewardItem.getAmount from onUserEarnedReward.
         */
        public void onRewarded(int money);
        /**
         * Called after each successful load, including the reload that follows every close.
         */
        public void onRewardedVideoAdLoaded();
    }
    public interface adListenerCallback {
        public void adLoaded();

        public void adFailedToLoad();

        public void adOpened();

        public void adClosed();

        public void adLeftApplication();
    }
}
