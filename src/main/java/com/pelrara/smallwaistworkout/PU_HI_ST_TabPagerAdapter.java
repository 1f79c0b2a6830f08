package com.pelrara.smallwaistworkout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The menu screen's two pages: the recent videos, then the trending ones.
 */
public class PU_HI_ST_TabPagerAdapter extends FragmentPagerAdapter {

	public PU_HI_ST_TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return PU_HI_ST_VideoListFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		// Must match what the fragment serves: position 0 is recent, and any other position is
		// trending.
		return 2;
	}
}
