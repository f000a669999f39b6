package com.eldevik.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * Application base of the library: keeps the static instance used as a Context by singletons and
 * OkHttp interceptors, and hosts the dagger-android injectors. It builds no component itself; the
 * subclass builds its component in onCreate and injects itself, which stores the two dispatchers
 * through {@link AppInjection}.
 */
public class BaseApplication extends Application implements HasAndroidInjector {

    private static BaseApplication instance;

    DispatchingAndroidInjector<Activity> activityInjector;

    DispatchingAndroidInjector<Fragment> fragmentInjector;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * The instance is set here, before onCreate and before any ContentProvider starts.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    /**
     * Activities go to the activity dispatcher, androidx fragments to the fragment one.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return new AndroidInjector<Object>() {
            @Override
            public void inject(Object target) {
                if (target instanceof Activity) {
                    activityInjector.inject((Activity) target);
                } else if (target instanceof Fragment) {
                    fragmentInjector.inject((Fragment) target);
                } else {
                    throw new IllegalArgumentException("No injector for " + target.getClass().getName());
                }
            }
        };
    }
}
