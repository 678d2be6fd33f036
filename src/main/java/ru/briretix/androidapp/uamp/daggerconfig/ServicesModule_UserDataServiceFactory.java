/*
 * Creates a UserDataService for dependency injection: each get() pulls a SynoNexServiceApi and a
 * Gson from their providers and passes both to ServicesModule.userDataService. The module and
 * providers are captured once in the constructor and reused by every call, and nothing is cached
 * here.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import ru.briretix.androidapp.uamp.service.synonex.user.UserDataService;

public final class ServicesModule_UserDataServiceFactory
    implements Factory<UserDataService> {
  private final ServicesModule module;
  private final Provider<SynoNexServiceApi> synoNexServiceApiProvider;
  private final Provider<Gson> gsonProvider;

  public ServicesModule_UserDataServiceFactory(ServicesModule module,
      Provider<SynoNexServiceApi> synoNexServiceApiProvider,
      Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert synoNexServiceApiProvider != null;
    this.synoNexServiceApiProvider = synoNexServiceApiProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UserDataService get() {
    // The API provider is queried before the Gson provider, so an exception from the first stops
    // the second from being called.
    UserDataService provided = module.userDataService(synoNexServiceApiProvider.get(), gsonProvider.get());
    // Rejects a null service with a NullPointerException instead of returning it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as the constructor, typed as the Factory interface.
   */
  public static Factory<UserDataService> create(ServicesModule module,
      Provider<SynoNexServiceApi> synoNexServiceApiProvider,
      Provider<Gson> gsonProvider) {
    return new ServicesModule_UserDataServiceFactory(module, synoNexServiceApiProvider, gsonProvider);
  }
}
