/*
 * Supplies a GsonConverterFactory by asking ApiModule for one, built from the Gson that the given
 * provider returns at that moment. The constructor's null checks run only when assertions are
 * enabled with -ea.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiModule_GsonConverterFactoryFactory
    implements Factory<GsonConverterFactory> {
  private final ApiModule module;
  private final Provider<Gson> gsonProvider;

  public ApiModule_GsonConverterFactoryFactory(ApiModule module, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    // The provider is asked for a Gson on every get(); a null from the module becomes a
    // NullPointerException instead of reaching the caller.
    GsonConverterFactory provided = module.gsonConverterFactory(gsonProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GsonConverterFactory> create(ApiModule module,
      Provider<Gson> gsonProvider) {
    return new ApiModule_GsonConverterFactoryFactory(module, gsonProvider);
  }
}
