/*
 * Binds SearchActivity's mTvShopOrGoods by looking up tv_shop_or_goods in source, and unbind
 * clears that field and the held target.
 */
package com.welvoza.market.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvoza.market.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  public SearchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvShopOrGoods = finder.findRequiredViewAsType(source, R.id.tv_shop_or_goods, "field 'mTvShopOrGoods'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvShopOrGoods = null;

    this.target = null;
  }
}
