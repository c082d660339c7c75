/*
 * Stand-in for the Yandex Mobile Ads SDK, an ad service that can't be had here: only the members
 * that Ads calls. No ad is ever served: every load answers "no ad" to its listener.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

public class BannerAppearance {
    public static class Builder {
        public Builder setBorderColor(int value) {
            return this;
        }

        public BannerAppearance build() {
            return new BannerAppearance();
        }
    }
}
