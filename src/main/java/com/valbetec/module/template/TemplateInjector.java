/*
 * Gives the activity its presenter through its presenter field.
 */
package com.valbetec.module.template;

public final class TemplateInjector {
  public static void injectPresenter(TemplateActivity activity,
      TemplateContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
