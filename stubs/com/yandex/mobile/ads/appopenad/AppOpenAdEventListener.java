/*
 * Stand-in for the Yandex Mobile Ads SDK, an ad service that can't be had here: only the members
 * that Ads calls. No ad is ever served: every load answers "no ad" to its listener.
 */
package com.yandex.mobile.ads.appopenad;

public interface AppOpenAdEventListener {
    void onAdShown();

    void onAdDismissed();
}
