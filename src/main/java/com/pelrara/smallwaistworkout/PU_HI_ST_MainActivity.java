/*
 * Runs the start screen. It loads an interstitial ad, enables the start button after a two-second
 * delay, and opens the second menu only while a network connection is active. The more button
 * opens a popup with share, rate and more-apps rows, and a dimming image stays visible while the
 * popup is open. When the device is online, GetImageBannerIcon fetches package and name lists in
 * the background, drops packages already installed, and stores the rest in PU_HI_ST_Grid_Utils,
 * whose static lists SimpleAdapter reads to fill the grid. Back clears shared video lists in
 * PU_HI_ST_Utils and sends the user to the home screen.
 */
package com.pelrara.smallwaistworkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pu_hi_st.yoga.addicon.PU_HI_ST_AppStatusBanner;
import com.pu_hi_st.yoga.addicon.PU_HI_ST_ConstantsBanner;
import com.pu_hi_st.yoga.addicon.PU_HI_ST_Request_clickcounter;
import com.pu_hi_st.yoga.addicon.PU_HI_ST_URLsearchBanner;

import java.util.ArrayList;
import java.util.Random;

public class PU_HI_ST_MainActivity extends Activity implements View.OnClickListener {

	/**
	 * pop_bg_img is shown while the popup is open and hidden when the popup is dismissed or the
	 * image is tapped.
	 */
	ImageView Start, More, pop_bg_img;
	/**
	 * Read once in onCreate and used both by the More button and by the popup's llMore row.
	 */
	String more_link;

	/**
	 * A new popup is built on each tap of btn_more, and onClick(View) dismisses whichever popup
	 * was built last.
	 */
	PopupWindow pwindow;
	ImageView btn_more, btnstart, favourit;

	protected Activity context;
	/**
	 * One interstitial serves the Start button, the More button and the popup; each shows it after
	 * its own action, and only once it has loaded.
	 */
	InterstitialAd entryInterstitialAd;

	/**
	 * Stays null until the first SimpleAdapter constructor runs; getView passes it to the image
	 * loader.
	 */
	DisplayImageOptions imgoptions;
	ImageLoader imgLoader;
	ProgressDialog pd;
	SimpleAdapter adapter;
	GridView gridViewapps;
	static int e = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pu_hi_st_activity_main);

		entryInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Start = (ImageView) findViewById(R.id.start);
		More = (ImageView) findViewById(R.id.more);

		// Start ignores taps until the runnable below enables it 2000 ms later.
		Start.setEnabled(false);

		pop_bg_img = (ImageView) findViewById(R.id.pop_bg_img);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(OnClickMore);

		more_link = getResources().getString(R.string.more_link);

		//delay for activiting button
		Handler hand = new Handler();
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				Start.setEnabled(true);
			}
		}, 2000);

		Start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu opens only with an active connection; otherwise a toast appears. In
				// both cases the loaded interstitial is shown next, so the ad can cover the newly
				// started activity.
				if (isOnline(PU_HI_ST_MainActivity.this)) {
					Intent intent = new Intent(getApplicationContext(), PU_HI_ST_Main_menu2.class);
					startActivity(intent);
				} else {
					Toast.makeText(PU_HI_ST_MainActivity.this, "No network available!", Toast.LENGTH_SHORT).show();
				}
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});

		More.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(more_link);
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent2);
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});
		
		


// Tapping the dimming image hides it; the popup is not touched here.
pop_bg_img.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		pop_bg_img.setVisibility(View.GONE);
		
	}
}); 


        // The grid is filled only when online. Offline, a toast appears and the grid has no
        // adapter.
        gridViewapps = (GridView) findViewById(R.id.gridViewapps);

        if (PU_HI_ST_AppStatusBanner.getInstance(this).isOnline(this)) {
            try {

                // PU_HI_ST_Grid_Utils.load is static, so it persists across recreations of this
                // activity in the same process. On the first pass the fetch runs here and again
                // below, so two fetches overwrite the same static lists.
                if (PU_HI_ST_Grid_Utils.load) {
                    // On a later pass, an adapter is built at once from the lists an earlier fetch
                    // stored, so the grid shows before the new fetch below finishes.
                    adapter = new SimpleAdapter();

                    gridViewapps.setAdapter(adapter);
                } else {
                    new GetImageBannerIcon().execute();

                    PU_HI_ST_Grid_Utils.load = true;

                }

                // getView calls imgLoader.displayImage. It runs on a layout pass after onCreate
                // returns, by which time this call has set imgLoader.
                initImageLoader(this);

                new GetImageBannerIcon().execute();

            } catch (Exception e) {

            }
        } else {

            // Any exception during grid setup is swallowed above, so the grid is left as it was.
            Toast.makeText(PU_HI_ST_MainActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();

        }

}

/**
 * Inflates pu_hi_st_pop_window, routes its three rows to this activity's onClick, and shows the
 * popup 20 pixels below the tapped view. The dimming image stays visible until the dismiss
 * listener hides it.
 */
