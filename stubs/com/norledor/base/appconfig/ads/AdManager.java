/*
 * Stand-in for the project's ad manager (banner and full-screen ads). Ads are not rebuilt: this
 * loads nothing and shows nothing; the Builder takes the ids and the ads type and drops them.
 */
package com.norledor.base.appconfig.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdManager {

    public enum AdsType {
        START_APP
    }

    private AdManager() {
    }

    public void loadFullScreenAds(boolean showWhenLoaded) {
    }

    public void showFullScreenAd() {
    }

    public void loadBanner(FrameLayout container) {
    }

    public void destroyBanner() {
    }

    public static class Builder {

        public Builder(Activity activity) {
        }

        public Builder setBannerAdUnitId(String id) {
            return this;
        }

        public Builder setInterstitialAdUnitId(String id) {
            return this;
        }

        public Builder setAppId(String id) {
            return this;
        }

        public Builder setExtraAdId(String id) {
            return this;
        }

        public Builder setAdsType(AdsType type) {
            return this;
        }

        public AdManager build() {
            return new AdManager();
        }
    }
}
