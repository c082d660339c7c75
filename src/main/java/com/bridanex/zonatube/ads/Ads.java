/*
 * Central static holder for in-app advertising built on the Yandex Mobile Ads SDK: boolean
 * switches gate each ad format, and ad unit ids feed the loaders. Interstitials follow a
 * load-then-show cycle: loadInter stores a loaded ad in a shared static field, and showInter,
 * throttled by a call counter, shows it and then reloads once it is dismissed. Banner and native
 * ads are loaded straight into a caller-supplied RelativeLayout, which is emptied first; for
 * native ads it is also shown or hidden depending on the load result. Because all state is static,
 * every caller shares the same switches, counter and pending interstitial.
 */
package com.bridanex.zonatube.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bridanex.zonatube.tools.Tools;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;
import com.yandex.mobile.ads.nativeads.template.SizeConstraint;
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.ImageAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.RatingAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance;

public class Ads {
    /**
     * Master switch isAds plus per-format switches; every load and show method checks isAds
     * together with its own format flag before doing any work.
     */
    public static boolean
            isAds = true,
            isYandex = true,
            isBanner = true,
            isInter = true,
            isOpen = true;

    /**
     * When true, the load methods overwrite the matching ad unit id field with a demo unit id, and
     * the change lasts for the rest of the process.
     */
    public static boolean isTestAds = false;

    /**
     * Off by default, so loadNativeAds only empties its container unless this is set to true
     * before the call.
     */
    public static boolean isNative = false;

    /**
     * Ad unit ids read at request time by the loaders; the test switch can replace them in place.
     */
    public static String yandexBannerId = "YANDEX_BANNER_AD_UNIT_ID";
    public static String yandexInterId = "YANDEX_INTERSTITIAL_AD_UNIT_ID";
    public static String yandexNativerId = "YANDEX_NATIVE_AD_UNIT_ID";
    public static String yandexRewardId = "YANDEX_REWARDED_AD_UNIT_ID";
    public static String yandexOpenId = "YANDEX_APP_OPEN_AD_UNIT_ID";

    public static InterstitialAdLoader interstitialAdLoader;
    /**
     * Shared between loadInter, which fills it when a load succeeds, and showInter, which shows it
     * and clears it after dismissal; null means nothing is ready to show.
     */
    public static InterstitialAd interstitialYandexAd;
    public static AppOpenAdLoader appOpenAdLoader;
    public static AppOpenAd mAppOpenAd;
    /**
     * Built once during class initialisation from the value yandexOpenId holds at that moment, so
     * later changes to yandexOpenId do not reach this configuration.
     */
    public static AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(yandexOpenId).build();

    /**
     * counter counts showInter calls since the last show attempt; interInterval is the value
     * counter must reach before an ad is attempted.
     */
    public static int counter = 0;
    public static int interInterval = 3;

    /**
     * Does nothing when no app open ad is held, and leaves the reference in place after showing.
     */
    public static void showAppOpenAd(AppCompatActivity activity) {
        if (mAppOpenAd != null)
            mAppOpenAd.show(activity);
    }