View.OnClickListener OnClickMore = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        pwindow = new PopupWindow(PU_HI_ST_MainActivity.this);
        pwindow.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.pu_hi_st_pop_window, null);
        pwindow.setContentView(view);

        LinearLayout llSetting = (LinearLayout) view.findViewById(R.id.llSetting);
        LinearLayout llRate = (LinearLayout) view.findViewById(R.id.llRate);
        LinearLayout llMore = (LinearLayout) view.findViewById(R.id.llMore);

        llSetting.setOnClickListener(PU_HI_ST_MainActivity.this);
        llRate.setOnClickListener(PU_HI_ST_MainActivity.this);
        llMore.setOnClickListener(PU_HI_ST_MainActivity.this);

        pwindow.setFocusable(true);
        pwindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pwindow.setOutsideTouchable(true);
        pwindow.showAsDropDown(v, 0, 20);

        pop_bg_img.setVisibility(View.VISIBLE);
        pwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop_bg_img.setVisibility(View.GONE);
            }
        });

        // Opening the popup also shows the interstitial if it has loaded.
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }
};

/**
 * Handles the three popup rows. Each row starts an intent and dismisses the popup built by
 * OnClickMore.
 */
@Override
public void onClick(View v) {
    String share_link = getResources().getString(R.string.share_link);
    switch (v.getId()) {
        // This row sends a plain-text share through a chooser, not a settings screen.
        case R.id.llSetting:

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            // The share text ends with share_link followed directly by this app's package name,
            // the same URI the rate row opens.
            String shareBody = "Try this awesome application " + getResources().getString(R.string.app_name) + " .click the link to download now" + share_link + getPackageName();
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

            startActivity(Intent.createChooser(sharingIntent, "Share using"));
            pwindow.dismiss();
            break;

        case R.id.llRate:
            pwindow.dismiss();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri

                    .parse(share_link + getPackageName())));
            break;

        case R.id.llMore:
            pwindow.dismiss();
            Uri uri = Uri.parse(more_link);
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent2);
            break;

    }
    pwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            pop_bg_img.setVisibility(View.GONE);

        }
    });
}


/**
 * Returns true only when the package manager returns info for the name. Any exception, such as an
 * unknown package, counts as not installed.
 */
private boolean checkPackageExist(String packagename) {
    PackageManager pm = getPackageManager();
    boolean app_installed = false;
    try {
        pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        app_installed = true;
    } catch (Exception e) {
        app_installed = false;
    }
    return app_installed;
}

/**
 * Configures the image loader singleton with lowered thread priority, one cached size per image in
 * memory, MD5-named disk cache files and LIFO order, so the newest requests, usually the visible
 * cells, load first.
 */
public void initImageLoader(Context context) {

    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
            .discCacheFileNameGenerator(new Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.LIFO).build();

    imgLoader = ImageLoader.getInstance();
    imgLoader.init(config);

}



/**
 * Fetches the promoted-app lists off the UI thread and, on success, swaps them into
 * PU_HI_ST_Grid_Utils together with a new adapter.
 */
class GetImageBannerIcon extends AsyncTask<Void, Void, Boolean> {
    // This run's lists, swapped into PU_HI_ST_Grid_Utils with the new adapter in onPostExecute.
    ArrayList<String> namearr, packArr;

    @Override
    protected void onPreExecute() {
        // Set on the UI thread before doInBackground starts.
        PU_HI_ST_ConstantsBanner.PACKAGE_NAME = getResources().getString(R.string.packagename2);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // These network fetches run on the worker thread, and their raw arrays are kept in static
        // fields of PU_HI_ST_ConstantsBanner.
        PU_HI_ST_URLsearchBanner ourlsearch = new PU_HI_ST_URLsearchBanner();
        PU_HI_ST_ConstantsBanner.apppackagenamelistbanner = ourlsearch.get_app_packagename_listbanner_icon();
        PU_HI_ST_ConstantsBanner.appnamelistbanner = ourlsearch.get_app_name_listbanner();
        // Each run fills lists of its own, so an adapter from an earlier run never reads a list
        // while it is being filled.
        namearr = new ArrayList<String>();
        packArr = new ArrayList<String>();
        if (PU_HI_ST_ConstantsBanner.apppackagenamelistbanner != null) {

            // keep only entries that are not installed on this device
            for (int i = 0; i < PU_HI_ST_ConstantsBanner.apppackagenamelistbanner.length; i++) {
                // For example, with packages [a, b, c] where b is installed, packArr becomes [a,
                // c].
                if (!checkPackageExist(PU_HI_ST_ConstantsBanner.apppackagenamelistbanner[i]))
                    packArr.add(PU_HI_ST_ConstantsBanner.apppackagenamelistbanner[i]);
            }
            // The name list is filtered by the package at the same index, so namearr stays beside
            // packArr, which getView indexes by the same position.
            for (int i = 0; i < PU_HI_ST_ConstantsBanner.appnamelistbanner.length; i++) {
                if (!checkPackageExist(PU_HI_ST_ConstantsBanner.apppackagenamelistbanner[i]))
                    namearr.add(PU_HI_ST_ConstantsBanner.appnamelistbanner[i]);
            }

        } else {
            // A null package list ends the run with false, so onPostExecute keeps the lists and
            // adapter already in place.
            return false;
        }
        // True only if at least one package remains after filtering.
        return packArr.size() > 0;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // packageisLoad records every result, including false. The lists and the adapter are
        // replaced only on true, so a failed run keeps the previous grid.
        PU_HI_ST_Grid_Utils.packageisLoad = result;
        if (result) {
            PU_HI_ST_Grid_Utils.namearr = namearr;
            PU_HI_ST_Grid_Utils.packArr = packArr;
            adapter = new SimpleAdapter();
            gridViewapps.setAdapter(adapter);
        }

    }

}

