package com.calletec.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

/**
 * Scrollable list of movie entries on the wheel or grid page. With fixedHeight the list gets
 * heightPx pixels (a height of 0 or less falls back to the page).
 */
public class FragmentMovieList extends Fragment {

	/**
	 * The list travels in the arguments Bundle, so a fragment the framework recreates after a
	 * configuration change gets the same entries back.
	 */
	public static FragmentMovieList newInstance(ArrayList<MovieItem> items, boolean fixedHeight, int heightPx) {
		FragmentMovieList fragment = new FragmentMovieList();
		fragment.setArguments(FeedAdapter.listArguments(items, fixedHeight, heightPx));
		return fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This unchecked cast holds only while listArguments stores a list of MovieItem under
		// "items".
		ArrayList<MovieItem> items = (ArrayList<MovieItem>) requireArguments().getSerializable("items");
		return FeedAdapter.listView(inflater, container, requireArguments(), FeedAdapter.forMovies(requireActivity(), items, R.layout.list_feed_row));
	}
}
