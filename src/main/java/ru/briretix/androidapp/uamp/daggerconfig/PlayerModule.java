/*
 * Provides the playback singletons: an M3UParser that reuses the shared OkHttpClient, and a
 * RadioPlayer implemented by RadioPlayerImpl over the config service, the playlist service and
 * that parser.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import ru.briretix.androidapp.uamp.service.player.M3UParser;
import ru.briretix.androidapp.uamp.service.player.RadioPlayer;
import ru.briretix.androidapp.uamp.service.player.RadioPlayerImpl;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;

@dagger.Module
public class PlayerModule {

    private Context context;


    public PlayerModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public M3UParser m3UParser(OkHttpClient client) {
        return new M3UParser(client);
    }

    @Provides
    @Singleton
    public RadioPlayer radioPlayer(ConfigService configService, PlaylistService playlistService, M3UParser m3UParser) {
        // Dagger supplies all three arguments from their scoped providers, so the player shares
        // them with the activities.
        return new RadioPlayerImpl(configService, playlistService, m3UParser);
    }
}
