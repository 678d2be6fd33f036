/*
 * Declares the singleton-scoped Dagger graph assembled from the five modules. The three injet
 * methods fill the injected fields of the named activities, and getPlaylistService returns the
 * shared PlaylistService to other callers.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import dagger.Component;

import javax.inject.Singleton;

import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;
import ru.briretix.androidapp.uamp.ui.FullScreenPlayerActivity;
import ru.briretix.androidapp.uamp.ui.FullScreenProVersionInfoActivity;
import ru.briretix.androidapp.uamp.ui.StationPlayListActivity;

@Singleton
@Component(modules = {GeneralModule.class, ApiModule.class, PlayerModule.class, ServicesModule.class, PurchaseModule.class})
public interface AppComponent {

    void injet(FullScreenPlayerActivity fullScreenPlayerActivity);

    void injet(StationPlayListActivity stationPlayListActivity);

    void injet(FullScreenProVersionInfoActivity proVersionInfoActivity);

    PlaylistService getPlaylistService();
}
