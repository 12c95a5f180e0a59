/*
 * Connects a mediation layer to the Five ad SDK for rewarded video. prepare stores the listener
 * and configuration, takes the app ID from the configuration and the slot ID from the mediation
 * params, then trims and validates both. It also initializes the SDK singleton with the privacy
 * settings if that has not been done yet. load builds a FiveAdVideoReward for an Activity and
 * starts an asynchronous load. SDK callbacks arrive through adListener, are filtered by slot ID
 * and are forwarded to eventListener as numbered Events. The slot ID and configuration set by
 * prepare are read by load and by the callbacks, so prepare has to run first.
 */
package jp.obnotia.vamp.mediation.lineads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.five_corp.ad.CreativeType;
import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdAgeRating;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdFormat;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.NeedChildDirectedTreatment;
import com.five_corp.ad.NeedGdprNonPersonalizedAdsTreatment;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import jp.obnotia.vamp.VAMPError;
import jp.obnotia.vamp.VAMPLogger;
import jp.obnotia.vamp.VAMPPrivacySettings;
import jp.obnotia.vamp.mediation.AdNetworkErrorInfo;
import jp.obnotia.vamp.mediation.Adapter;
import jp.obnotia.vamp.mediation.AdapterConfiguration;
import jp.obnotia.vamp.mediation.AdapterEventListener;
import jp.obnotia.vamp.mediation.Event;
import jp.obnotia.vamp.mediation.InitializationListener;

public class LINEAdsAdapter implements Adapter {

    /**
     * Derived from the class's simple name; the logger is tagged with it, and prepare repeats it
     * in its summary log line.
     */
    public final String logTag = LINEAdsAdapter.class.getSimpleName();
    public final VAMPLogger logger = new VAMPLogger(this.logTag);

    /**
     * Null until prepare runs. While it is null, load reports an INVALID_PARAMETER event and the
     * callbacks skip their debug dumps.
     */
    public AdapterConfiguration adapterConfiguration;
    public AdapterEventListener eventListener;

    /**
     * Stored trimmed by prepare; it is used only to build the SDK configuration on first
     * initialization.
     */
    public String appId;
    /**
     * Read from the "slotId" mediation param and trimmed. It is used to create the ad, and each
     * reporting callback compares the ad's slot ID against it.
     */
    public String slotId;

    /**
     * Set by load and cleared by destroy; isReady reads the ad's state through this reference.
     */
    public FiveAdVideoReward rewardAd = null;

