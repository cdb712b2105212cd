/*
 * Looks up the area and street text views by id and assigns them to the activity's fields, failing
 * if either view is missing. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.welvoza.market.my.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvoza.market.R;

public class AddAddressActivity_ViewBinding<T extends AddAddressActivity> implements Unbinder {
  protected T target;

  public AddAddressActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvJieDao = finder.findRequiredViewAsType(source, R.id.tv_jiedao, "field 'mTvJieDao'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAddress = null;
    target.mTvJieDao = null;

    this.target = null;
  }
}
