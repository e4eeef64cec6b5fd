/*
 * Checks that the repository, built here over a Retrofit CountryService with Gson and RxJava2
 * adapters, turns a local MockWebServer's reply into Rx signals: one CountryResponse on success,
 * an HttpException on status 500. Each test gets a fresh server and queues its reply before
 * subscribing.
 */
package com.talnerix.zipfile.unzipfile.data.repository;

import static org.junit.Assert.assertEquals;

import com.talnerix.zipfile.unzipfile.data.remote.service.CountryService;
import com.talnerix.zipfile.unzipfile.data.response.CountryResponse;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class CountryRepositoryTest {

    private MockWebServer server;
    private CountryRepository repository;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system choose a free port; the base URL is read from the started server
        // below.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        CountryService service = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(CountryService.class);
        repository = CountryRepository.create(service);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getCountriesEmitsServedCountryCode() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"countryCode\":\"VN\",\"country\":\"Vietnam\"}"));
        TestObserver<CountryResponse> observer = repository.getCountries().test();
        // Blocks until completion or error, so the assertions see a finished stream whichever
        // thread the call runs on.
        observer.awaitTerminalEvent();
        observer.assertComplete().assertValueCount(1);
        assertEquals("VN", observer.values().get(0).getCountryCode());
        // The repository must request the path json relative to the base URL; takeRequest returns
        // what the server recorded.
        assertEquals("/json", server.takeRequest().getPath());
    }

    @Test
    public void getCountriesErrorResponseReachesSubscriberAsError() {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        TestObserver<CountryResponse> observer = repository.getCountries().test();
        observer.awaitTerminalEvent();
        // A non-2xx status makes the RxJava2 adapter signal HttpException instead of emitting a
        // parsed body.
        observer.assertNoValues().assertError(HttpException.class);
    }
}
