/*
 * Supplies the M3UParser by passing the OkHttpClient from its provider to
 * PlayerModule.m3UParser(). The null checks in the constructor take effect only with assertions
 * enabled.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.briretix.androidapp.uamp.service.player.M3UParser;

public final class PlayerModule_M3UParserFactory implements Factory<M3UParser> {
  private final PlayerModule module;
  private final Provider<OkHttpClient> clientProvider;

  public PlayerModule_M3UParserFactory(PlayerModule module,
      Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public M3UParser get() {
    // The client is fetched on every get(); a null parser from the module throws
    // NullPointerException.
    M3UParser provided = module.m3UParser(clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<M3UParser> create(PlayerModule module,
      Provider<OkHttpClient> clientProvider) {
    return new PlayerModule_M3UParserFactory(module, clientProvider);
  }
}
