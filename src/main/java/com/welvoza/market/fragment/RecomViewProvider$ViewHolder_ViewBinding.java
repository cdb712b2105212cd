/*
 * Fills the five view fields of a RecomViewProvider.ViewHolder from its item layout and clears
 * them again on unbind. The constructor finds each view by id through the Finder. That lookup
 * fails when a view is missing or has the wrong type, and the quoted field name is used in the
 * error.
 */
package com.welvoza.market.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvoza.market.R;

public class RecomViewProvider$ViewHolder_ViewBinding<T extends RecomViewProvider.ViewHolder> implements Unbinder {
  protected T target;

  public RecomViewProvider$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivHaohuo = finder.findRequiredViewAsType(source, R.id.iv_haohuo01, "field 'ivHaohuo'", ImageView.class);
    target.tvRecomSubtitle = finder.findRequiredViewAsType(source, R.id.tv_recom_subtitle, "field 'tvRecomSubtitle'", TextView.class);
    target.tvRecomDisprice = finder.findRequiredViewAsType(source, R.id.tv_recom_disprice, "field 'tvRecomDisprice'", TextView.class);
    target.tvRecomPrice = finder.findRequiredViewAsType(source, R.id.tv_recom_price, "field 'tvRecomPrice'", TextView.class);
    target.layoutRecom = finder.findRequiredViewAsType(source, R.id.layout_recom, "field 'layoutRecom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind can run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHaohuo = null;
    target.tvRecomSubtitle = null;
    target.tvRecomDisprice = null;
    target.tvRecomPrice = null;
    target.layoutRecom = null;

    this.target = null;
  }
}
