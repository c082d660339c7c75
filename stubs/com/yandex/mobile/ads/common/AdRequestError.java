/*
 * Stand-in for the Yandex Mobile Ads SDK, an ad service that can't be had here: only the members
 * that Ads calls. No ad is ever served: every load answers "no ad" to its listener.
 */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    public static final int CODE_NO_FILL = 4;
    private final String adUnitId;

    public AdRequestError(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getCode() {
        return CODE_NO_FILL;
    }

    public String getDescription() {
        return "no ad for " + adUnitId;
    }
}
