/*
 * Shows a single banner image and opens a goods detail screen when tapped. The setters must be
 * called before onCreateView. The image URL is loaded there through ImageLoader, and goodsId and
 * resourceType are read when the page is clicked. An empty goodsId makes the click do nothing. A
 * resourceType of 0 opens SpDetailActivity, and any other value opens DetailActivity with flag
 * "1". Both screens receive the id as a string extra.
 */
package com.welvoza.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.activity.DetailActivity;
import com.welvoza.market.activity.SpDetailActivity;
import com.welvoza.market.base.BaseFragment;
import com.sysadex.adapter.ImageLoader;

/**
 * 广告位Fragment
 */
public class BannerItemFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Must be set through setImageUrl before onCreateView, because the image is loaded only there.
	 */
	private String imageUrl;
	private ImageView mImageView;
	private ImageLoader imageloader;

	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_banner_item, container,
				false);
		imageloader = ImageLoader.getInstance(getActivity());
		ViewHolder holder = new ViewHolder();
		holder.mImageView = (ImageView) view.findViewById(R.id.imageView1);
		loadImageToIv(imageUrl, holder.mImageView);
		// The listener is set on the page's root view, so a tap anywhere on the page triggers it.
		view.setOnClickListener(this);

		return view;
	}

	public void setImageUrl(String url) {
		imageUrl = url;
	}

	@Override
	public void onClick(View v) {
		Logger.d(goodsId);
		if (!TextUtils.isEmpty(goodsId)) {
			// resourceType 0 opens SpDetailActivity; every other value opens DetailActivity.
			if (resourceType == 0) {
				Intent i = new Intent(getActivity(),SpDetailActivity.class);
				i.putExtra("id", ""+goodsId);
				startActivity(i);	
			}else {
				Intent i = new Intent(getActivity(), DetailActivity.class);
				i.putExtra("flag", "1");
				i.putExtra("id", ""+goodsId);
				startActivity(i);
			}
		}
	}

	class ViewHolder {
		ImageView mImageView;
	}

	private String goodsId;
	private int resourceType;
	public void setGoodsId(String goodsId){
		this.goodsId=goodsId;
	}
	
	
	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	/**
	 * Hands the URL and the target view to the shared loader as a task.
	 */
	private void loadImageToIv(String image, ImageView imageview) {
		imageloader.addTask(image, imageview);
	}

}
