/*
 * Builds the ButterKnife view binding for HomeFragment by constructing HomeFragment_ViewBinding
 * from the target, finder and source.
 */
package com.welvoza.market.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    return new HomeFragment_ViewBinding<>(target, finder, source);
  }
}
