/*
 * Dagger subcomponent injecting UnloadActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.unload.detail.UnloadActivity;

import dagger.android.AndroidInjector;

public interface UnloadActivitySubcomponent extends AndroidInjector<UnloadActivity> {

    abstract class Builder extends AndroidInjector.Builder<UnloadActivity> {
    }

}
