/*
 * Dagger subcomponent injecting PutActivity; its Builder takes the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.put.PutActivity;

import dagger.android.AndroidInjector;

public interface PutActivitySubcomponent extends AndroidInjector<PutActivity> {

    abstract class Builder extends AndroidInjector.Builder<PutActivity> {}
}
