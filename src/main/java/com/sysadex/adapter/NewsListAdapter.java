/*
 * Feeds a list view with shop rows, one SysShop per row, showing logo, name, info, distance and
 * postage text. The list passed in is held by reference, and getCount, getItem and getView all
 * read that same list. One chageData swaps in a new list, and the other only tells the view that
 * the held list has changed. getView reuses row views through a ViewHolder stored in each view's
 * tag.
 */
package com.sysadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.uil.UILUtils;
import com.welvoza.market.R;
import com.welvoza.market.bean.SysShop;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;

	private List<SysShop> list ;
	private ImageLoader imageloader;



	public NewsListAdapter(Context context,  List<SysShop> newsList) {
		inflater = LayoutInflater.from(context);
		list=newsList;
		this.context=context;
		imageloader=ImageLoader.getInstance(context);
	}
	
	
	public void chageData(ArrayList<SysShop> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from each shop's hashCode rather than from its position.
		return list.get(position).hashCode();
	}
	public void chageData(){
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and looks up its child views only for a new row; a recycled row brings
		// its holder back through getTag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.home_newslist_item, null);
			holder = new ViewHolder();
			holder.tv_newsTitle = (TextView) convertView
					.findViewById(R.id.tv_newslist_item_newstitle);
			holder.tv_newsString = (TextView) convertView
					.findViewById(R.id.tv_newslist_item_newsstring);
			holder.iv_newsPhoto = (ImageView) convertView
					.findViewById(R.id.iv_newslist_item_newsphoto);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_newslist_item_distance);
			holder.tv_newslist_item_youfei=(TextView) convertView.findViewById(R.id.tv_newslist_item_youfei);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null logo becomes an empty string, so the image call always receives a non-null url.
		String url = "";
		if (list.get(position).getLogo()!= null) {
			 url = list.get(position).getLogo();
		}
		UILUtils.displayImage(context, url, holder.iv_newsPhoto);
		holder.tv_newsTitle.setText(list.get(position).getName());
		holder.tv_newsString.setText(list.get(position).getInfo());
		if(list.get(position).getDistance()!=null&&!list.get(position).getDistance().equals("null")){
			// Distances over 1000 metres are shown in kilometres with one decimal: 1500 becomes
			// 1500/1000f = 1.5. A value of exactly 1000 or less is shown unchanged, in metres.
			if(list.get(position).getDistance().intValue()>1000){
				holder.tv_distance.setText(String.format("距离:%.1f千米",list.get(position).getDistance().intValue()/1000f));
			}else{
				holder.tv_distance.setText("距离:"+list.get(position).getDistance()+"米");
			}
		}else{
			// Rows are recycled, so the text must be cleared here; otherwise a reused row would
			// keep the previous shop's distance.
			holder.tv_distance.setText("");
		}
		// The line shows the postage amount and the order total above which shipping is free, but
		// only when a postage amount is set.
		if(list.get(position).getNoFullYoufei()!=null){
			holder.tv_newslist_item_youfei.setText("邮费:"+list.get(position).getNoFullYoufei()+"元，满"+list.get(position).getFullYoufei()+"元包邮");	
		}else{
			holder.tv_newslist_item_youfei.setText("");
		}
		
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_newsTitle;
		TextView tv_newsString;
		ImageView iv_newsPhoto;
		TextView tv_distance;
		TextView tv_newslist_item_youfei;
	}

}
