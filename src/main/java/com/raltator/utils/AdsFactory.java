/*
 * Builds an AdManager of type START_APP for an activity from the cached app configuration, with an
 * extra ad id of "1".
 */
package com.raltator.utils;

import android.app.Activity;

import com.norledor.base.appconfig.ads.AdManager;
import com.norledor.base.appconfig.country.AppConfig;
import com.norledor.base.appconfig.country.AppConfigHelper;

public class AdsFactory {

    public static AdManager createAdManager(Activity activity) {
        final AppConfig config = AppConfigHelper.getCachedConfig();
        // While BuildUtils.isEnabled() is false, the banner id, the interstitial id and the app id
        // are all passed as empty strings instead of the configured values.
        return new AdManager.Builder(activity)
                .setBannerAdUnitId(BuildUtils.isEnabled() ? config.getAdsBannerId() : "")
                .setInterstitialAdUnitId(BuildUtils.isEnabled() ? config.getAdsFullScreenId() : "")
                .setAppId(BuildUtils.isEnabled() ? "YOUR_START_APP_ID" : "")
                .setExtraAdId("1")
                .setAdsType(AdManager.AdsType.START_APP)
                .build();
    }
}
