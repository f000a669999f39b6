/*
 * Dagger subcomponent that injects QueryLoadFragment; its Builder receives the fragment through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.query.load.QueryLoadFragment;

import dagger.android.AndroidInjector;

public interface QueryLoadFragmentSubcomponent extends AndroidInjector<QueryLoadFragment> {
    abstract class Builder extends AndroidInjector.Builder<QueryLoadFragment> {
    }

}
