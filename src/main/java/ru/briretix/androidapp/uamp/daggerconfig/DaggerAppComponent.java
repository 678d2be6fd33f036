/*
 * Implements the component by wiring each provider to the providers it depends on, so each service
 * is created on its first get and reused afterwards. The Builder collects the five modules,
 * rejects null arguments at once and missing modules at build time, and the constructor then runs
 * initialize once to assign every provider and injector. The injet methods delegate to
 * per-activity members injectors, and getPlaylistService reads from the same scoped provider the
 * activities use.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

import ru.briretix.androidapp.uamp.service.billing.PurchaseProVersionService;
import ru.briretix.androidapp.uamp.service.covers.SongCoversService;
import ru.briretix.androidapp.uamp.service.player.M3UParser;
import ru.briretix.androidapp.uamp.service.player.RadioPlayer;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynonexApiClient;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;
import ru.briretix.androidapp.uamp.service.synonex.user.UserDataService;
import ru.briretix.androidapp.uamp.ui.FullScreenPlayerActivity;
import ru.briretix.androidapp.uamp.ui.FullScreenPlayerActivity_MembersInjector;
import ru.briretix.androidapp.uamp.ui.FullScreenProVersionInfoActivity;
import ru.briretix.androidapp.uamp.ui.FullScreenProVersionInfoActivity_MembersInjector;
import ru.briretix.androidapp.uamp.ui.StationPlayListActivity;
import ru.briretix.androidapp.uamp.ui.StationPlayListActivity_MembersInjector;

public final class DaggerAppComponent implements AppComponent {

  /**
   * Each Provider field is a factory wrapped in ScopedProvider, which caches the first result so
   * later get calls return the same instance.
   */
  private Provider<Gson> gsonProvider;
  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<SynonexApiClient> synonexApiClientProvider;
  private Provider<SynoNexServiceApi> synoNexServiceApiProvider;
  private Provider<ConfigService> configServiceProvider;
  private Provider<SongCoversService> songCoversServiceProvider;
  private Provider<PlaylistService> playlistServiceProvider;
  private Provider<M3UParser> m3UParserProvider;
  private Provider<RadioPlayer> radioPlayerProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<PurchaseProVersionService> purchaseServiceProvider;
  /**
   * Unlike the Provider fields, the members injectors are not wrapped in ScopedProvider.
   */
  private MembersInjector<FullScreenPlayerActivity> fullScreenPlayerActivityMembersInjector;
  private Provider<UserDataService> userDataServiceProvider;
  private MembersInjector<StationPlayListActivity> stationPlayListActivityMembersInjector;
  private MembersInjector<FullScreenProVersionInfoActivity>
      fullScreenProVersionInfoActivityMembersInjector;

  /**
   * Only Builder.build calls this, after checking that all five modules are set.
   */
  private DaggerAppComponent(Builder builder) {
    // Checked only when assertions are enabled; otherwise a null builder fails inside initialize
    // instead.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before a later line passes it to a factory,
   * because factories store the reference they receive. For example, moving configServiceProvider
   * below playlistServiceProvider would give PlaylistService's factory a null.
   */
  private void initialize(final Builder builder) {

    // Gson is shared by the converter factory, ConfigService and UserDataService, so all three see
    // one instance.
    this.gsonProvider =
        ScopedProvider.create(GeneralModule_GsonFactory.create(builder.generalModule));

    this.gsonConverterFactoryProvider =
        ScopedProvider.create(
            ApiModule_GsonConverterFactoryFactory.create(builder.apiModule, gsonProvider));

    // One OkHttpClient feeds Retrofit, the covers service, the M3U parser and Picasso.
    this.okHttpClientProvider =
        ScopedProvider.create(ApiModule_OkHttpClientFactory.create(builder.apiModule));

    this.synonexApiClientProvider =
        ScopedProvider.create(
            ApiModule_SynonexApiClientFactory.create(
                builder.apiModule, gsonConverterFactoryProvider, okHttpClientProvider));

    // The API wrapper around the Retrofit client is shared by the config, playlist and user-data
    // services.
    this.synoNexServiceApiProvider =
        ScopedProvider.create(
            ServicesModule_SynoNexServiceApiFactory.create(
                builder.servicesModule, synonexApiClientProvider));

    this.configServiceProvider =
        ScopedProvider.create(
            ServicesModule_ConfigServiceFactory.create(
                builder.servicesModule, gsonProvider, synoNexServiceApiProvider));

    this.songCoversServiceProvider =
        ScopedProvider.create(
            ServicesModule_SongCoversServiceFactory.create(
                builder.servicesModule, okHttpClientProvider));

    // PlaylistService depends on the config, covers and API providers, which is why all three are
    // assigned above.
    this.playlistServiceProvider =
        ScopedProvider.create(
            ServicesModule_PlaylistServiceFactory.create(
                builder.servicesModule,
                configServiceProvider,
                songCoversServiceProvider,
                synoNexServiceApiProvider));

    this.m3UParserProvider =
        ScopedProvider.create(
            PlayerModule_M3UParserFactory.create(builder.playerModule, okHttpClientProvider));

    // The player takes the scoped ConfigService and PlaylistService, so it and the activities hold
    // the same instances.
    this.radioPlayerProvider =
        ScopedProvider.create(
            PlayerModule_RadioPlayerFactory.create(
                builder.playerModule,
                configServiceProvider,
                playlistServiceProvider,
                m3UParserProvider));

    this.picassoProvider =
        ScopedProvider.create(
            GeneralModule_PicassoFactory.create(builder.generalModule, okHttpClientProvider));

    // Getting the purchase service first resolves ConfigService through its provider.
    this.purchaseServiceProvider =
        ScopedProvider.create(
            PurchaseModule_PurchaseServiceFactory.create(
                builder.purchaseModule, configServiceProvider));

    // The noOp injector passed first adds nothing; the full-screen player receives the radio
    // player, the playlist and config services, Picasso and the purchase service.
    this.fullScreenPlayerActivityMembersInjector =
        FullScreenPlayerActivity_MembersInjector.create(
            MembersInjectors.<FullScreenPlayerActivity>noOp(),
            radioPlayerProvider,
            playlistServiceProvider,
            configServiceProvider,
            picassoProvider,
            purchaseServiceProvider);

    // Only the playlist activity's injector uses this provider, so it is assigned just before that
    // injector.
    this.userDataServiceProvider =
        ScopedProvider.create(
            ServicesModule_UserDataServiceFactory.create(
                builder.servicesModule, synoNexServiceApiProvider, gsonProvider));

    // The playlist activity gets the playlist service, Picasso and the user-data service, not the
    // player or the purchase service.
    this.stationPlayListActivityMembersInjector =
        StationPlayListActivity_MembersInjector.create(
            MembersInjectors.<StationPlayListActivity>noOp(),
            playlistServiceProvider,
            picassoProvider,
            userDataServiceProvider);

    // Built from the same five providers as the full-screen player's injector, so both activities
    // share those singletons.
    this.fullScreenProVersionInfoActivityMembersInjector =
        FullScreenProVersionInfoActivity_MembersInjector.create(
            MembersInjectors.<FullScreenProVersionInfoActivity>noOp(),
            radioPlayerProvider,
            playlistServiceProvider,
            configServiceProvider,
            picassoProvider,
            purchaseServiceProvider);
  }

  @Override
  public void injet(FullScreenPlayerActivity activity) {
    // Must run before the activity reads its injected fields; repeated calls hand back the same
    // scoped instances.
    fullScreenPlayerActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injet(StationPlayListActivity stationPlayListActivity) {
    stationPlayListActivityMembersInjector.injectMembers(stationPlayListActivity);
  }

  @Override
  public void injet(FullScreenProVersionInfoActivity proVersionInfoActivity) {
    fullScreenProVersionInfoActivityMembersInjector.injectMembers(proVersionInfoActivity);
  }

  @Override
  public PlaylistService getPlaylistService() {
    // Each call returns the same PlaylistService, built on the first call or on the first
    // injection that needs it.
    return playlistServiceProvider.get();
  }

  /**
   * Setters reject null at once with NullPointerException, while build reports a module that was
   * never set with IllegalStateException.
   */
  public static final class Builder {
    private GeneralModule generalModule;
    private ApiModule apiModule;
    private PlayerModule playerModule;
    private ServicesModule servicesModule;
    private PurchaseModule purchaseModule;

    private Builder() {}

    /**
     * Checks run in a fixed order, so with several modules missing the message names the first
     * one; with none set it reports generalModule.
     */
    public AppComponent build() {
      if (generalModule == null) {
        throw new IllegalStateException("generalModule must be set");
      }
      if (apiModule == null) {
        throw new IllegalStateException("apiModule must be set");
      }
      if (playerModule == null) {
        throw new IllegalStateException("playerModule must be set");
      }
      if (servicesModule == null) {
        throw new IllegalStateException("servicesModule must be set");
      }
      if (purchaseModule == null) {
        throw new IllegalStateException("purchaseModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Calling a setter again replaces the earlier module.
     */
    public Builder generalModule(GeneralModule generalModule) {
      if (generalModule == null) {
        throw new NullPointerException("generalModule");
      }
      this.generalModule = generalModule;
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }

    public Builder playerModule(PlayerModule playerModule) {
      if (playerModule == null) {
        throw new NullPointerException("playerModule");
      }
      this.playerModule = playerModule;
      return this;
    }

    public Builder servicesModule(ServicesModule servicesModule) {
      if (servicesModule == null) {
        throw new NullPointerException("servicesModule");
      }
      this.servicesModule = servicesModule;
      return this;
    }

    public Builder purchaseModule(PurchaseModule purchaseModule) {
      if (purchaseModule == null) {
        throw new NullPointerException("purchaseModule");
      }
      this.purchaseModule = purchaseModule;
      return this;
    }
  }
}
