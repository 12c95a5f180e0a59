// Stand-in for the FiveAd SDK, which cannot be had here: an ad service with no network, only what LINEAdsAdapter calls.
package com.five_corp.ad;

public interface FiveAdListener {

    enum ErrorCode { NO_FILL, INTERNAL_ERROR }

    void onFiveAdClick(FiveAdInterface ad);

    void onFiveAdClose(FiveAdInterface ad);

    void onFiveAdError(FiveAdInterface ad, ErrorCode errorCode);

    void onFiveAdImpressionImage(FiveAdInterface ad);

    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdPause(FiveAdInterface ad);

    void onFiveAdRecover(FiveAdInterface ad);

    void onFiveAdReplay(FiveAdInterface ad);

    void onFiveAdResume(FiveAdInterface ad);

    void onFiveAdStall(FiveAdInterface ad);

    void onFiveAdStart(FiveAdInterface ad);

    void onFiveAdViewThrough(FiveAdInterface ad);
}
