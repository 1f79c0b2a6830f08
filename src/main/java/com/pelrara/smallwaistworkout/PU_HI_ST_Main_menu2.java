/*
 * Hosts a two-page ViewPager backed by PU_HI_ST_TabPagerAdapter, with two image tabs whose pressed
 * and unpressed drawables follow the current page. Tapping a tab sets the page and repaints both
 * tabs, and a swipe repaints them through onPageSelected. It loads a banner ad and an interstitial
 * on create, and the interstitial shows when the screen is left by back.
 */
package com.pelrara.smallwaistworkout;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PU_HI_ST_Main_menu2 extends FragmentActivity {
	ViewPager pager;
	InterstitialAd entryInterstitialAd;
	ImageView tvTabFirst, tvTabSecond, back;
	PU_HI_ST_TabPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pu_hi_st_main_menu2);

		entryInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView banAdView = (AdView) findViewById(R.id.adView);
		com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		back = (ImageView) findViewById(R.id.btn_back);

		tvTabFirst = (ImageView) findViewById(R.id.tvTabFirst);
		tvTabSecond = (ImageView) findViewById(R.id.tvTabSecond);

		// setViewPager has to run before any tab tap, since the tab listeners call
		// pager.setCurrentItem.
		setViewPager();
		tvTabFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pager.setCurrentItem(0);
				tvTabFirst.setImageResource(R.drawable.recent_pressed);
				tvTabSecond.setImageResource(R.drawable.trending_unpressed);
			}
		});
		tvTabSecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pager.setCurrentItem(1);
				tvTabFirst.setImageResource(R.drawable.recent_unpressed);
				tvTabSecond.setImageResource(R.drawable.trending_pressed);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * Both the system back key and btn_back come here. The loaded interstitial is shown after
	 * finishing, so it appears as this screen closes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}
	}

	private void setViewPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new PU_HI_ST_TabPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);

		// Only positions 0 and 1 repaint the tabs. Each selection also calls notifyDataSetChanged,
		// so the adapter is asked to recheck its pages on every page change.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					tvTabFirst.setImageResource(R.drawable.recent_pressed);
					tvTabSecond.setImageResource(R.drawable.trending_unpressed);
					adapter.notifyDataSetChanged();
				} else if (position == 1) {
					tvTabFirst.setImageResource(R.drawable.recent_unpressed);
					tvTabSecond.setImageResource(R.drawable.trending_pressed);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

}
