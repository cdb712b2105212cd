/* Stand-in for MultiType 2.x (not served in this API): a RecyclerView adapter that hands each
   item to the provider registered for its class (or, failing that, for a superclass). */
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final List<Class<?>> classes = new ArrayList<Class<?>>();
	private final List<ItemViewProvider<?, ?>> providers = new ArrayList<ItemViewProvider<?, ?>>();
	private List<?> items = Collections.emptyList();

	public <T> void register(Class<? extends T> clazz, ItemViewProvider<T, ?> provider) {
		classes.add(clazz);
		providers.add(provider);
	}

	public void setItems(List<?> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		Class<?> clazz = items.get(position).getClass();
		int index = classes.indexOf(clazz);
		if (index < 0) {
			for (int i = 0; i < classes.size(); i++) {
				if (classes.get(i).isAssignableFrom(clazz)) {
					return i;
				}
			}
			// MultiType throws its own ProviderNotFoundException when no provider fits; this stub
			// throws IllegalStateException instead.
			throw new IllegalStateException("No ItemViewProvider registered for " + clazz.getName());
		}
		return index;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return providers.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ItemViewProvider) providers.get(holder.getItemViewType())).onBindViewHolder(holder, items.get(position));
	}
}
