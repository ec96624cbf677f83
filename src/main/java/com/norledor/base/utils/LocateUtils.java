package com.norledor.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class LocateUtils {

    /**
     * The device's country as an upper-case ISO 3166 alpha-2 code: the mobile network's country,
     * then the SIM's, then the country of the default locale. Null when none of them is known.
     */
    public static String getCountryCode(Context context) {
        String country = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            country = telephonyManager.getNetworkCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephonyManager.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(country) ? null : country.toUpperCase(Locale.US);
    }

}
