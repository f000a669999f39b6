/*
 * Dagger subcomponent that injects LogisticsFragment; its Builder receives the fragment through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.logistics.LogisticsFragment;

import dagger.android.AndroidInjector;

public interface LogisticsFragmentSubcomponent extends AndroidInjector<LogisticsFragment> {
    abstract class Builder extends AndroidInjector.Builder<LogisticsFragment> {
    }
}
