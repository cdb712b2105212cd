/*
 * Connects HomeFragment to its inflated views. The constructor finds the banner pager, category
 * grid and recommend list by id and writes them into the fragment's fields, then routes clicks on
 * the search bar to gotoSearch. unbind reverses all of this and may be called only once.
 */
package com.welvoza.market.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvoza.market.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View layoutHomeSearchView;

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a broken
    // layout fails here at bind time.
    target.mVpBanner = finder.findRequiredViewAsType(source, R.id.vp_home_banner, "field 'mVpBanner'", ViewPager.class);
    target.mGvCategory = finder.findRequiredViewAsType(source, R.id.gv_home_category, "field 'mGvCategory'", GridView.class);
    target.mRvRecom = finder.findRequiredViewAsType(source, R.id.rv_home_recom, "field 'mRvRecom'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.layout_home_search, "method 'gotoSearch'");
    layoutHomeSearchView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts SearchActivity
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSearch();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this guard makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpBanner = null;
    target.mGvCategory = null;
    target.mRvRecom = null;

    // Removing the listener stops the view from keeping a reference to the fragment.
    layoutHomeSearchView.setOnClickListener(null);
    layoutHomeSearchView = null;

    this.target = null;
  }
}