    @Override
    public boolean isSupported() {
        // Requires API level 21 (Lollipop) or newer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public boolean isValid() {
        // Looks up each SDK class by name so that a missing SDK makes this return false, rather
        // than failing later when the adapter first uses those classes.
        try {
            Class.forName("com.five_corp.ad.CreativeType");
            Class.forName("com.five_corp.ad.FiveAd");
            Class.forName("com.five_corp.ad.FiveAdAgeRating");
            Class.forName("com.five_corp.ad.FiveAdConfig");
            Class.forName("com.five_corp.ad.FiveAdFormat");
            Class.forName("com.five_corp.ad.FiveAdInterface");
            Class.forName("com.five_corp.ad.FiveAdListener");
            Class.forName("com.five_corp.ad.FiveAdState");
            Class.forName("com.five_corp.ad.FiveAdVideoReward");
            Class.forName("com.five_corp.ad.NeedChildDirectedTreatment");
            Class.forName("com.five_corp.ad.NeedGdprNonPersonalizedAdsTreatment");

        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    @Override
    public String getAdapterVersion() {
        return "2.3.20210514.0";
    }

    @Override
    public String getAdNetworkName() {
        return "LINEAds";
    }

    @Override
    public String getAdNetworkVersion() {
        // The version can only be read from the initialized singleton. Before prepare has
        // initialized the SDK, this returns "Unknown".
        if (FiveAd.isInitialized()) {
            return String.valueOf(FiveAd.getSingleton().getVersion());
        }
        return "Unknown";
    }

    /**
     * アダプターの初期化を行います。
     *
     * @param context {@link Context}
     * @param configurations {@link AdapterConfiguration}のリスト
     * @param listener リスナーがnull以外の場合、{@link InitializationListener#onSuccess()}が呼び出されます。
     */
    @Override
    public void initialize(@NonNull final Context context,
                           @NonNull final List<AdapterConfiguration> configurations,
                           @Nullable final InitializationListener listener) {
        // Does no SDK work here. FiveAd is initialized in prepare, where the app ID is known, so
        // this reports success as soon as it is called.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public boolean prepare(@NonNull final Context context,
                           @NonNull final AdapterConfiguration configuration,
                           @Nullable final AdapterEventListener listener) {

        // Both fields are assigned before any validation. A prepare call that later returns false
        // still replaces the previous listener and configuration.
        eventListener = listener;
        adapterConfiguration = configuration;

        Map<String, String> mediationParams = adapterConfiguration.getMediationParams();
        // With no mediation params there is no slot ID to read, so preparation fails before appId
        // or slotId are touched.
        if(mediationParams == null) {
            logger.w("invalid parameter. mediationParams is null.");
            return false;
        }

        appId = configuration.getAdID();

        slotId = mediationParams.get("slotId");

        // Trimming turns " abc " into "abc". A value made only of whitespace becomes empty and is
        // rejected by the checks below.
        if (appId != null) {
            appId = appId.trim();
        }
        if (slotId != null) {
            slotId = slotId.trim();
        }

        // The app ID is checked first. If both IDs are missing, only the app ID warning is logged.
        if (TextUtils.isEmpty(appId)) {
            logger.w("Invalid App ID.");
            return false;
        } else if (TextUtils.isEmpty(slotId)) {
            logger.w("Invalid Slot ID.");
            return false;
        }

        // The SDK singleton is configured only once per process. A later prepare with another app
        // ID or other privacy settings leaves the existing SDK configuration as it is.
        if(!FiveAd.isInitialized()){

            FiveAdConfig fiveAdConfig = new FiveAdConfig(appId);
            // Only the rewarded video format is requested from the SDK.
            fiveAdConfig.formats = EnumSet.of(FiveAdFormat.VIDEO_REWARD);
            fiveAdConfig.isTest = this.adapterConfiguration.isTestMode();
            logger.d("FiveAdConfig isTest:" + fiveAdConfig.isTest);

            // UNKNOWN leaves the SDK default in place. Under-age TRUE maps to ALL_AGE, and any
            // other known value maps to AGE_18_AND_OVER.
            if (adapterConfiguration.getUnderAgeOfConsent() != VAMPPrivacySettings.UnderAgeOfConsent.UNKNOWN) {
                fiveAdConfig.fiveAdAgeRating = adapterConfiguration.getUnderAgeOfConsent()
                        == VAMPPrivacySettings.UnderAgeOfConsent.TRUE ? FiveAdAgeRating.ALL_AGE : FiveAdAgeRating.AGE_18_AND_OVER;

                logger.d("fiveAdAgeRating=" + fiveAdConfig.getFiveAdAgeRating());
            }

            // ACCEPTED maps to FALSE, so personalized ads are allowed; any other known value maps to
            // TRUE.
            if (adapterConfiguration.getConsentStatus() != VAMPPrivacySettings.ConsentStatus.UNKNOWN) {
                fiveAdConfig.needGdprNonPersonalizedAdsTreatment = adapterConfiguration.getConsentStatus()
                        == VAMPPrivacySettings.ConsentStatus.ACCEPTED ? NeedGdprNonPersonalizedAdsTreatment.FALSE
                        : NeedGdprNonPersonalizedAdsTreatment.TRUE;

                logger.d("needGdprNonPersonalizedAdsTreatment=" + fiveAdConfig.getNeedGdprNonPersonalizedAdsTreatment());
            }

            // UNKNOWN leaves the SDK default. TRUE maps to NeedChildDirectedTreatment.TRUE, and
            // any other known value maps to FALSE.
            if (adapterConfiguration.getChildDirected() != VAMPPrivacySettings.ChildDirected.UNKNOWN) {
                fiveAdConfig.needChildDirectedTreatment = this.adapterConfiguration.getChildDirected()
                        == VAMPPrivacySettings.ChildDirected.TRUE ? NeedChildDirectedTreatment.TRUE : NeedChildDirectedTreatment.FALSE;

                logger.d("needChildDirectedTreatment=" + fiveAdConfig.getNeedChildDirectedTreatment());
            }
            logger.d("Initializes FiveAd.");

            // Uses the context passed to prepare, not the one later passed to load.
            FiveAd.initialize(context, fiveAdConfig);
        }

        logger.d(String.format("%s is prepared. \nappId:%s\nslotId:%s", this.logTag, appId, slotId));

        return true;
    }

    @Override
    public boolean isReady() {
        // False before load and after destroy. It is also false while loading or once the SDK
        // moves the ad out of LOADED.
        return rewardAd != null && rewardAd.getState() == FiveAdState.LOADED;
    }

    @Override
    public void load(@NonNull Context context) {
        // The FiveAdVideoReward constructor takes an Activity. Any other context is reported as
        // event 2 with INVALID_PARAMETER, and nothing is loaded.
        if (!(context instanceof Activity)) {
            final String msg = String.format("%s requires an Activity context to load an ad.", getAdNetworkName());
            logger.w(msg);

            if (eventListener != null) {
                eventListener.onEvent(new Event(2, getAdNetworkName(),
                        new AdNetworkErrorInfo.Builder("load", VAMPError.INVALID_PARAMETER)
                                .setAdNetworkErrorMessage(msg).build()));
            }
            return;
        }

        // Catches a load that arrives before any prepare has stored a configuration.
        if(adapterConfiguration == null) {
            if (eventListener != null) {
                eventListener.onEvent(new Event(2, getAdNetworkName(),
                        new AdNetworkErrorInfo.Builder("load", VAMPError.INVALID_PARAMETER)
                                .setAdNetworkErrorMessage("adapterConfiguration must not be null.").build()));
            }
            return;
        }

        // Each load creates a new ad object that replaces the previous reference. All of them
        // share adListener, so callbacks are told apart only by slot ID.
        rewardAd = new FiveAdVideoReward((Activity)context, this.slotId);
        rewardAd.setListener(adListener);

        // The outcome arrives later through adListener, either as onFiveAdLoad (event 1) or as
        // onFiveAdError (event 2).
        rewardAd.loadAdAsync();
    }

    @Override
    public void show(@NonNull Context context) {
        // Plays the ad object created by the latest load. Its playback callbacks then arrive
        // through adListener.
        rewardAd.show();
    }

    @Override
    public void destroy() {
        // Only drops the reference, after which isReady returns false.
        rewardAd = null;
    }

    // Delegate method.
    public final FiveAdListener adListener = new FiveAdListener() {

        @Override
        public void onFiveAdClick(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdClick called");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }

            String slotId = adInterface.getSlotId();
            // The null check guards against an ad with no slot ID. If prepare has since changed
            // slotId, clicks from an ad loaded for the old slot are dropped.
            if (slotId != null && slotId.equals(LINEAdsAdapter.this.slotId)) {
                if (eventListener != null) {
                    eventListener.onEvent(new Event(64, getAdNetworkName()));
                }
            }
        }

        @Override
        public void onFiveAdClose(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdClose called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }

            String slotId = adInterface.getSlotId();
            if (slotId != null && slotId.equals(LINEAdsAdapter.this.slotId)) {
                // A close in the normal case is reported as event 48. A close while the ad is in
                // the ERROR state becomes event 18 carrying ADNETWORK_ERROR.
                if (adInterface.getState() != FiveAdState.ERROR) {
                    if (eventListener != null) {
                        eventListener.onEvent(new Event(48, getAdNetworkName()));
                    }
                } else {
                    if (eventListener != null) {
                        eventListener.onEvent(new Event(18, getAdNetworkName(),
                                new AdNetworkErrorInfo.Builder("onFiveAdClose", VAMPError.ADNETWORK_ERROR)
                                        .setAdNetworkErrorMessage("Invalid state.").build()));
                    }
                }
            }
        }

        @Override
        public void onFiveAdError(@NonNull FiveAdInterface adInterface, @NonNull FiveAdListener.ErrorCode errorCode) {
            logger.d("onFiveAdError called. errorCode：" + errorCode);

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }

            String slotId = adInterface.getSlotId();
            if (slotId != null && slotId.equals(LINEAdsAdapter.this.slotId)) {
                // NO_FILL maps to NO_ADSTOCK, and every other SDK code maps to ADNETWORK_ERROR.
                // For example, NO_FILL yields event 2 with NO_ADSTOCK, error code "NO_FILL" and
                // the message "state:" followed by the ad's state.
                VAMPError vampError = VAMPError.ADNETWORK_ERROR;
                if (errorCode.equals(FiveAdListener.ErrorCode.NO_FILL)) {
                    vampError = VAMPError.NO_ADSTOCK;
                }

                if (eventListener != null) {
                    eventListener.onEvent(new Event(2, getAdNetworkName(),
                            new AdNetworkErrorInfo.Builder("onFiveAdError", vampError)
                                    .setAdNetworkErrorCode(errorCode.toString())
                                    .setAdNetworkErrorMessage("state:" + adInterface.getState())
                                    .build()));
                }
            }
        }

        // Image impressions are only logged. No event is forwarded to eventListener.
        @Override
        public void onFiveAdImpressionImage(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdImpressionImage called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }
        }

