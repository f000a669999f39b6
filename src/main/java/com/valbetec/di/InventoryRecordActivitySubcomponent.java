/*
 * Dagger subcomponent that injects InventoryRecordActivity; its Builder receives the activity
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.inventory.record.InventoryRecordActivity;

import dagger.android.AndroidInjector;

public interface InventoryRecordActivitySubcomponent extends AndroidInjector<InventoryRecordActivity> {

    abstract class Builder extends AndroidInjector.Builder<InventoryRecordActivity> {
    }

}
