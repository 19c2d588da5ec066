/*
 * Shows a three-page swipeable intro, where every page is the same full-screen image, above a
 * start button that opens LoadingActivity and closes this screen. The pager adapter builds an
 * ImageView for a position when the pager asks for it and removes it when the pager drops it.
 */
package com.pridania.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmevio.LoadingActivity;
import com.mocuz.daxinyang.R;

/**
 * 第一次打开时的引导页, 点"立即体验"后回到启动页加载数据
 */
public class Whatsnew extends Activity implements View.OnClickListener {
	private static final int PAGES = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsnew);
		ViewPager pager = (ViewPager) findViewById(R.id.whatsnew_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return PAGES;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, returned by instantiateItem, so
				// identity is the right match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(Whatsnew.this);
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				page.setImageResource(R.drawable.whatsnew_page);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		findViewById(R.id.whatsnew_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoadingActivity.class));
		// Finishing removes the intro from the back stack, so Back on the loading screen does not
		// come back here.
		finish();
	}
}
