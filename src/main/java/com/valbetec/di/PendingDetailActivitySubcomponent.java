/*
 * Dagger subcomponent that injects PendingDetailActivity; its Builder receives the activity
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.pending.detail.PendingDetailActivity;

import dagger.android.AndroidInjector;

public interface PendingDetailActivitySubcomponent extends AndroidInjector<PendingDetailActivity> {

    abstract class Builder extends AndroidInjector.Builder<PendingDetailActivity> {
    }
}
