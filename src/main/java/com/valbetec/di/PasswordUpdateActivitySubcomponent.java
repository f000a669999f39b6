/*
 * Dagger subcomponent that injects PasswordUpdateActivity; its Builder receives the activity
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.password.PasswordUpdateActivity;

import dagger.android.AndroidInjector;

public interface PasswordUpdateActivitySubcomponent extends AndroidInjector<PasswordUpdateActivity> {
    abstract class Builder extends AndroidInjector.Builder<PasswordUpdateActivity> {
    }
}
