/*
 * Robolectric tests drive Admob inside a started Activity and check where its banners land in the
 * content frame, when they are hidden or shown, and how load failures and replacements are
 * handled. The SDK ad classes answer loadAd by posting to the main looper, so idle() must run
 * before any load result reaches a listener; an empty unit id makes that result a failure. Public
 * counters and flags on AdView and InterstitialAd (loads, shows, paused, destroyed) record what
 * Admob asked of each ad.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {
    private Activity activity;
    private Admob admob;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the android.R.id.content
        // frame exists before Admob adds views to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        admob = new Admob(activity);
    }

    /**
     * Runs every task posted to the main looper, which is when queued load answers reach their
     * listeners.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private int screenHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    @Test
    public void registersTestDevices() {
        // MobileAds keeps its configuration in a static field, so this reads whatever constructing
        // Admob in setUp stored there.
        assertEquals(35, MobileAds.getRequestConfiguration().getTestDeviceIds().size());
    }

    // The adaptive banner fits the limit scaled by screen height / designHeight.
    @Test
    public void bottomBannerIsAdaptiveWhenItFits() {
        admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM, "banner", 100, screenHeight());
        AdView banner = admob.getBannerAd();
        // Not the BANNER instance passed in, so the adaptive size was chosen.
        assertNotSame(AdSize.BANNER, banner.getAdSize());
        assertSame(content(), banner.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Banners start hidden; bannerOnlyView(true) makes them visible.
        assertEquals(View.GONE, banner.getVisibility());

        // Expects the banner to end up as the topmost child again once posted work runs, even
        // after another view is added above it.
        content().addView(new View(activity));
        idle();
        assertSame(banner, content().getChildAt(content().getChildCount() - 1));
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp")
    public void bottomBannerFallsBackToBannerOnAWideScreen() {
        // If the width used is the 800dp screen width, the adaptive height is max(50, 800/8) =
        // 100, over the limit of 60, so the 50-high BANNER is used instead.
        admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM, "banner", 60, screenHeight());
        assertSame(AdSize.BANNER, admob.getBannerAd().getAdSize());
    }

    @Test
    public void noBottomBannerWhenNoneFits() {
        admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM, "banner", 40, screenHeight());
        assertNull(admob.getBannerAd());
        // When no size fits, no view is created and nothing is added to the frame.
        assertEquals(0, content().getChildCount());
    }

    // A failed load destroys the view and leaves null.
    @Test
    public void failedLoadsDropTheBanners() {
        admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM, "", 100, screenHeight());
        admob.createMiddleAd(AdSize.BANNER, Gravity.CENTER, "");
        // References are taken before idle() because the getters return null once the failures
        // arrive.
        AdView banner = admob.getBannerAd();
        AdView middle = admob.getMiddleAd();
        idle();
        assertNull(admob.getBannerAd());
        assertNull(admob.getMiddleAd());
        assertTrue(banner.destroyed);
        assertTrue(middle.destroyed);

        // A replaced view that fails late leaves the new one alone.
        admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM, "", 100, screenHeight());
        admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM, "banner", 100, screenHeight());
        admob.createMiddleAd(AdSize.BANNER, Gravity.CENTER, "");
        admob.createMiddleAd(AdSize.BANNER, Gravity.CENTER, "middle");
        idle();
        assertNotNull(admob.getBannerAd());
        assertNotNull(admob.getMiddleAd());
    }

    @Test
    public void middleBannerIsAddedHidden() {
        AdSize size = new AdSize(300, 250);
        admob.createMiddleAd(size, Gravity.CENTER, "middle");
        AdView middle = admob.getMiddleAd();
        // The middle banner keeps the size it was given and is never adapted.
        assertSame(size, middle.getAdSize());
        assertSame(content(), middle.getParent());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) middle.getLayoutParams()).gravity);
        assertEquals(View.GONE, middle.getVisibility());
        // Creating it requests exactly one load.
        assertEquals(1, middle.loads);
    }

    @Test
    public void interstitialLoads() {
        admob.createFullAd("full");
        // Stays false until the posted load answer runs.
        assertFalse(admob.getFullAd().isLoaded());
        idle();
        assertTrue(admob.getFullAd().isLoaded());
    }

    @Test
    public void bannerOnlyViewShowsAndHides() {
        admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM, "banner", 100, screenHeight());
        admob.bannerOnlyView(true);
        assertEquals(View.VISIBLE, admob.getBannerAd().getVisibility());
        admob.bannerOnlyView(false);
        assertEquals(View.GONE, admob.getBannerAd().getVisibility());
    }

    // One extra load while the middle banner has not loaded, never more.
    @Test
    public void middleOnlyViewShowsAndHidesWithOneExtraLoad() {
        admob.createMiddleAd(AdSize.BANNER, Gravity.CENTER, "middle");
        AdView middle = admob.getMiddleAd();
        admob.middleOnlyView(true);
        admob.middleOnlyView(true);
        // One load comes from creation and one from the first show call while it was unloaded; the
        // second show call adds none.
        assertEquals(2, middle.loads);
        assertEquals(View.VISIBLE, middle.getVisibility());
        admob.middleOnlyView(false);
        assertEquals(View.GONE, middle.getVisibility());

        admob.createMiddleAd(AdSize.BANNER, Gravity.CENTER, "middle");
        idle();
        admob.middleOnlyView(true);
        // After idle() this new view has loaded, so showing it requests no further load.
        assertEquals(1, admob.getMiddleAd().loads);
    }

    // The interstitial shows once loaded, and loads again after close.
    @Test
    public void fullOnlyViewLoadsWhenNotReadyAndShowsWhenReady() {
        admob.createFullAd("full");
        InterstitialAd full = admob.getFullAd();
        admob.fullOnlyView();
        // The creation load plus one from fullOnlyView; show() returns early while the ad is
        // unloaded, so shows stays 0.
        assertEquals(2, full.loads);
        assertEquals(0, full.shows);

        idle();
        admob.fullOnlyView();
        // show() clears loaded and calls onAdClosed at once, and the expected third load is the
        // reload that follows the close.
        assertEquals(1, full.shows);
        assertEquals(3, full.loads);
        idle();
        assertTrue(full.isLoaded());
    }

    @Test
    public void admobsViewShowsAllAndHidesBanners() {
        admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM, "banner", 100, screenHeight());
        admob.createMiddleAd(AdSize.BANNER, Gravity.CENTER, "middle");
        admob.createFullAd("full");
        idle();
        admob.admobsView(true, true, true);
        assertEquals(View.VISIBLE, admob.getBannerAd().getVisibility());
        assertEquals(View.VISIBLE, admob.getMiddleAd().getVisibility());
        // idle() above let the interstitial load, so passing true shows it once.
        assertEquals(1, admob.getFullAd().shows);

        admob.admobsView(false, false, false);
        assertEquals(View.GONE, admob.getBannerAd().getVisibility());
        assertEquals(View.GONE, admob.getMiddleAd().getVisibility());
        // Passing false for the interstitial shows nothing.
        assertEquals(1, admob.getFullAd().shows);
    }

    @Test
    public void rewardedAdRewardsAndLoadsAgain() {
        List<String> heard = new ArrayList<>();
        admob.createRewardAd("reward", new Admob.adReawrdListenerCallback() {
            @Override
            public void onRewarded(int money) {
                heard.add("rewarded " + money);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                heard.add("loaded");
            }
        });
        // Nothing has loaded yet, so no callback fires.
        admob.showRewardAd();
        assertTrue(heard.isEmpty());

        idle();
        RewardedAd first = admob.getRewardAd();
        // RewardedAd.show calls onUserEarnedReward and then onRewardedAdClosed synchronously; the
        // test expects a new RewardedAd to take the place of the spent one.
        admob.showRewardAd();
        assertNotSame(first, admob.getRewardAd());
        idle();
        // The first load, the reward from the show, then the load of the replacement once idle()
        // runs.
        assertEquals(List.of("loaded", "rewarded " + RewardedAd.REWARD_AMOUNT, "loaded"), heard);
        assertTrue(admob.getRewardAd().isLoaded());
    }

    @Test
    public void lifecycleReachesBothBanners() {
        admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM, "banner", 100, screenHeight());
        admob.createMiddleAd(AdSize.BANNER, Gravity.CENTER, "middle");
        AdView banner = admob.getBannerAd();
        AdView middle = admob.getMiddleAd();
        admob.pause();
        // pause, resume and destroy each reach both banners.
        assertTrue(banner.paused && middle.paused);
        admob.resume();
        assertFalse(banner.paused || middle.paused);
        admob.destroy();
        assertTrue(banner.destroyed && middle.destroyed);
    }
}
