/*
 * Drives one rewarded video through LINEAdsAdapter in the order a host must follow: read the
 * adapter's identity, initialize, prepare with a configuration, load, show only once ready, then
 * destroy. The SDK version is printed twice because it reads "Unknown" until prepare has set up
 * the FiveAd SDK. The event listener handed to prepare is the only channel for load, show and
 * error outcomes, so every line it prints comes from the adapter's callbacks.
 */
package jp.obnotia.vamp.mediation.lineads;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import jp.obnotia.vamp.VAMPPrivacySettings;
import jp.obnotia.vamp.mediation.AdapterConfiguration;

/**
 * The start: plays the mediation host's part for one rewarded video, printing what the adapter tells
 * the host and what it logs. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // Robolectric captures android.util.Log calls, and setting this stream echoes each one to
        // standard output, so the adapter's log lines interleave with the printed events.
        ShadowLog.stream = System.out;
        LINEAdsAdapter adapter = new LINEAdsAdapter();
        System.out.println("isSupported=" + adapter.isSupported() + " isValid=" + adapter.isValid());
        System.out.println(adapter.getAdNetworkName() + " adapter " + adapter.getAdapterVersion()
                + ", SDK " + adapter.getAdNetworkVersion());

        // setup() moves the Activity through its lifecycle; load rejects a context that is not an
        // Activity, so the application context would not do here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments in order: app ID, mediation params whose "slotId" key names the slot,
        // testMode, debugMode (which makes the adapter log each ad's fields), then the three
        // privacy settings.
        AdapterConfiguration configuration = new AdapterConfiguration("example-app",
                Collections.singletonMap("slotId", "example-slot"), true, true,
                VAMPPrivacySettings.UnderAgeOfConsent.FALSE, VAMPPrivacySettings.ConsentStatus.ACCEPTED,
                VAMPPrivacySettings.ChildDirected.FALSE);
        // The success callback runs before initialize returns; the FiveAd SDK itself is set up
        // later, by prepare.
        adapter.initialize(activity, Collections.singletonList(configuration),
                () -> System.out.println("initialized"));
        // Returns false when the params are missing or either ID is blank; only failure events
        // carry error info, hence the null check.
        boolean prepared = adapter.prepare(activity, configuration, event -> System.out.println(
                "Event " + event.getCode() + " from " + event.getAdNetworkName()
                        + (event.getAdNetworkErrorInfo() == null ? "" : " " + event.getAdNetworkErrorInfo())));
        System.out.println("prepared=" + prepared + ", SDK " + adapter.getAdNetworkVersion());

        adapter.load(activity);
        // With the stub SDK, load completes synchronously, so the ad is already ready here.
        if (adapter.isReady()) {
            adapter.show(activity);
        }
        adapter.destroy();
        System.out.println("isReady after destroy=" + adapter.isReady());
    }
}
