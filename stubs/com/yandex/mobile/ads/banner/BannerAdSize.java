/*
 * Stand-in for the Yandex Mobile Ads SDK, an ad service that can't be had here: only the members
 * that Ads calls. No ad is ever served: every load answers "no ad" to its listener.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {
    private final int width;

    private BannerAdSize(int width) {
        this.width = width;
    }

    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize(width);
    }

    public int getWidth() {
        return width;
    }
}
