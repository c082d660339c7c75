/*
 * Stand-in for the Yandex Mobile Ads SDK, an ad service that can't be had here: only the members
 * that Ads calls. No ad is ever served: every load answers "no ad" to its listener.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;

/** An empty banner: it keeps its unit id and size, and its load fills nothing. */
public class BannerAdView extends FrameLayout {
    private String adUnitId;
    private BannerAdSize adSize;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
    }
}
