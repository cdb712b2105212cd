/*
 * Hands ButterKnife binding of SearchActivity's annotated views to a new
 * SearchActivity_ViewBinding on each bind call.
 */
package com.welvoza.market.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SearchActivity target, Object source) {
    return new SearchActivity_ViewBinding<>(target, finder, source);
  }
}