/**
 * Reads PU_HI_ST_Grid_Utils.packArr and namearr at every call without copying them. getCount
 * follows packArr, so namearr must be at least as long at each position.
 */
class SimpleAdapter extends BaseAdapter {
    private class ViewHolder {
        ImageView imageView;
        TextView tvTitle;
        Button btndownload;
        ImageView img;
        LinearLayout ll_row;
    }

    /**
     * Builds imgoptions with a transparent placeholder while loading, memory and disk caching, and
     * RGB_565 bitmaps, which use two bytes per pixel instead of four.
     */
    private SimpleAdapter() {

        imgoptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return PU_HI_ST_Grid_Utils.packArr.size();

    }

    @Override
    public Object getItem(int position) {
        return PU_HI_ST_Grid_Utils.packArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call draws a frame at random, so a cell's frame can change whenever the cell is
     * redrawn.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // pick one of the frame drawables frm0..frm2 at random
        Random r = new Random();
        int n = r.nextInt(3);
        String pack = getPackageName();
        // n is 0, 1 or 2, so the resource name is the package followed by ":drawable/frm0", "frm1"
        // or "frm2".
        int resId = getResources().getIdentifier(pack + ":drawable/frm" + n, null, null);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), resId);

        ViewHolder holder;


        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A recycled row reuses the view references in its ViewHolder tag instead of looking them
        // up again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pu_hi_st_row_online_applist_home, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.btndownload = (Button) convertView.findViewById(R.id.btn_install);
            holder.ll_row = (LinearLayout) convertView.findViewById(R.id.ll_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The icon URL is the addUrl1icon resource, then the package, then ".png".
        String url = getResources().getString(R.string.addUrl1icon) + PU_HI_ST_Grid_Utils.packArr.get(position) + ".png";
        imgLoader.displayImage(url, holder.imageView, imgoptions);
        holder.tvTitle.setText("" + PU_HI_ST_Grid_Utils.namearr.get(position));
        holder.img.setImageBitmap(icon);

        // The button and the whole row do the same thing: they send a click-count request tagged
        // "icon" and open the market details page for this package. The listeners are reset on
        // each call, so a recycled row acts on its current position.
        holder.btndownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If starting the store activity fails, the exception is swallowed and the tap
                // shows nothing, although the count request has already been sent.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + PU_HI_ST_Grid_Utils.packArr.get(position)));
                    new PU_HI_ST_Request_clickcounter(PU_HI_ST_Grid_Utils.packArr.get(position), getPackageName(), "icon").execute();
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + PU_HI_ST_Grid_Utils.packArr.get(position)));
                    new PU_HI_ST_Request_clickcounter(PU_HI_ST_Grid_Utils.packArr.get(position), getPackageName(), "icon").execute();
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
        });

        return convertView;
    }
}

/**
 * Clears the shared list flags and video lists, clearing each title list only together with a
 * non-empty path list. It then opens the home screen instead of calling super, so this activity is
 * not finished.
 */
@Override
public void onBackPressed() {
    PU_HI_ST_Utils.list_flag = false;
    PU_HI_ST_Utils.list_flag2 = false;
    if (PU_HI_ST_Utils.video_list_path.size() != 0) {
        PU_HI_ST_Utils.video_list_path.clear();
        PU_HI_ST_Utils.TitleList.clear();

    }
    if (PU_HI_ST_Utils.video_list_path2.size() != 0) {
        PU_HI_ST_Utils.video_list_path2.clear();
        PU_HI_ST_Utils.TitleList2.clear();

    }
    Intent startMain = new Intent(Intent.ACTION_MAIN);
    startMain.addCategory(Intent.CATEGORY_HOME);
    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(startMain);
}

/**
 * Returns false for a null context, a missing connectivity service or no active network; otherwise
 * returns whether the active network is connected.
 */
public static boolean isOnline(Context context) {
    boolean status = false;
    if (context != null) {
        final ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivity != null) {
            final NetworkInfo info = mConnectivity.getActiveNetworkInfo();
            if (info != null) {
                status = info.isConnected();

            }
        }

    }
    return status;

}

}
