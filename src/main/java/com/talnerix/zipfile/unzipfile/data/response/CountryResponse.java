/*
 * Gson target for a JSON object whose countryCode value is read through the getter; a missing key
 * leaves it null.
 */
package com.talnerix.zipfile.unzipfile.data.response;

import com.google.gson.annotations.SerializedName;

public class CountryResponse {

    @SerializedName("countryCode") private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
