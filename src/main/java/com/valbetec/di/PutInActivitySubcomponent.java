/*
 * Dagger subcomponent injecting PutInActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.put.loading.PutInActivity;

import dagger.android.AndroidInjector;

public interface PutInActivitySubcomponent extends AndroidInjector<PutInActivity> {

    abstract class Builder extends AndroidInjector.Builder<PutInActivity> {}

}
