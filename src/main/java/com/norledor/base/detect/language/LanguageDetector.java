/*
 * Reports whether the device's default locale language is listed for a country code. Each call
 * reads the countrylanguage raw resource as JSON and parses it with Gson into CountryLanguage
 * entries. It then looks for an entry whose country equals the code, ignoring case, and whose
 * languages contain the lowercased locale language. Any exception while reading, parsing or
 * matching is printed, and the result is false.
 */
package com.norledor.base.detect.language;

import android.content.Context;

import com.norledor.base.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class LanguageDetector {

    private Context context;
    private String countryCode;

    public LanguageDetector(Context context, String countryCode) {
        this.context = context;
        this.countryCode = countryCode;
    }

    public boolean isLanguageInCountry() {

        try {
            String language = Locale.getDefault().getLanguage().toLowerCase();

            InputStream is = context.getResources().openRawResource(R.raw.countrylanguage);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer);

            Type listType = new TypeToken<List<CountryLanguage>>() {
            }.getType();
            List<CountryLanguage> countryLanguages = new Gson().fromJson(json, listType);
            for (CountryLanguage countryLanguage : countryLanguages) {
                if (countryCode.equalsIgnoreCase(countryLanguage.getCountry())) {
                    // contains compares exactly, so language codes in the JSON must be lowercase
                    // to ever match.
                    if (countryLanguage.getLanguages().contains(language))
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }
}
