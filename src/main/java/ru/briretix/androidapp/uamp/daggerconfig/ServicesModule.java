/*
 * Supplies the SynoNex service layer on top of the Retrofit client: an API wrapper, then the
 * config, playlist and user-data services built on it, plus a cover lookup service. Dagger
 * resolves each method's arguments from the other singletons, so every service gets the same API
 * wrapper, and ConfigService and UserDataService share one Gson. PlaylistService combines the
 * config, covers and API services. The stored Context is passed to ConfigServiceImpl and
 * UserDataServiceImpl and is also used to read the spotify_base_url resource.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.service.covers.SongCoversService;
import ru.briretix.androidapp.uamp.service.covers.SpotifySongCoversServiceImpl;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigServiceImpl;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApiImpl;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynonexApiClient;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistServiceImpl;
import ru.briretix.androidapp.uamp.service.synonex.user.UserDataService;
import ru.briretix.androidapp.uamp.service.synonex.user.UserDataServiceImpl;

/**
 * Holds the Context and app id that were given at construction; appId reaches only
 * SynoNexServiceApiImpl.
 */
@dagger.Module
public class ServicesModule {

    private Context context;
    private String appId;

    public ServicesModule(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }


    /**
     * The covers service reuses the shared OkHttpClient, so the 5-second timeouts apply to its
     * requests; it searches at the spotify_base_url resource.
     */
    @Provides
    @Singleton
    public SongCoversService songCoversService(OkHttpClient okHttpClient) {
        return new SpotifySongCoversServiceImpl(okHttpClient, context.getString(R.string.spotify_base_url));
    }

    @Provides
    @Singleton
    public SynoNexServiceApi synoNexServiceApi(SynonexApiClient synonexApiClient) {
        // The singleton scope means the API wrapper is built once and shared by all three SynoNex
        // services below.
        return new SynoNexServiceApiImpl(synonexApiClient, appId);
    }

    @Provides
    @Singleton
    public ConfigService configService(Gson gson, SynoNexServiceApi synoNexServiceApi) {
        // ConfigService receives the Context in addition to Gson and the API wrapper.
        return new ConfigServiceImpl(gson, context, synoNexServiceApi);
    }

    @Provides
    @Singleton
    public PlaylistService playlistService(ConfigService configService,
                                           SongCoversService songCoversService,
                                           SynoNexServiceApi synoNexServiceApi) {
        // PlaylistService depends on ConfigService, so a dependency from ConfigService back to
        // PlaylistService would form a cycle that Dagger rejects when it builds the graph.
        return new PlaylistServiceImpl(configService, songCoversService, synoNexServiceApi);
    }

    @Provides
    @Singleton
    public UserDataService userDataService(SynoNexServiceApi synoNexServiceApi, Gson gson) {
        // UserDataServiceImpl receives the same API wrapper and Gson as ConfigService, with the
        // Context passed last.
        return new UserDataServiceImpl(synoNexServiceApi, gson, context);
    }
}
