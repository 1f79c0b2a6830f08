package com.pu_hi_st.yoga.addicon;

import android.os.AsyncTask;

/**
 * Reports a tap on a promoted app to the promotion server: the app tapped, the app it was tapped
 * in, and where in that app.
 */
public class PU_HI_ST_Request_clickcounter extends AsyncTask<Void, Void, Void> {
	private final String url;

	public PU_HI_ST_Request_clickcounter(String clicked, String from, String tag) {
		// The values are joined in as they are, so they must hold no '&', '=' or space.
		url = PU_HI_ST_ConstantsBanner.SERVER + "click?app=" + clicked + "&from=" + from + "&tag=" + tag;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The answer is ignored; when readLines gives null, the click is simply not counted.
		PU_HI_ST_URLsearchBanner.readLines(url);
		return null;
	}
}
