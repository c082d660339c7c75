/*
 * Stand-in for the Yandex Mobile Ads SDK, an ad service that can't be had here: only the members
 * that Ads calls. No ad is ever served: every load answers "no ad" to its listener.
 */
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

public class AppOpenAd {
    private AppOpenAdEventListener listener;

    public void setAdEventListener(AppOpenAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (listener != null) listener.onAdShown();
    }
}
