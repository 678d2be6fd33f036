/*
 * Builds a PlaylistService on each get() call by pulling a ConfigService, a SongCoversService and
 * a SynoNexServiceApi from their providers and passing them to ServicesModule.playlistService. The
 * module and the three providers are fixed at construction and shared by every call, and get()
 * itself caches nothing, so each call asks the module again.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.briretix.androidapp.uamp.service.covers.SongCoversService;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;

public final class ServicesModule_PlaylistServiceFactory
    implements Factory<PlaylistService> {
  private final ServicesModule module;
  private final Provider<ConfigService> configServiceProvider;
  private final Provider<SongCoversService> songCoversServiceProvider;
  private final Provider<SynoNexServiceApi> synoNexServiceApiProvider;

  public ServicesModule_PlaylistServiceFactory(ServicesModule module,
      Provider<ConfigService> configServiceProvider,
      Provider<SongCoversService> songCoversServiceProvider,
      Provider<SynoNexServiceApi> synoNexServiceApiProvider) {
    // These asserts reject null arguments only when Java assertions are enabled; otherwise a null
    // provider shows up later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
    assert songCoversServiceProvider != null;
    this.songCoversServiceProvider = songCoversServiceProvider;
    assert synoNexServiceApiProvider != null;
    this.synoNexServiceApiProvider = synoNexServiceApiProvider;
  }

  @Override
  public PlaylistService get() {
    // Providers are read in argument order (config, covers, then API), so an exception from any of
    // them propagates before the module method runs.
    PlaylistService provided = module.playlistService(configServiceProvider.get(), songCoversServiceProvider.get(), synoNexServiceApiProvider.get());
    // A null result becomes an immediate NullPointerException, so callers of get() never receive
    // null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to the constructor, but returned as the Factory interface type.
   */
  public static Factory<PlaylistService> create(ServicesModule module,
      Provider<ConfigService> configServiceProvider,
      Provider<SongCoversService> songCoversServiceProvider,
      Provider<SynoNexServiceApi> synoNexServiceApiProvider) {
    return new ServicesModule_PlaylistServiceFactory(module, configServiceProvider, songCoversServiceProvider, synoNexServiceApiProvider);
  }
}
