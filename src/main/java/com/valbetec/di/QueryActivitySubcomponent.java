/*
 * Dagger subcomponent injecting QueryActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.query.QueryActivity;

import dagger.android.AndroidInjector;

public interface QueryActivitySubcomponent  extends AndroidInjector<QueryActivity> {

    abstract class Builder extends AndroidInjector.Builder<QueryActivity> {}

}
