/*
 * Supplies the SongCoversService by passing the OkHttpClient from its provider to
 * ServicesModule.songCoversService(). The assertions in the constructor check for null only when
 * assertions are switched on.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.briretix.androidapp.uamp.service.covers.SongCoversService;

public final class ServicesModule_SongCoversServiceFactory
    implements Factory<SongCoversService> {
  private final ServicesModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ServicesModule_SongCoversServiceFactory(ServicesModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public SongCoversService get() {
    // Each get() fetches the client again, and a null service from the module is turned into a
    // NullPointerException rather than returned.
    SongCoversService provided = module.songCoversService(okHttpClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SongCoversService> create(ServicesModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ServicesModule_SongCoversServiceFactory(module, okHttpClientProvider);
  }
}
