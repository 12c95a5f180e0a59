// Stand-in for the FiveAd SDK, which cannot be had here: an ad service with no network, only what LINEAdsAdapter calls.
package com.five_corp.ad;

public enum FiveAdState {
    NOT_LOADED, LOADED, SHOWING, CLOSED, ERROR
}
