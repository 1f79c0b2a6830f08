/*
 * Wraps PU_HI_ST_MainActivity.isOnline behind one lazily made shared instance.
 */
package com.pu_hi_st.yoga.addicon;

import android.content.Context;

import com.pelrara.smallwaistworkout.PU_HI_ST_MainActivity;

/**
 * The promotion client's network check.
 */
public class PU_HI_ST_AppStatusBanner {
	private static PU_HI_ST_AppStatusBanner instance;

	/**
	 * The first call creates the instance; every later call returns that same one, whatever
	 * context it is given.
	 */
	public static PU_HI_ST_AppStatusBanner getInstance(Context context) {
		if (instance == null) {
			instance = new PU_HI_ST_AppStatusBanner();
		}
		return instance;
	}

	public boolean isOnline(Context context) {
		return PU_HI_ST_MainActivity.isOnline(context);
	}
}
