/*
 * ButterKnife entry point for EditAddressActivity: bind hands the finder, target and source to
 * EditAddressActivity_ViewBinding, whose instance serves as the returned Unbinder.
 */
package com.welvoza.market.my.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditAddressActivity_ViewBinder implements ViewBinder<EditAddressActivity> {
  @Override
  public Unbinder bind(Finder finder, EditAddressActivity target, Object source) {
    return new EditAddressActivity_ViewBinding<>(target, finder, source);
  }
}
