/*
 * Dagger subcomponent injecting ReviewActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.put.review.ReviewActivity;

import dagger.android.AndroidInjector;

public interface ReviewActivitySubcomponent extends AndroidInjector<ReviewActivity>{

    abstract class Builder extends AndroidInjector.Builder<ReviewActivity> {}
}
