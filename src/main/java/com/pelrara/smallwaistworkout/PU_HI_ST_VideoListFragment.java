/*
 * Each page keeps its titles and paths in static lists of PU_HI_ST_Utils, so every fragment for a
 * page, including any later one, shares them. onActivityCreated picks the lists by page, binds an
 * adapter straight to the title list and, unless that page's flag is already set, starts
 * GetVideoList. The task reads the lines off the main thread, then on the main thread appends each
 * title and path as a pair, sets the flag and refreshes the adapter.
 */
package com.pelrara.smallwaistworkout;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pu_hi_st.yoga.addicon.PU_HI_ST_ConstantsBanner;
import com.pu_hi_st.yoga.addicon.PU_HI_ST_URLsearchBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the menu screen: page 0 lists the recent videos (video_list_path, TitleList), page 1
 * the trending ones (video_list_path2, TitleList2). A list is fetched while its flag is false; a
 * tapped title opens its video.
 */
public class PU_HI_ST_VideoListFragment extends ListFragment {
	boolean first;
	ArrayList<String> paths, titles;
	ArrayAdapter<String> adapter;

	static PU_HI_ST_VideoListFragment newInstance(int page) {
		PU_HI_ST_VideoListFragment fragment = new PU_HI_ST_VideoListFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		first = getArguments().getInt("page") == 0;
		paths = first ? PU_HI_ST_Utils.video_list_path : PU_HI_ST_Utils.video_list_path2;
		titles = first ? PU_HI_ST_Utils.TitleList : PU_HI_ST_Utils.TitleList2;
		// The adapter wraps the shared list itself, so titles appended later show once
		// notifyDataSetChanged runs.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles);
		setListAdapter(adapter);
		// With the flag set, the lists already fetched are reused and nothing is read again.
		if (!(first ? PU_HI_ST_Utils.list_flag : PU_HI_ST_Utils.list_flag2)) {
			new GetVideoList().execute();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Titles and paths are appended in pairs, so the tapped row's position indexes its path.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paths.get(position))));
	}

	/** Fetches this page's list, a line "title|path" each. */
	class GetVideoList extends AsyncTask<Void, Void, List<String>> {

		@Override
		protected List<String> doInBackground(Void... params) {
			return PU_HI_ST_URLsearchBanner.readLines(PU_HI_ST_ConstantsBanner.SERVER + (first ? "videos1" : "videos2"));
		}

		@Override
		protected void onPostExecute(List<String> lines) {
			// On a failed read the flag stays false, so the next fragment for this page fetches
			// again.
			if (lines == null) {
				return;
			}
			for (String line : lines) {
				// The limit of 2 splits at the first bar only: "A|b|c" gives title "A" and path
				// "b|c".
				String[] video = line.split("\\|", 2);
				titles.add(video[0]);
				paths.add(video[1]);
			}
			if (first) {
				PU_HI_ST_Utils.list_flag = true;
			} else {
				PU_HI_ST_Utils.list_flag2 = true;
			}
			adapter.notifyDataSetChanged();
		}
	}
}
