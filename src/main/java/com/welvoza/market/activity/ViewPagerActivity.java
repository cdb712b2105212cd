/*
 * Builds one ImageView per url in a pager and hands each to the shared ImageLoader; pages are made
 * and dropped as the user scrolls.
 */
package com.welvoza.market.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysadex.adapter.ImageLoader;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;

/**
 * Full-screen pictures: the "urls" extra, one page each, from the first; a tap closes the screen.
 */
public class ViewPagerActivity extends BaseActivity {

	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		// The extra must be present, since getCount reads its length.
		urls = getIntent().getStringArrayExtra("urls");
		ViewPager pager = (ViewPager) findViewById(R.id.vp_pictures);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its own ImageView, so the match is by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ViewPagerActivity.this);
				// The url and the new view go to ImageLoader's shared instance to fill.
				ImageLoader.getInstance(ViewPagerActivity.this).addTask(urls[position], imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// A page scrolled out of range is removed and later rebuilt by instantiateItem,
				// which loads its image again.
				container.removeView((View) object);
			}
		});
	}
}
