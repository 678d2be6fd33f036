/*
 * Dagger factory that builds a RadioPlayer by pulling the config service, playlist service and M3U
 * parser from their providers and passing them to PlayerModule.radioPlayer. It keeps no instance
 * itself; the component wraps it in ScopedProvider, and that wrapper is what makes the player a
 * singleton. A null from the module is turned into a NullPointerException rather than returned.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.briretix.androidapp.uamp.service.player.M3UParser;
import ru.briretix.androidapp.uamp.service.player.RadioPlayer;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;

public final class PlayerModule_RadioPlayerFactory implements Factory<RadioPlayer> {
  private final PlayerModule module;
  private final Provider<ConfigService> configServiceProvider;
  private final Provider<PlaylistService> playlistServiceProvider;
  private final Provider<M3UParser> m3UParserProvider;

  public PlayerModule_RadioPlayerFactory(
      PlayerModule module,
      Provider<ConfigService> configServiceProvider,
      Provider<PlaylistService> playlistServiceProvider,
      Provider<M3UParser> m3UParserProvider) {
    // These asserts run only with assertions enabled; without them a null provider is stored and
    // fails with a NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
    assert playlistServiceProvider != null;
    this.playlistServiceProvider = playlistServiceProvider;
    assert m3UParserProvider != null;
    this.m3UParserProvider = m3UParserProvider;
  }

  @Override
  public RadioPlayer get() {
    // Each get calls the module again and builds a new RadioPlayer, so callers must go through the
    // scoped provider to share one.
    RadioPlayer provided =
        module.radioPlayer(
            configServiceProvider.get(), playlistServiceProvider.get(), m3UParserProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RadioPlayer> create(
      PlayerModule module,
      Provider<ConfigService> configServiceProvider,
      Provider<PlaylistService> playlistServiceProvider,
      Provider<M3UParser> m3UParserProvider) {
    return new PlayerModule_RadioPlayerFactory(
        module, configServiceProvider, playlistServiceProvider, m3UParserProvider);
  }
}
