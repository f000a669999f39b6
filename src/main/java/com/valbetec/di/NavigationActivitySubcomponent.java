/*
 * Dagger subcomponent that injects NavigationActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.nav.NavigationActivity;

import dagger.android.AndroidInjector;

public interface NavigationActivitySubcomponent extends AndroidInjector<NavigationActivity> {


    abstract class Builder extends AndroidInjector.Builder<NavigationActivity> {
    }

}
