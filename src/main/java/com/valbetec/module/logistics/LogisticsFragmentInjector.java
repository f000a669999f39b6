/*
 * Stores the given presenter in the fragment's presenter field, overwriting any earlier value.
 */
package com.valbetec.module.logistics;

public final class LogisticsFragmentInjector {
  public static void injectPresenter(LogisticsFragment fragment,
      LogisticsContract.Presenter presenter) {
    fragment.presenter = presenter;
  }
}
