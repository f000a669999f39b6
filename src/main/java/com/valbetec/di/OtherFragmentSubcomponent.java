/*
 * Dagger subcomponent injecting OtherFragment; its Builder receives the fragment through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.other.OtherFragment;

import dagger.android.AndroidInjector;

public interface OtherFragmentSubcomponent  extends AndroidInjector<OtherFragment> {
    abstract class Builder extends AndroidInjector.Builder<OtherFragment> {
    }

}
