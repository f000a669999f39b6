/*
 * Dagger subcomponent that injects InventoryListActivity; its Builder receives the activity
 * through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.inventory.InventoryListActivity;

import dagger.android.AndroidInjector;

public interface InventoryListActivitySubcomponent extends AndroidInjector<InventoryListActivity> {

    abstract class Builder extends AndroidInjector.Builder<InventoryListActivity> {
    }
}
