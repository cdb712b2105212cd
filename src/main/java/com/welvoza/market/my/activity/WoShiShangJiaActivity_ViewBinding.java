/*
 * Sets WoShiShangJiaActivity's mTvAddress from the view with id tv_address when bound and clears
 * it on unbind. A second unbind throws.
 */
package com.welvoza.market.my.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvoza.market.R;

public class WoShiShangJiaActivity_ViewBinding<T extends WoShiShangJiaActivity> implements Unbinder {
  protected T target;

  public WoShiShangJiaActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws at bind time if tv_address is missing or is not a TextView.
    target.mTvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAddress = null;

    this.target = null;
  }
}
