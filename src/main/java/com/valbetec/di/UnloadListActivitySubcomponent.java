/*
 * Dagger subcomponent that injects UnloadListActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.unload.UnloadListActivity;

import dagger.android.AndroidInjector;

public interface UnloadListActivitySubcomponent extends AndroidInjector<UnloadListActivity> {
    abstract class Builder extends AndroidInjector.Builder<UnloadListActivity> {
    }
}
