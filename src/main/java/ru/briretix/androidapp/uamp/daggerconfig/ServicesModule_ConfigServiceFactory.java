/*
 * Dagger factory for ConfigService: get resolves Gson and then the SynoNexServiceApi from their
 * providers and passes them to ServicesModule.configService. It keeps no instance, so caching
 * comes from the ScopedProvider around it in the component, and a null result becomes a
 * NullPointerException.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;

public final class ServicesModule_ConfigServiceFactory implements Factory<ConfigService> {
    private final ServicesModule module;
    private final Provider<Gson> gsonProvider;
    private final Provider<SynoNexServiceApi> synoNexServiceApiProvider;

    public ServicesModule_ConfigServiceFactory(
            ServicesModule module,
            Provider<Gson> gsonProvider,
            Provider<SynoNexServiceApi> synoNexServiceApiProvider) {
        // Checked only with assertions enabled; without them a null provider fails on the first
        // get.
        assert module != null;
        this.module = module;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert synoNexServiceApiProvider != null;
        this.synoNexServiceApiProvider = synoNexServiceApiProvider;
    }

    @Override
    public ConfigService get() {
        // On first use, resolving the API provider also builds the Retrofit client, the
        // OkHttpClient and the Gson converter it depends on.
        ConfigService provided =
                module.configService(gsonProvider.get(), synoNexServiceApiProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ConfigService> create(
            ServicesModule module,
            Provider<Gson> gsonProvider,
            Provider<SynoNexServiceApi> synoNexServiceApiProvider) {
        return new ServicesModule_ConfigServiceFactory(module, gsonProvider, synoNexServiceApiProvider);
    }
}
