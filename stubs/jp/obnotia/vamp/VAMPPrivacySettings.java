// Stand-in for the mediation host's API, which cannot be had here: only what LINEAdsAdapter and the example call.
package jp.obnotia.vamp;

public class VAMPPrivacySettings {

    public enum UnderAgeOfConsent { UNKNOWN, TRUE, FALSE }

    public enum ConsentStatus { UNKNOWN, ACCEPTED, DENIED }

    public enum ChildDirected { UNKNOWN, TRUE, FALSE }
}
