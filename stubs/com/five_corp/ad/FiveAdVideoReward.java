// Stand-in for the FiveAd SDK, which cannot be had here: an ad service with no network, only what LINEAdsAdapter calls.
package com.five_corp.ad;

import android.app.Activity;

/** A rewarded video for one slot. Callbacks come synchronously: there is nothing to download. */
public class FiveAdVideoReward implements FiveAdInterface {

    private final String slotId;
    private FiveAdListener listener;
    private FiveAdState state = FiveAdState.NOT_LOADED;

    public FiveAdVideoReward(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void setListener(FiveAdListener listener) {
        this.listener = listener;
    }

    public void loadAdAsync() {
        state = FiveAdState.LOADED;
        if (listener != null) {
            listener.onFiveAdLoad(this);
        }
    }

    /** Plays a loaded ad through to its close; an ad that is not loaded is not shown. */
    public void show() {
        if (state != FiveAdState.LOADED) {
            return;
        }
        state = FiveAdState.SHOWING;
        if (listener != null) {
            listener.onFiveAdStart(this);
            listener.onFiveAdViewThrough(this);
        }
        state = FiveAdState.CLOSED;
        if (listener != null) {
            listener.onFiveAdClose(this);
        }
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public CreativeType getCreativeType() {
        return CreativeType.MOVIE;
    }

    @Override
    public boolean isSoundEnabled() {
        return true;
    }

    @Override
    public String getFiveAdTag() {
        return null;
    }

    @Override
    public FiveAdState getState() {
        return state;
    }
}
