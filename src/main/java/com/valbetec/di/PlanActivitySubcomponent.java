/*
 * Dagger subcomponent injecting PlanActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.plan.PlanActivity;

import dagger.android.AndroidInjector;

public interface PlanActivitySubcomponent extends AndroidInjector<PlanActivity> {

    abstract class Builder extends AndroidInjector.Builder<PlanActivity> {
    }
}