        @Override
        public void onFiveAdLoad(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdLoad called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }

            String slotId = adInterface.getSlotId();
            if (slotId != null && slotId.equals(LINEAdsAdapter.this.slotId)) {
                if (eventListener != null) {
                    // Event 1 is sent only for the current slot. After it, isReady depends on the
                    // SDK reporting the LOADED state.
                    eventListener.onEvent(new Event(1, getAdNetworkName()));
                }
            }
        }

        // Pause, recover, replay, resume and stall callbacks are only logged and forward no event.
        @Override
        public void onFiveAdPause(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdPause called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }
        }

        @Override
        public void onFiveAdRecover(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdRecover called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }
        }

        @Override
        public void onFiveAdReplay(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdReplay called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }
        }

        @Override
        public void onFiveAdResume(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdResume called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }
        }

        @Override
        public void onFiveAdStall(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdStall called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }
        }

        @Override
        public void onFiveAdStart(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdStart called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }

            String slotId = adInterface.getSlotId();
            if (slotId != null && slotId.equals(LINEAdsAdapter.this.slotId)) {
                if (eventListener != null) {
                    // Playback start for the current slot is forwarded as event 4.
                    eventListener.onEvent(new Event(4, getAdNetworkName()));
                }
            }
        }

        @Override
        public void onFiveAdViewThrough(@NonNull FiveAdInterface adInterface) {
            logger.d("onFiveAdViewThrough called.");

            if (adapterConfiguration != null && adapterConfiguration.isDebugMode()) {
                logAdInterface(adInterface);
            }

            String slotId = adInterface.getSlotId();
            if (slotId != null && slotId.equals(LINEAdsAdapter.this.slotId)) {
                if (eventListener != null) {
                    // A view-through on the current slot is forwarded as event 8.
                    eventListener.onEvent(new Event(8, getAdNetworkName()));
                }
            }
        }
    };

    /**
     * Builds a multi-line debug dump of the ad's fields, each on its own line, logging a null slot ID,
     * creative type, fiveAdTag or state as an empty string.
     */
    public final void logAdInterface(@NonNull final FiveAdInterface adInterface) {

        // Each getter is read once into a local, so the null checks below and the appended values
        // use the same reading.
        String slotId = adInterface.getSlotId();
        CreativeType creativeType = adInterface.getCreativeType();
        boolean isSoundEnabled = adInterface.isSoundEnabled();
        String fiveAdTag = adInterface.getFiveAdTag();
        FiveAdState state = adInterface.getState();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FiveAdInterface:");
        // Null values become empty text. For example, a null fiveAdTag produces the line
        // "fiveAdTag: " with nothing after it.
        stringBuilder.append("\nslotId: " + (slotId == null ? "" : slotId));
        stringBuilder.append("\ncreativeType: " + (creativeType == null ? "" : creativeType.toString()));
        stringBuilder.append("\nisSoundEnabled: " + isSoundEnabled);
        stringBuilder.append("\nfiveAdTag: " + (fiveAdTag == null ? "" : fiveAdTag));
        stringBuilder.append("\nstate: " + (state == null ? "" : state));

        // The whole dump goes out as a single debug log entry rather than one entry per field.
        logger.d(stringBuilder.toString());
    }

    @Override
    public AdapterConfiguration getConfiguration() {
        // Returns whatever the last prepare stored, even if that prepare returned false, and null
        // if prepare was never called.
        return adapterConfiguration;
    }

}
