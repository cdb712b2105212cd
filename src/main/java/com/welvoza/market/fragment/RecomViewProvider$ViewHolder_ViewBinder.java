/*
 * Butter Knife binder that creates the binding object, which fills a
 * RecomViewProvider.ViewHolder's views from the given source.
 */
package com.welvoza.market.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecomViewProvider$ViewHolder_ViewBinder implements ViewBinder<RecomViewProvider.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RecomViewProvider.ViewHolder target, Object source) {
    return new RecomViewProvider$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
