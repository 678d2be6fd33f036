/*
 * Supplies an OkHttpClient by calling ApiModule.okHttpClient() on each get(); a null result throws
 * NullPointerException.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class ApiModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_OkHttpClientFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided = module.okHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static form of the constructor, taking the same module.
   */
  public static Factory<OkHttpClient> create(ApiModule module) {
    return new ApiModule_OkHttpClientFactory(module);
  }
}
