/*
 * Dagger subcomponent that injects RegisterActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.user.register.RegisterActivity;

import dagger.android.AndroidInjector;

public interface RegisterActivitySubcomponent extends AndroidInjector<RegisterActivity> {

    abstract class Builder extends AndroidInjector.Builder<RegisterActivity> {}

}
