// Stand-in for the FiveAd SDK, which cannot be had here: an ad service with no network, only what LINEAdsAdapter calls.
package com.five_corp.ad;

import java.util.EnumSet;

public class FiveAdConfig {

    public final String appId;
    public EnumSet<FiveAdFormat> formats = EnumSet.noneOf(FiveAdFormat.class);
    public boolean isTest = false;
    public FiveAdAgeRating fiveAdAgeRating = FiveAdAgeRating.UNSPECIFIED;
    public NeedGdprNonPersonalizedAdsTreatment needGdprNonPersonalizedAdsTreatment = NeedGdprNonPersonalizedAdsTreatment.UNSPECIFIED;
    public NeedChildDirectedTreatment needChildDirectedTreatment = NeedChildDirectedTreatment.UNSPECIFIED;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }

    public FiveAdAgeRating getFiveAdAgeRating() {
        return fiveAdAgeRating;
    }

    public NeedGdprNonPersonalizedAdsTreatment getNeedGdprNonPersonalizedAdsTreatment() {
        return needGdprNonPersonalizedAdsTreatment;
    }

    public NeedChildDirectedTreatment getNeedChildDirectedTreatment() {
        return needChildDirectedTreatment;
    }
}
