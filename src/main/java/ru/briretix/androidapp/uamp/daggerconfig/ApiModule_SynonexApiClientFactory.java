/*
 * Supplies the SynonexApiClient by handing ApiModule.synonexApiClient a GsonConverterFactory and
 * an OkHttpClient taken from their providers. The converter factory is fetched before the client,
 * because Java evaluates arguments left to right. Whether those objects are shared between calls
 * depends on the providers passed in.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynonexApiClient;

public final class ApiModule_SynonexApiClientFactory implements Factory<SynonexApiClient> {
  private final ApiModule module;
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_SynonexApiClientFactory(ApiModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert gsonConverterFactoryProvider != null;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public SynonexApiClient get() {
    SynonexApiClient provided =
        module.synonexApiClient(gsonConverterFactoryProvider.get(), clientProvider.get());
    // A null client from the module is refused here, so a caller never receives null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SynonexApiClient> create(ApiModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<OkHttpClient> clientProvider) {
    return new ApiModule_SynonexApiClientFactory(module, gsonConverterFactoryProvider, clientProvider);
  }
}
