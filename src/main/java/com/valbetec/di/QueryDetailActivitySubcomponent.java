/*
 * Dagger subcomponent that injects QueryDetailActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.query.detail.QueryDetailActivity;

import dagger.android.AndroidInjector;

public interface QueryDetailActivitySubcomponent extends AndroidInjector<QueryDetailActivity> {

    abstract class Builder extends AndroidInjector.Builder<QueryDetailActivity> {}

}
