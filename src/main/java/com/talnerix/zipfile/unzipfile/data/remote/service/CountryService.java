package com.talnerix.zipfile.unzipfile.data.remote.service;

import com.talnerix.zipfile.unzipfile.data.response.CountryResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * Retrofit service for the country lookup. The host is the base URL of the Retrofit instance that
 * creates it (with the Gson converter and the RxJava2 call adapter).
 */
public interface CountryService {

  /**
   * GETs "json" under the base URL: a JSON object with "countryCode". An HTTP error reaches the
   * subscriber as an error.
   */
  @GET("json")
  Observable<CountryResponse> getCountryObservable();
}
