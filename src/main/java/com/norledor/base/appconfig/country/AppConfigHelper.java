package com.norledor.base.appconfig.country;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norledor.base.detect.emulator.EmulatorDetector;
import com.norledor.base.detect.language.LanguageDetector;
import com.norledor.base.helper.HttpHelper;
import com.norledor.base.utils.LocateUtils;

/**
 * Fetches and caches the app config, and answers the gate: true opens the online part, false the
 * offline one. The config server's address is the setting playtube.config.url.
 */
public class AppConfigHelper {

    private static final String PREFERENCES = "app_config";
    private static final String KEY_CONFIG = "config";

    private static AppConfig cachedConfig;

    private final Context context;
    private final int disallowCodes;
    private final boolean language, emulator;

    private AppConfigHelper(Builder builder) {
        context = builder.context;
        disallowCodes = builder.disallowCodes;
        language = builder.language;
        emulator = builder.emulator;
    }

    /**
     * The config from the last fetch, or the defaults when there is none.
     */
    public static AppConfig getCachedConfig() {
        return cachedConfig != null ? cachedConfig : new AppConfig();
    }

    /**
     * Blocking, so it runs off the main thread. Refreshes the cached config, then gives false when
     * the device's country is in the disallowed list, or, with the checks turned on, when its
     * language is spoken in a disallowed country or it is an emulator.
     */
    public boolean a() {
        loadConfig();
        String country = LocateUtils.getCountryCode(context);
        for (String code : context.getResources().getStringArray(disallowCodes)) {
            if (code.equalsIgnoreCase(country)
                    || language && new LanguageDetector(context, code).isLanguageInCountry()) {
                return false;
            }
        }
        return !(emulator && EmulatorDetector.isEmulator());
    }

    private void loadConfig() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String json = HttpHelper.fetchBody(System.getProperty("playtube.config.url", ""));
        AppConfig config = parse(json);
        if (config != null) {
            preferences.edit().putString(KEY_CONFIG, json).apply();
        } else {
            config = parse(preferences.getString(KEY_CONFIG, null));
        }
        if (config != null) {
            cachedConfig = config;
        }
    }

    private static AppConfig parse(String json) {
        try {
            return new Gson().fromJson(json, AppConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class Builder {

        private final Context context;
        private int disallowCodes;
        private boolean language, emulator;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The config server's address in its encoded form. It is not read here; the address used
         * is the playtube.config.url setting.
         */
        public Builder a(String encodedUrl) {
            return this;
        }

        /**
         * A string-array resource of ISO country codes that get the offline part.
         */
        public Builder a(int disallowCodes) {
            this.disallowCodes = disallowCodes;
            return this;
        }

        /**
         * The three country sources (SIM, network, locale); LocateUtils reads them in turn.
         */
        public Builder a(boolean simCountry) {
            return this;
        }

        public Builder b(boolean networkCountry) {
            return this;
        }

        public Builder c(boolean localeCountry) {
            return this;
        }

        public Builder d(boolean language) {
            this.language = language;
            return this;
        }

        public Builder e(boolean emulator) {
            this.emulator = emulator;
            return this;
        }

        public AppConfigHelper a() {
            return new AppConfigHelper(this);
        }
    }
}
