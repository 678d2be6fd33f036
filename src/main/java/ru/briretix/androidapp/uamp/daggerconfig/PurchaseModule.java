/*
 * Builds the pro-version purchase service together with its BillingProcessor, which need each
 * other.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;

import dagger.Provides;

import javax.inject.Singleton;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.service.billing.PurchaseProVersionService;
import ru.briretix.androidapp.uamp.service.billing.PurchaseProVersionServiceImpl;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;

@dagger.Module
public class PurchaseModule {

    private Context context;
    private String appId;


    public PurchaseModule(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }


    @Provides
    @Singleton
    public PurchaseProVersionService purchaseService(ConfigService configService) {
        // The license key comes from the public_key string resource, read through the stored
        // Context.
        String licenseKey = context.getString(R.string.public_key);
        PurchaseProVersionServiceImpl purchaseService = new PurchaseProVersionServiceImpl(appId);
        // The service is constructed first and passed to the BillingProcessor as its billing
        // handler. It then receives the processor through setBillingProcessor, so the link is
        // complete only once this method returns.
        BillingProcessor billingProcessor = new BillingProcessor(context, licenseKey, purchaseService);
        purchaseService.setBillingProcessor(billingProcessor);
        return purchaseService;
    }
}
