/*
 * Supplies Picasso by passing the OkHttpClient from its provider to GeneralModule.picasso(). The
 * constructor's null checks take effect only when assertions are enabled.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GeneralModule_PicassoFactory implements Factory<Picasso> {
  private final GeneralModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public GeneralModule_PicassoFactory(GeneralModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {
    // The client is fetched anew on every get(); a null Picasso from the module throws
    // NullPointerException.
    Picasso provided = module.picasso(okHttpClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Picasso> create(GeneralModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new GeneralModule_PicassoFactory(module, okHttpClientProvider);
  }
}
