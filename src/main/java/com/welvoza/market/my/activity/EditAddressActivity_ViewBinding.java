/*
 * Wires EditAddressActivity to its layout. The constructor finds three TextViews by id and stores
 * them in mTvAddress, mTvEditAddAddressTitle and mTvJieDao. unbind clears them and may be called
 * only once.
 */
package com.welvoza.market.my.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvoza.market.R;

public class EditAddressActivity_ViewBinding<T extends EditAddressActivity> implements Unbinder {
  protected T target;

  public EditAddressActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or is not a TextView, so a layout change
    // shows up at bind time.
    target.mTvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvEditAddAddressTitle = finder.findRequiredViewAsType(source, R.id.tv_edit_add_address_title, "field 'mTvEditAddAddressTitle'", TextView.class);
    target.mTvJieDao = finder.findRequiredViewAsType(source, R.id.tv_jiedao, "field 'mTvJieDao'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAddress = null;
    target.mTvEditAddAddressTitle = null;
    target.mTvJieDao = null;

    this.target = null;
  }
}
