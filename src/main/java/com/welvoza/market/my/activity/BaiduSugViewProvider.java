/*
 * Shows Baidu map suggestion results as rows of a multitype RecyclerView list. onCreateViewHolder
 * builds a bare padded TextView with no layout file, and onBindViewHolder writes the suggestion's
 * key and district into it, two spaces apart.
 */
package com.welvoza.market.my.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;

import me.drakeet.multitype.ItemViewProvider;

/**
 * A street suggestion row: its name and district.
 */
public class BaiduSugViewProvider extends ItemViewProvider<SuggestionResult.SuggestionInfo, BaiduSugViewProvider.ViewHolder> {

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		TextView text = new TextView(parent.getContext());
		// Padding is in raw pixels, so it does not scale with screen density.
		text.setPadding(30, 24, 30, 24);
		return new ViewHolder(text);
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SuggestionResult.SuggestionInfo info) {
		((TextView) holder.itemView).setText(info.key + "  " + info.district);
	}

	/**
	 * Needs no view lookups: the TextView is itemView itself, which onBindViewHolder casts back.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(TextView itemView) {
			super(itemView);
		}
	}
}
