/*
 * Dagger subcomponent that injects InventoryActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.inventory.detail.InventoryActivity;

import dagger.android.AndroidInjector;

public interface InventoryActivitySubcomponent extends AndroidInjector<InventoryActivity> {
    abstract class Builder extends AndroidInjector.Builder<InventoryActivity> {
    }
}
