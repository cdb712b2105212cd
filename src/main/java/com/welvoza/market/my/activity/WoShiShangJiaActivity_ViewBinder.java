/*
 * ButterKnife entry point for WoShiShangJiaActivity: bind creates
 * WoShiShangJiaActivity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.welvoza.market.my.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WoShiShangJiaActivity_ViewBinder implements ViewBinder<WoShiShangJiaActivity> {
  @Override
  public Unbinder bind(Finder finder, WoShiShangJiaActivity target, Object source) {
    return new WoShiShangJiaActivity_ViewBinding<>(target, finder, source);
  }
}
