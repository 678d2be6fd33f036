/*
 * Declares one Gson and one Picasso for injection; Picasso downloads through the OkHttpClient that
 * the graph supplies.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import android.content.Context;

import com.google.gson.Gson;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@dagger.Module
public class GeneralModule {

    /**
     * Context that Picasso.Builder needs, kept from construction.
     */
    private Context context;


    public GeneralModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public Gson gson() {
        return new Gson();
    }

    /**
     * Covers are loaded over the shared OkHttpClient.
     */
    @Provides
    @Singleton
    public Picasso picasso(OkHttpClient okHttpClient) {
        return new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(okHttpClient))
                .build();
    }
}
