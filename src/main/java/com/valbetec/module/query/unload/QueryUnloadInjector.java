/*
 * Gives the fragment its presenter by assigning its presenter field directly.
 */
package com.valbetec.module.query.unload;

public final class QueryUnloadInjector {
  public static void injectPresenter(QueryUnloadFragment fragment,
      QueryUnloadContract.Presenter presenter) {
    fragment.presenter = presenter;
  }
}
