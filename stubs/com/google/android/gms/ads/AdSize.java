// Stand-in for the Google Mobile Ads SDK (not served by any reachable registry): a plain
// replacement that lets the project run; a real app uses com.google.android.gms:play-services-ads 19.x.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    // Spans the given width; the height grows with it and is never under BANNER's.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(BANNER.height, width / 8));
    }
}
