/*
 * Stand-in for the Yandex Mobile Ads SDK, an ad service that can't be had here: only the members
 * that Ads calls. No ad is ever served: every load answers "no ad" to its listener.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

public class NativeTemplateAppearance {
    public static class Builder {
        public Builder withBannerAppearance(BannerAppearance value) {
            return this;
        }

        public Builder withCallToActionAppearance(ButtonAppearance value) {
            return this;
        }

        public Builder withImageAppearance(ImageAppearance value) {
            return this;
        }

        public Builder withAgeAppearance(TextAppearance value) {
            return this;
        }

        public Builder withBodyAppearance(TextAppearance value) {
            return this;
        }

        public Builder withRatingAppearance(RatingAppearance value) {
            return this;
        }

        public Builder withTitleAppearance(TextAppearance value) {
            return this;
        }

        public NativeTemplateAppearance build() {
            return new NativeTemplateAppearance();
        }
    }
}
