/* Stand-in for MultiType 2.x (not served in this API): makes and fills the rows of one item class. */
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemViewProvider<T, VH extends RecyclerView.ViewHolder> {

	protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

	protected abstract void onBindViewHolder(VH holder, T item);
}
