/*
 * Root Dagger injector for App; its Builder takes the App instance before build creates the
 * component.
 */
package com.valbetec.di;

import com.valbetec.App;

import dagger.android.AndroidInjector;

public interface AppComponent extends AndroidInjector<App> {

    interface Builder {

        Builder application(App application);

        AppComponent build();
    }

    public void inject(App app);
}
