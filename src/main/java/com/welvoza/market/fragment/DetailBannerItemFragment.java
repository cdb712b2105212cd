/*
 * Shows one banner image as a page of a view pager, sized by the fragment type and loaded with
 * Picasso, and opens ViewPagerActivity with the whole url array when tapped. The setters must run
 * before the view is created. The type, url, position and url array round-trip through the saved
 * bundle under the keys "type", "res", "position" and "urls".
 */
package com.welvoza.market.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welvoza.market.R;
import com.welvoza.market.activity.ViewPagerActivity;
import com.welvoza.market.utils.ViewSizeUtil;
import com.sysadex.adapter.ImageLoader;

@SuppressLint("ValidFragment")
public class DetailBannerItemFragment extends Fragment implements View.OnClickListener {

	
	public final static int FRAGMENT_TYPE_SHOP = 1;
	public final static int FRAGMENT_TYPE_GOODS = 2;
	/**
	 * Stays 0 when the no-argument constructor is used and nothing is restored, so such a page
	 * takes the square branch below.
	 */
	private int mFragmentType ;
	private String imageUrl;
	private int position;
	/**
	 * Null until setUrls is called, in which case the click sends a null extra.
	 */
	private String[] urls;
	private ImageLoader imageloader;
	private ImageView mImageView;
	
	public DetailBannerItemFragment() {
	}
	
	@SuppressLint("ValidFragment")
	public DetailBannerItemFragment(int type) {
		mFragmentType = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageloader = ImageLoader.getInstance(getActivity());
		// A page the pager adapter restores takes back what the setters gave it.
		if (savedInstanceState != null) {
			// These keys must match the ones written in onSaveInstanceState, or the restored
			// fields come back as 0 or null.
			mFragmentType = savedInstanceState.getInt("type");
			imageUrl = savedInstanceState.getString("res");
			position = savedInstanceState.getInt("position");
			urls = savedInstanceState.getStringArray("urls");
		}
		View v = inflater.inflate(R.layout.fragment_banner_item, container, false);
		ViewHolder holder = new ViewHolder();
		holder.mImageView = (ImageView) v.findViewById(R.id.imageView1);
		Context cnx = holder.mImageView.getContext();
		// 3f/4 is float division, giving 0.75, while every type other than FRAGMENT_TYPE_SHOP
		// passes 1 by 1.
		if (mFragmentType==FRAGMENT_TYPE_SHOP) {
			ViewSizeUtil.setViewSize(cnx, holder.mImageView, 1f, 3f/4);
		}else {
			ViewSizeUtil.setViewSize(cnx, holder.mImageView, 1f, 1f);
		}
		holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Call setImageUrl before the view is created, because imageUrl is read only here. The
		// placeholder shows until Picasso finishes loading.
		Picasso.with(cnx).load(imageUrl).placeholder(R.drawable.img_home_banner1).into(holder.mImageView);
		// The listener sits on the inflated root, so a tap anywhere on the page opens the viewer.
		v.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", mFragmentType);
		outState.putString("res", imageUrl);
		outState.putInt("position", position);
		outState.putStringArray("urls", urls);
	}
	
	public void setImageUrl(String url) {
		imageUrl = url;
	}
	
	public void setPosition(int pos) {
		position = pos;
	}
	
	public String[] getUrls() {
		return urls;
	}

	public void setUrls(String[] urls) {
		this.urls = urls;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(),ViewPagerActivity.class);
		// The viewer receives the whole url array, not just this page's url.
		intent.putExtra("urls", urls);
		startActivity(intent);
	}
	
	class ViewHolder {
		ImageView mImageView;
	}
}
