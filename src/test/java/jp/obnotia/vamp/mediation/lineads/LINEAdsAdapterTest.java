/*
 * Tests LINEAdsAdapter under Robolectric against the stub FiveAd SDK, reading its package-private
 * fields slotId, eventListener and adListener, so the class must stay in the adapter's package.
 * Each test either runs the public lifecycle (prepare, load, show, destroy) or calls the adapter's
 * adListener with fake FiveAdInterface objects to inject SDK callbacks the stub never makes. Every
 * reported Event is collected in events and compared as a space-joined string of codes. Warnings
 * are checked through ShadowLog under the "LINEAdsAdapter" tag. setUp must run before each case
 * because FiveAd keeps the first configuration it is given in a static field.
 */
package jp.obnotia.vamp.mediation.lineads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.five_corp.ad.CreativeType;
import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdAgeRating;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdFormat;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.NeedChildDirectedTreatment;
import com.five_corp.ad.NeedGdprNonPersonalizedAdsTreatment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jp.obnotia.vamp.VAMPError;
import jp.obnotia.vamp.VAMPPrivacySettings.ChildDirected;
import jp.obnotia.vamp.VAMPPrivacySettings.ConsentStatus;
import jp.obnotia.vamp.VAMPPrivacySettings.UnderAgeOfConsent;
import jp.obnotia.vamp.mediation.AdapterConfiguration;
import jp.obnotia.vamp.mediation.Event;

@RunWith(RobolectricTestRunner.class)
public class LINEAdsAdapterTest {

    /**
     * JUnit creates a new test instance per method, so the adapter and events list start empty in
     * every test.
     */
    private final LINEAdsAdapter adapter = new LINEAdsAdapter();
    private final List<Event> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // FiveAd.initialize ignores calls once the static singleton is set, so it is cleared by
        // reflection; otherwise the first test's config would leak into every later one.
        Field singleton = FiveAd.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only the app ID, params, debug flag and consent vary; testMode is always true, and both
     * UnderAgeOfConsent and ChildDirected are always TRUE, which the privacy test relies on.
     */
    private static AdapterConfiguration config(String appId, Map<String, String> params, boolean debug,
                                               ConsentStatus consent) {
        return new AdapterConfiguration(appId, params, true, debug, UnderAgeOfConsent.TRUE, consent,
                ChildDirected.TRUE);
    }

    /**
     * Debug is off, consent is UNKNOWN, and every event goes to events; the return value is
     * prepare's own accept/reject result.
     */
    private boolean prepare(String appId, String slotId) {
        return adapter.prepare(activity, config(appId, Collections.singletonMap("slotId", slotId), false,
                ConsentStatus.UNKNOWN), events::add);
    }

    /**
     * The creative type is null and the tag is fixed at "tag-1", which the debug-log test expects
     * to see printed as an empty field and as "tag-1".
     */
    private static FiveAdInterface ad(String slotId, FiveAdState state) {
        return new FiveAdInterface() {
            public String getSlotId() { return slotId; }
            public CreativeType getCreativeType() { return null; }
            public boolean isSoundEnabled() { return false; }
            public String getFiveAdTag() { return "tag-1"; }
            public FiveAdState getState() { return state; }
        };
    }

    /**
     * For events with codes 1 and 4 this gives "1 4"; with no events it gives "", which the
     * slot-filter test compares against.
     */
    private String codes() {
        return events.stream().map(event -> String.valueOf(event.getCode())).collect(Collectors.joining(" "));
    }

    /**
     * Throws NullPointerException if the event at that index carries no error info, so use it only
     * on failure events.
     */
    private VAMPError error(int index) {
        return events.get(index).getAdNetworkErrorInfo().getError();
    }

