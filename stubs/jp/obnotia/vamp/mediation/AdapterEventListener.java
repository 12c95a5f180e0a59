// Stand-in for the mediation host's API, which cannot be had here: only what LINEAdsAdapter and the example call.
package jp.obnotia.vamp.mediation;

public interface AdapterEventListener {

    void onEvent(Event event);
}
