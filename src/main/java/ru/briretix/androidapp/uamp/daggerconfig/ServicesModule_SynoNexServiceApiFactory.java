/*
 * Supplies a SynoNexServiceApi by taking a SynonexApiClient from its provider and handing it to
 * ServicesModule.synoNexServiceApi on every get() call, with no caching in this factory.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynonexApiClient;

public final class ServicesModule_SynoNexServiceApiFactory
    implements Factory<SynoNexServiceApi> {
  private final ServicesModule module;
  private final Provider<SynonexApiClient> synonexApiClientProvider;

  public ServicesModule_SynoNexServiceApiFactory(ServicesModule module,
      Provider<SynonexApiClient> synonexApiClientProvider) {
    // These checks run only with assertions enabled, so they do not guarantee non-null fields.
    assert module != null;
    this.module = module;
    assert synonexApiClientProvider != null;
    this.synonexApiClientProvider = synonexApiClientProvider;
  }

  @Override
  public SynoNexServiceApi get() {
    SynoNexServiceApi provided = module.synoNexServiceApi(synonexApiClientProvider.get());
    // A null from the module method becomes a NullPointerException, which keeps get() non-null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SynoNexServiceApi> create(ServicesModule module,
      Provider<SynonexApiClient> synonexApiClientProvider) {
    return new ServicesModule_SynoNexServiceApiFactory(module, synonexApiClientProvider);
  }
}
