/*
 * Writes the given presenter straight into a PlanActivity's presenter field.
 */
package com.valbetec.module.plan;

public final class PlanPresenterInjector {
    
    public static void injectPresenter(PlanActivity instance, PlanContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
