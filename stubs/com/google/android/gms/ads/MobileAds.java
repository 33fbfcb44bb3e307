// Stand-in for the Google Mobile Ads SDK (not served by any reachable registry): a plain
// replacement that lets the project run; a real app uses com.google.android.gms:play-services-ads 19.x.
package com.google.android.gms.ads;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
