/*
 * Gson target for one JSON entry, mapping its "country" string and its "languages" string array;
 * the fields are only read through getters.
 */
package com.norledor.base.detect.language;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryLanguage {
    @SerializedName(value = "country")
    private String country;
    @SerializedName(value = "languages")
    private List<String> languages;

    public String getCountry() {
        return country;
    }

    public List<String> getLanguages() {
        return languages;
    }
}
