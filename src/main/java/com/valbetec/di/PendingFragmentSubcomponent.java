/*
 * Dagger subcomponent injecting PendingFragment; its Builder receives the fragment through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.pending.PendingFragment;

import dagger.android.AndroidInjector;

public interface PendingFragmentSubcomponent  extends AndroidInjector<PendingFragment> {
    abstract class Builder extends AndroidInjector.Builder<PendingFragment> {
    }

}
