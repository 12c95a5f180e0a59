// Stand-in for the mediation host's API, which cannot be had here: only what LINEAdsAdapter and the example call.
package jp.obnotia.vamp;

import android.util.Log;

public class VAMPLogger {

    private final String tag;

    public VAMPLogger(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void w(String message) {
        Log.w(tag, message);
    }
}
