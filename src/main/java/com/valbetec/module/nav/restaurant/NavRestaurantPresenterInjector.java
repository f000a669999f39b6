/*
 * Hands a presenter to a NavRestaurantActivity by writing its presenter field directly.
 */
package com.valbetec.module.nav.restaurant;

public final class NavRestaurantPresenterInjector {
    
    public static void injectPresenter(NavRestaurantActivity instance, NavRestaurantContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
