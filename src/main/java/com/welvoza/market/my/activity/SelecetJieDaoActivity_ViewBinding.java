/*
 * Fills SelecetJieDaoActivity's four view fields from the given source and forwards back-button
 * clicks to onViewClicked. unbind reverses this once: it clears the fields and the click listener
 * and drops the target.
 */
package com.welvoza.market.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welvoza.market.R;

public class SelecetJieDaoActivity_ViewBinding<T extends SelecetJieDaoActivity> implements Unbinder {

  protected T target;

  private View imgBackView;

  /**
   * findRequired calls fail if a view id is missing from the layout, naming the field in the
   * message. The back view is kept so unbind can remove its listener.
   */
  public SelecetJieDaoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = finder.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onViewClicked runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtJiedaoName = finder.findRequiredViewAsType(source, R.id.et_jiedao_name, "field 'mEtJiedaoName'", EditText.class);
    target.mRvSugResult = finder.findRequiredViewAsType(source, R.id.rv_sug_result, "field 'mRvSugResult'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.mTvTitle = null;
    target.mEtJiedaoName = null;
    target.mRvSugResult = null;

    // Removing the listener stops the view from holding a reference to the activity through the
    // click callback.
    imgBackView.setOnClickListener(null);
    imgBackView = null;

    this.target = null;
  }
}
