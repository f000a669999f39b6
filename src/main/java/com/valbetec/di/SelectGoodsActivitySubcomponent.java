/*
 * Dagger subcomponent that injects SelectGoodsActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.select.SelectGoodsActivity;

import dagger.android.AndroidInjector;

public interface SelectGoodsActivitySubcomponent extends AndroidInjector<SelectGoodsActivity> {

    abstract class Builder extends AndroidInjector.Builder<SelectGoodsActivity> {
    }
}
