/*
 * Dagger subcomponent injecting TemplateActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.template.TemplateActivity;

import dagger.android.AndroidInjector;

public interface TemplateActivitySubcomponent extends AndroidInjector<TemplateActivity> {
    abstract class Builder extends AndroidInjector.Builder<TemplateActivity> {
    }
}
