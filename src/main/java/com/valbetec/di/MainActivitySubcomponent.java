/*
 * Dagger subcomponent injecting MainActivity; its Builder takes the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.main.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent  extends AndroidInjector<MainActivity> {

    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}

}