    /**
     * Throws IndexOutOfBoundsException if nothing was logged under the tag.
     */
    private String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LINEAdsAdapter");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void identifiesItselfAndTheSdkVersionOnceInitialized() {
        assertTrue(adapter.isSupported());
        assertTrue(adapter.isValid());
        assertEquals("2.3.20210514.0", adapter.getAdapterVersion());
        assertEquals("LINEAds", adapter.getAdNetworkName());
        // Before any prepare, the singleton is cleared, so the version is "Unknown"; after prepare
        // it must match the SDK's getVersion.
        assertEquals("Unknown", adapter.getAdNetworkVersion());
        prepare("app", "slot");
        assertEquals(String.valueOf(FiveAd.getSingleton().getVersion()), adapter.getAdNetworkVersion());
    }

    @Test
    public void initializeSucceedsAtOnceAndTakesANullListener() {
        boolean[] succeeded = {false};
        // A null listener must not throw, and initialize alone must leave the FiveAd SDK
        // uninitialized.
        adapter.initialize(activity, Collections.emptyList(), () -> succeeded[0] = true);
        adapter.initialize(activity, Collections.emptyList(), null);
        assertTrue(succeeded[0]);
        assertFalse(FiveAd.isInitialized());
    }

    @Test
    public void prepareInitializesFiveAdOnceWithTheTrimmedIds() {
        // The first prepare initializes FiveAd with the trimmed "app-1". The second cannot replace
        // that config because FiveAd keeps its first one, yet the adapter's own slotId and
        // configuration still follow the latest call, hence "slot-2" and "app-2".
        assertTrue(prepare(" app-1 ", " slot-1 "));
        assertTrue(prepare("app-2", "slot-2"));
        FiveAdConfig fiveAdConfig = FiveAd.getSingleton().getConfig();
        assertEquals("app-1", fiveAdConfig.appId);
        assertEquals(EnumSet.of(FiveAdFormat.VIDEO_REWARD), fiveAdConfig.formats);
        assertTrue(fiveAdConfig.isTest);
        assertEquals("slot-2", adapter.slotId);
        assertEquals("app-2", adapter.getConfiguration().getAdID());
    }

    @Test
    public void prepareRejectsMissingParamsAndBlankIdsWithAWarning() {
        // The listener is null here and prepare must still return false. The blank-both case logs
        // the App ID message, so the app ID is expected to be checked before the slot ID.
        assertFalse(adapter.prepare(activity, config("app", null, false, ConsentStatus.UNKNOWN), null));
        assertEquals("invalid parameter. mediationParams is null.", lastLog());
        assertFalse(prepare(" ", " "));
        assertEquals("Invalid App ID.", lastLog());
        assertFalse(prepare("app", " "));
        assertEquals("Invalid Slot ID.", lastLog());
        assertFalse(FiveAd.isInitialized());
    }

    @Test
    public void preparePassesThePrivacySettingsOn() throws Exception {
        // The arrays are index-aligned: ACCEPTED expects FALSE, DENIED expects TRUE and UNKNOWN
        // expects UNSPECIFIED.
        NeedGdprNonPersonalizedAdsTreatment[] expected = {NeedGdprNonPersonalizedAdsTreatment.FALSE,
                NeedGdprNonPersonalizedAdsTreatment.TRUE, NeedGdprNonPersonalizedAdsTreatment.UNSPECIFIED};
        ConsentStatus[] consents = {ConsentStatus.ACCEPTED, ConsentStatus.DENIED, ConsentStatus.UNKNOWN};
        for (int i = 0; i < consents.length; i++) {
            // Each case needs a fresh singleton; otherwise every iteration would read the ACCEPTED
            // config from the first prepare.
            setUp();
            adapter.prepare(activity, config("app", Collections.singletonMap("slotId", "slot"), false,
                    consents[i]), null);
            FiveAdConfig fiveAdConfig = FiveAd.getSingleton().getConfig();
            assertEquals(consents[i].toString(), expected[i], fiveAdConfig.needGdprNonPersonalizedAdsTreatment);
            // These two expectations follow from the helper's fixed UnderAgeOfConsent.TRUE and
            // ChildDirected.TRUE, not from the consent being looped over.
            assertEquals(FiveAdAgeRating.ALL_AGE, fiveAdConfig.fiveAdAgeRating);
            assertEquals(NeedChildDirectedTreatment.TRUE, fiveAdConfig.needChildDirectedTreatment);
        }
    }

    @Test
    public void loadReportsTheLoadedAd() {
        prepare("app", "slot");
        adapter.load(activity);
        // The stub fires its load callback inside loadAdAsync, so the event is already recorded
        // when load returns.
        assertEquals("1", codes());
        assertTrue(adapter.isReady());
    }

    @Test
    public void loadRejectsANonActivityContextAndALoadBeforePrepare() {
        // No prepare has run yet to supply a listener, so it is set directly; both the load before
        // prepare and the load with an Application context must report INVALID_PARAMETER.
        adapter.eventListener = events::add;
        adapter.load(activity);
        prepare("app", "slot");
        adapter.load(RuntimeEnvironment.getApplication());
        assertEquals("2 2", codes());
        assertEquals(VAMPError.INVALID_PARAMETER, error(0));
        assertEquals(VAMPError.INVALID_PARAMETER, error(1));
        assertFalse(adapter.isReady());
    }

    @Test
    public void sdkErrorsMapNoFillToNoAdStockAndTheRestToAdNetworkError() {
        prepare("app", "slot");
        // The stub never calls onFiveAdError, so SDK errors are injected straight into the
        // adapter's listener.
        adapter.adListener.onFiveAdError(ad("slot", FiveAdState.ERROR), FiveAdListener.ErrorCode.NO_FILL);
        adapter.adListener.onFiveAdError(ad("slot", FiveAdState.ERROR), FiveAdListener.ErrorCode.INTERNAL_ERROR);
        assertEquals("2 2", codes());
        assertEquals(VAMPError.NO_ADSTOCK, error(0));
        assertEquals(VAMPError.ADNETWORK_ERROR, error(1));
    }

    @Test
    public void showPassesTheAdsEventsOn() {
        prepare("app", "slot");
        adapter.load(activity);
        // The stub's show fires start, view-through and close in one call, and a click is then
        // injected by hand. That gives five codes: one for the load, three for the show and one
        // for the click.
        adapter.show(activity);
        adapter.adListener.onFiveAdClick(ad("slot", FiveAdState.CLOSED));
        assertEquals("1 4 8 48 64", codes());
    }

    @Test
    public void aCloseInTheErrorStateIsAFailure() {
        prepare("app", "slot");
        // The same close callback in the ERROR state must produce a failure with ADNETWORK_ERROR
        // instead of a normal close.
        adapter.adListener.onFiveAdClose(ad("slot", FiveAdState.ERROR));
        assertEquals("18", codes());
        assertEquals(VAMPError.ADNETWORK_ERROR, error(0));
    }

    @Test
    public void callbacksOfAnotherSlotOrWithoutOneAreDropped() {
        prepare("app", "slot");
        // A foreign slot and a null slot ID must both be ignored by every callback without
        // throwing.
        for (String slotId : new String[] {"other", null}) {
            FiveAdInterface ad = ad(slotId, FiveAdState.LOADED);
            adapter.adListener.onFiveAdLoad(ad);
            adapter.adListener.onFiveAdStart(ad);
            adapter.adListener.onFiveAdViewThrough(ad);
            adapter.adListener.onFiveAdClose(ad);
            adapter.adListener.onFiveAdClick(ad);
            adapter.adListener.onFiveAdError(ad, FiveAdListener.ErrorCode.NO_FILL);
        }
        assertEquals("", codes());
    }

    @Test
    public void destroyLeavesTheAdapterNotReady() {
        prepare("app", "slot");
        adapter.load(activity);
        adapter.destroy();
        assertFalse(adapter.isReady());
    }

    @Test
    public void debugModeLogsEachFieldOfTheAd() {
        // Debug is on here, unlike in the prepare helper; a pause callback is enough to trigger
        // the field dump, and the fake's null creative type must print as empty.
        adapter.prepare(activity, config("app", Collections.singletonMap("slotId", "slot"), true,
                ConsentStatus.UNKNOWN), null);
        adapter.adListener.onFiveAdPause(ad("slot", FiveAdState.LOADED));
        assertEquals("FiveAdInterface:\nslotId: slot\ncreativeType: \nisSoundEnabled: false"
                + "\nfiveAdTag: tag-1\nstate: LOADED", lastLog());
    }
}
