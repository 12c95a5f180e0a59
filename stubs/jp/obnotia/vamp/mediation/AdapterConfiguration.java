// Stand-in for the mediation host's API, which cannot be had here: only what LINEAdsAdapter and the example call.
package jp.obnotia.vamp.mediation;

import java.util.Map;

import jp.obnotia.vamp.VAMPPrivacySettings;

/** The settings the host hands to an adapter for one ad slot. */
public class AdapterConfiguration {

    private final String adID;
    private final Map<String, String> mediationParams;
    private final boolean testMode;
    private final boolean debugMode;
    private final VAMPPrivacySettings.UnderAgeOfConsent underAgeOfConsent;
    private final VAMPPrivacySettings.ConsentStatus consentStatus;
    private final VAMPPrivacySettings.ChildDirected childDirected;

    public AdapterConfiguration(String adID, Map<String, String> mediationParams, boolean testMode, boolean debugMode,
                                VAMPPrivacySettings.UnderAgeOfConsent underAgeOfConsent,
                                VAMPPrivacySettings.ConsentStatus consentStatus,
                                VAMPPrivacySettings.ChildDirected childDirected) {
        this.adID = adID;
        this.mediationParams = mediationParams;
        this.testMode = testMode;
        this.debugMode = debugMode;
        this.underAgeOfConsent = underAgeOfConsent;
        this.consentStatus = consentStatus;
        this.childDirected = childDirected;
    }

    public String getAdID() {
        return adID;
    }

    public Map<String, String> getMediationParams() {
        return mediationParams;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public VAMPPrivacySettings.UnderAgeOfConsent getUnderAgeOfConsent() {
        return underAgeOfConsent;
    }

    public VAMPPrivacySettings.ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public VAMPPrivacySettings.ChildDirected getChildDirected() {
        return childDirected;
    }
}
