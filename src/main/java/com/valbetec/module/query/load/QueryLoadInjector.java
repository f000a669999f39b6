/*
 * Gives the fragment its presenter by assigning its presenter field directly.
 */
package com.valbetec.module.query.load;

public final class QueryLoadInjector {
  public static void injectPresenter(QueryLoadFragment fragment,
      QueryLoadContract.Presenter presenter) {
    fragment.presenter = presenter;
  }
}
