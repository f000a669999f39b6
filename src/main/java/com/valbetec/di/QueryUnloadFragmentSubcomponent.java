/*
 * Dagger subcomponent that injects QueryUnloadFragment; its Builder receives the fragment through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.query.unload.QueryUnloadFragment;

import dagger.android.AndroidInjector;

public interface QueryUnloadFragmentSubcomponent extends AndroidInjector<QueryUnloadFragment> {
    abstract class Builder extends AndroidInjector.Builder<QueryUnloadFragment> {
    }

}