    /**
     * Detaching the listener before dropping the reference stops the released ad from delivering
     * further callbacks into this class.
     */
    public static void clearAppOpenAd() {
        if (mAppOpenAd != null) {
            mAppOpenAd.setAdEventListener(null);
            mAppOpenAd = null;
        }
    }
    /**
     * Throttles interstitials by call count. With counter at 0 and interInterval at 3, the first
     * three calls only raise counter to 1, 2 and 3, and the fourth call attempts a show and resets
     * counter to 0, so an ad appears on at most every fourth call.
     */
    public static void showInter(final AppCompatActivity activity) {
        if (isAds && isInter) {
            if (counter == interInterval) {
                if (isYandex) {
                    // If no ad has loaded yet, this attempt is skipped silently, but counter is
                    // still reset below, so the next chance comes only after another full
                    // interval.
                    if (interstitialYandexAd != null) {

                        interstitialYandexAd.setAdEventListener(new InterstitialAdEventListener() {
                            @Override
                            public void onAdShown() {

                            }

                            @Override
                            public void onAdFailedToShow(@NonNull AdError adError) {

                            }

                            // A shown interstitial is single-use, so the reference is released
                            // here and a fresh load is started for the next interval.
                            @Override
                            public void onAdDismissed() {
                                // Clean resources after Ad's been dismissed
                                if (interstitialYandexAd != null) {
                                    interstitialYandexAd.setAdEventListener(null);
                                    interstitialYandexAd = null;
                                }
                                loadInter(activity);
                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdImpression(@Nullable ImpressionData impressionData) {

                            }
                        });
                        interstitialYandexAd.show(activity);
                    }
                }
                // Reset happens whether or not an ad was actually shown.
                counter = 0;
            } else {
                counter++;
            }
        }
    }

    /**
     * Starts an asynchronous interstitial load whose result arrives in the listener and is parked
     * in interstitialYandexAd for showInter. A new loader replaces the previous one on every call.
     */
    public static void loadInter(AppCompatActivity activity) {
        if(isAds && isInter){
            if(isTestAds) yandexInterId = "demo-interstitial-yandex";
            if(isYandex){
                interstitialAdLoader = new InterstitialAdLoader(activity);
                interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                       // Overwrites any ad still waiting, so only the most recent successful load
                       // is shown.
                       interstitialYandexAd = interstitialAd;
                        Tools.getLogCat("inter banner onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
                        // On failure the field keeps its previous value and no retry is scheduled
                        // here; the next load happens only when loadInter is called again.
                        Tools.getLogCat("inter banner onAdFailedToLoad");

                    }
                });
                if (interstitialAdLoader != null) {
                    AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(yandexInterId).build();
                    interstitialAdLoader.loadAd(adRequestConfiguration);
                }
            }
        }
    }

    /**
     * Replaces whatever the container holds with a new sticky banner that is sized to the
     * container and requested immediately.
     */
    public static void loadBannerAd(Context context, RelativeLayout adContainer){
        if(isAds && isBanner){
            if(isTestAds) yandexBannerId = "demo-banner-yandex";
            adContainer.removeAllViews();
            if(isYandex){
                adContainer.removeAllViews();
                BannerAdView adView = new BannerAdView(context);
                adView.setAdUnitId(yandexBannerId);
                // The size is computed before the view is added, so it uses the container's
                // current width or the screen-width fallback in getAdSize.
                adView.setAdSize(getAdSize(context, adContainer));
                adContainer.addView(adView);
                final AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }
    }

    private static int getWidth(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        return (int) (widthPixels / density);
    }

    /**
     * Converts the container width from pixels to density-independent units for a sticky banner.
     * Example: an unmeasured container reports 0, so on a 1080-pixel-wide screen with density 2.75
     * the width becomes 1080 / 2.75 = 392.7, which rounds to 393.
     */
    public static BannerAdSize getAdSize(final Context context, final RelativeLayout adContainer) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final int adWidthPixels = adContainer.getWidth();
        // Fall back to the screen width when the container is not laid out yet
        final int width = adWidthPixels == 0 ? displayMetrics.widthPixels : adWidthPixels;
        // Integer pixels divided by the float density give a float, and Math.round of a float
        // returns an int, as stickySize expects.
        return BannerAdSize.stickySize(context, Math.round(width / displayMetrics.density));
    }

    /**
     * Requests one native ad and, on success, renders it in a template banner added to the given
     * container, which is made visible; on failure the container is hidden.
     */
    public static void loadNativeAds(Context context, final RelativeLayout relativeLayout){
        // This runs before the switch check, so the container is emptied even when native ads are
        // disabled.
        relativeLayout.removeAllViews();
        if(isAds && isNative){
            if(isTestAds) yandexNativerId = "demo-native-app-yandex";
            if(isYandex){
                // Turns on the SDK's visible debug error indicator for every native load made
                // through this method.
                MobileAds.enableDebugErrorIndicator(true);
                final NativeAdLoader nativeAdLoader = new NativeAdLoader(context);
                // Creating a listener for loading ad data.
                nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
                    @Override
                    public void onAdLoaded(@NonNull final NativeAd nativeAd) {
                            Tools.getLogCat("native onAdLoaded");
                            NativeTemplateAppearance appearance = createNativeBannerViewAppearance();
                            NativeBannerView  nativeBannerView = new NativeBannerView(context);
                            nativeBannerView.applyAppearance(appearance);
                            nativeBannerView.setAd(nativeAd);
                            relativeLayout.addView(nativeBannerView);
                            // Visibility is set only after the view is added, so the container
                            // never shows while it is still empty.
                            relativeLayout.setVisibility(RelativeLayout.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
                        // GONE rather than INVISIBLE, so the empty container takes up no layout
                        // space.
                        relativeLayout.setVisibility(RelativeLayout.GONE);
                        Tools.getLogCat("native onAdFailedToLoad");
                    }
                });
                final NativeAdRequestConfiguration nativeAdRequestConfiguration =
                        new NativeAdRequestConfiguration.Builder(yandexNativerId).build();
                nativeAdLoader.loadAd(nativeAdRequestConfiguration);
            }
        }
    }

    /**
     * Builds the template styling for native banners: a yellow border, a transparent
     * call-to-action button with a blue border and text that turns gray when pressed, a fixed
     * image width of 40, gray age and body text at size 10, cyan rating stars, and a black title
     * at size 12.
     */
    private static NativeTemplateAppearance createNativeBannerViewAppearance(){
        return new NativeTemplateAppearance.Builder()
                .withBannerAppearance(
                        new BannerAppearance.Builder()
                                .setBorderColor(Color.YELLOW)
                                .build()
                )
                .withCallToActionAppearance(
                        new ButtonAppearance.Builder()
                                .setTextAppearance(
                                        new TextAppearance.Builder()
                                                .setTextColor(Color.BLUE)
                                                .setTextSize(12)
                                                .build()
                                )
                                .setNormalColor(Color.TRANSPARENT)
                                .setPressedColor(Color.GRAY)
                                .setBorderColor(Color.BLUE)
                                .setBorderWidth(1)
                                .build()
                )
                .withImageAppearance(
                        new ImageAppearance.Builder()
                                .setWidthConstraint(
                                        new SizeConstraint(
                                                SizeConstraint.SizeConstraintType.FIXED,
                                                40
                                        )
                                )
                                .build()
                )
                .withAgeAppearance(
                        new TextAppearance.Builder()
                                .setTextColor(Color.GRAY)
                                .setTextSize(10)
                                .build()
                )

                .withBodyAppearance(
                        new TextAppearance.Builder()
                                .setTextColor(Color.GRAY)
                                .setTextSize(10)
                                .build()
                )
                .withRatingAppearance(
                        new RatingAppearance.Builder()
                                .setProgressStarColor(Color.CYAN)
                                .build()
                )
                .withTitleAppearance(
                        new TextAppearance.Builder()
                                .setTextColor(Color.BLACK)
                                .setTextSize(12)
                                .build()
                )
                .build();
    }

}
