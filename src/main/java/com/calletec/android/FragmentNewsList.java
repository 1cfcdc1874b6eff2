package com.calletec.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

/**
 * Scrollable list of news articles on the wheel or grid page. With fixedHeight the list gets
 * heightPx pixels (a height of 0 or less falls back to the page).
 */
public class FragmentNewsList extends Fragment {

	/**
	 * The list is carried in the arguments, not in fields, and the framework restores the
	 * arguments when it recreates the fragment.
	 */
	public static FragmentNewsList newInstance(ArrayList<NewsItem> items, boolean fixedHeight, int heightPx) {
		FragmentNewsList fragment = new FragmentNewsList();
		fragment.setArguments(FeedAdapter.listArguments(items, fixedHeight, heightPx));
		return fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This cast relies on listArguments keeping the NewsItem list under the key "items".
		ArrayList<NewsItem> items = (ArrayList<NewsItem>) requireArguments().getSerializable("items");
		return FeedAdapter.listView(inflater, container, requireArguments(), FeedAdapter.forNews(requireActivity(), items, R.layout.list_feed_row));
	}
}
