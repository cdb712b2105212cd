/*
 * ButterKnife entry point for SelecetJieDaoActivity: bind creates
 * SelecetJieDaoActivity_ViewBinding, which fills the activity's fields and serves as its Unbinder.
 */
package com.welvoza.market.my.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelecetJieDaoActivity_ViewBinder implements ViewBinder<SelecetJieDaoActivity> {
  @Override
  public Unbinder bind(Finder finder, SelecetJieDaoActivity target, Object source) {
    return new SelecetJieDaoActivity_ViewBinding<>(target, finder, source);
  }
}
