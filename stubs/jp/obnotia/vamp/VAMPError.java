// Stand-in for the mediation host's API, which cannot be had here: only what LINEAdsAdapter and the example call.
package jp.obnotia.vamp;

public enum VAMPError {
    INVALID_PARAMETER, ADNETWORK_ERROR, NO_ADSTOCK
}
