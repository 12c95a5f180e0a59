// Stand-in for the mediation host's API, which cannot be had here: only what LINEAdsAdapter and the example call.
package jp.obnotia.vamp.mediation;

/** What an adapter reports to the host: an event code, the ad network, and error info for failures. */
public class Event {

    private final int code;
    private final String adNetworkName;
    private final AdNetworkErrorInfo adNetworkErrorInfo;

    public Event(int code, String adNetworkName) {
        this(code, adNetworkName, null);
    }

    public Event(int code, String adNetworkName, AdNetworkErrorInfo adNetworkErrorInfo) {
        this.code = code;
        this.adNetworkName = adNetworkName;
        this.adNetworkErrorInfo = adNetworkErrorInfo;
    }

    public int getCode() {
        return code;
    }

    public String getAdNetworkName() {
        return adNetworkName;
    }

    public AdNetworkErrorInfo getAdNetworkErrorInfo() {
        return adNetworkErrorInfo;
    }
}
