/*
 * Stand-in for the Yandex Mobile Ads SDK, an ad service that can't be had here: only the members
 * that Ads calls. No ad is ever served: every load answers "no ad" to its listener.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

public class ButtonAppearance {
    public static class Builder {
        public Builder setTextAppearance(TextAppearance value) {
            return this;
        }

        public Builder setNormalColor(int value) {
            return this;
        }

        public Builder setPressedColor(int value) {
            return this;
        }

        public Builder setBorderColor(int value) {
            return this;
        }

        public Builder setBorderWidth(float value) {
            return this;
        }

        public ButtonAppearance build() {
            return new ButtonAppearance();
        }
    }
}
