package com.eldevik.framework;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Members injection of {@link BaseApplication}, called by the Dagger component.
 */
public final class AppInjection {

    private AppInjection() {
    }

    public static void injectActivities(BaseApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }

    public static void injectFragments(BaseApplication instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentInjector = fragmentInjector;
    }
}
