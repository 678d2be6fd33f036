/*
 * Dagger factory for PurchaseProVersionService: each get fetches ConfigService from its provider
 * and calls PurchaseModule.purchaseService. It would therefore build a new service and
 * BillingProcessor on every call if the component did not wrap it in ScopedProvider.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.briretix.androidapp.uamp.service.billing.PurchaseProVersionService;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;

public final class PurchaseModule_PurchaseServiceFactory
        implements Factory<PurchaseProVersionService> {
    private final PurchaseModule module;
    private final Provider<ConfigService> configServiceProvider;

    public PurchaseModule_PurchaseServiceFactory(
            PurchaseModule module, Provider<ConfigService> configServiceProvider) {
        // Checked only with assertions enabled; a null stored here fails on the first get.
        assert module != null;
        this.module = module;
        assert configServiceProvider != null;
        this.configServiceProvider = configServiceProvider;
    }

    @Override
    public PurchaseProVersionService get() {
        // Resolving ConfigService here may build it, and the API client behind it, on first use.
        PurchaseProVersionService provided =
                module.purchaseService(configServiceProvider.get());
        // A null from the module fails here instead of reaching an injected field.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PurchaseProVersionService> create(
            PurchaseModule module, Provider<ConfigService> configServiceProvider) {
        return new PurchaseModule_PurchaseServiceFactory(module, configServiceProvider);
    }
}
