/*
 * Dagger subcomponent injecting LoginActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.user.login.LoginActivity;

import dagger.android.AndroidInjector;

public interface LoginActivitySubcomponent  extends AndroidInjector<LoginActivity> {
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {
    }

}
