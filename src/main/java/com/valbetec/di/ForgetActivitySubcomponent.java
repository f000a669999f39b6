/*
 * Dagger subcomponent injecting ForgetActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.user.forget.ForgetActivity;

import dagger.android.AndroidInjector;

public interface ForgetActivitySubcomponent extends AndroidInjector<ForgetActivity> {

    abstract class Builder extends AndroidInjector.Builder<ForgetActivity> {}

}
