// Stand-in for the mediation host's API, which cannot be had here: only what LINEAdsAdapter and the example call.
package jp.obnotia.vamp.mediation;

import android.content.Context;

import java.util.List;

/** What the host calls on each ad network adapter it loads. */
public interface Adapter {

    boolean isSupported();

    boolean isValid();

    String getAdapterVersion();

    String getAdNetworkName();

    String getAdNetworkVersion();

    void initialize(Context context, List<AdapterConfiguration> configurations, InitializationListener listener);

    boolean prepare(Context context, AdapterConfiguration configuration, AdapterEventListener listener);

    boolean isReady();

    void load(Context context);

    void show(Context context);

    void destroy();

    AdapterConfiguration getConfiguration();
}
