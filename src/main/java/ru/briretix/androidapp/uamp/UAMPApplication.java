/*
 * Builds the app-wide dependency graph once, when the process starts, and exposes it with the
 * application Context through static getters. onCreate reads the app id and the SynoNex base URL
 * from string resources and hands them to the modules before building the component. Because of
 * that, getAppContext and getAppComponent return null until onCreate has run.
 */
package ru.briretix.androidapp.uamp;

import android.app.Application;
import android.content.Context;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.daggerconfig.ApiModule;
import ru.briretix.androidapp.uamp.daggerconfig.AppComponent;
import ru.briretix.androidapp.uamp.daggerconfig.DaggerAppComponent;
import ru.briretix.androidapp.uamp.daggerconfig.GeneralModule;
import ru.briretix.androidapp.uamp.daggerconfig.PlayerModule;
import ru.briretix.androidapp.uamp.daggerconfig.PurchaseModule;
import ru.briretix.androidapp.uamp.daggerconfig.ServicesModule;

public class UAMPApplication extends Application {


    /**
     * Static so any class can reach the Context and component without holding the Application;
     * assigned only in onCreate.
     */
    private static Context appContext;
    private static String appId;
    private static String synoNexBaseUrl;
    private static AppComponent appComponent;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        appId = getString(R.string.app_id);
        synoNexBaseUrl = getString(R.string.synonex_base_url);

        // Each module receives this Application as its Context; the base URL goes only to
        // ApiModule, and the app id goes to both PurchaseModule and ServicesModule.
        appComponent = DaggerAppComponent.builder()
                .generalModule(new GeneralModule(this))
                .apiModule(new ApiModule(this, synoNexBaseUrl))
                .playerModule(new PlayerModule(this))
                .purchaseModule(new PurchaseModule(this, appId))
                .servicesModule(new ServicesModule(this, appId))
                .build();

    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}
