/*
 * Wraps a CountryService and passes its country Observable through unchanged. getCountries needs
 * an instance built with a service through create or the one-argument constructor; the no-argument
 * constructor leaves the service null.
 */
package com.talnerix.zipfile.unzipfile.data.repository;

import com.talnerix.zipfile.unzipfile.data.remote.service.CountryService;
import com.talnerix.zipfile.unzipfile.data.response.CountryResponse;

import io.reactivex.Observable;

public class CountryRepository {

  private CountryService service;

  public static CountryRepository create(CountryService service) {
    return new CountryRepository(service);
  }

  public CountryRepository() { }

  public CountryRepository(CountryService service) {
    this.service = service;
  }

  public Observable<CountryResponse> getCountries() {
    return service.getCountryObservable();
  }
}
