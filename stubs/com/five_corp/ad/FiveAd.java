// Stand-in for the FiveAd SDK, which cannot be had here: an ad service with no network, only what LINEAdsAdapter calls.
package com.five_corp.ad;

import android.content.Context;

/** The SDK's process-wide instance: the first initialize wins, later ones are ignored. */
public class FiveAd {

    private static FiveAd singleton;

    private final FiveAdConfig config;

    private FiveAd(FiveAdConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(Context context, FiveAdConfig config) {
        if (singleton == null) {
            singleton = new FiveAd(config);
        }
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static FiveAd getSingleton() {
        return singleton;
    }

    public int getVersion() {
        return 1;
    }

    public FiveAdConfig getConfig() {
        return config;
    }
}
