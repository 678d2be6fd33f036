/*
 * Supplies the networking singletons: one OkHttpClient with 5-second read and connect timeouts, a
 * Gson converter built from the injected Gson, and a Retrofit-backed SynonexApiClient that
 * combines both against the base URL given at construction.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynonexApiClient;

@dagger.Module
public class ApiModule {

    /**
     * Used for both the read and connect timeouts; the component hands the same client to the
     * covers service, the M3U parser and Picasso, so they get these limits too.
     */
    private static final int HTTP_TIMEOUT_SECONDS = 5;
    private Context context;
    private String synonexBaseUrl;


    public ApiModule(Context context, String synonexBaseUrl) {
        this.context = context;
        this.synonexBaseUrl = synonexBaseUrl;
    }


    @Provides
    @Singleton
    public OkHttpClient okHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    @Singleton
    public GsonConverterFactory gsonConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    @Provides
    @Singleton
    public SynonexApiClient synonexApiClient(GsonConverterFactory gsonConverterFactory, OkHttpClient client) {
        // Retrofit rejects a base URL whose path does not end in a slash, so the synonex_base_url
        // resource must end with one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(synonexBaseUrl)
                .addConverterFactory(gsonConverterFactory)
                .client(client)
                .build();
        // Retrofit generates the implementation of the SynonexApiClient interface; the component's
        // scoped provider makes this happen once.
        return retrofit.create(SynonexApiClient.class);
    }

}
