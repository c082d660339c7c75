/*
 * Stand-in for the Yandex Mobile Ads SDK, an ad service that can't be had here: only the members
 * that Ads calls. No ad is ever served: every load answers "no ad" to its listener.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

import com.yandex.mobile.ads.nativeads.template.SizeConstraint;

public class ImageAppearance {
    public static class Builder {
        public Builder setWidthConstraint(SizeConstraint value) {
            return this;
        }

        public ImageAppearance build() {
            return new ImageAppearance();
        }
    }
}
