package com.calletec.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * The horizontal movie ribbon of the home screen. It fetches the current country's movies with
 * MainActivity's own movie task, then lists what it put in MainActivity.mMovieList and shows or
 * hides its container through ShowMoviefragment() / HideMoviefragment().
 */
public class FragmentRibbonMovies extends Fragment {

	public static FragmentRibbonMovies newInstance() {
		return new FragmentRibbonMovies();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ribbon_movies, container, false);
		((TextView) view.findViewById(R.id.ribbonMoviesTitle)).setText(TextUtils.isEmpty(MyGlobalApp.SETTING_MOVIE_TITLE) ? getString(R.string.screens_movies_title) : MyGlobalApp.SETTING_MOVIE_TITLE);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Without MainActivity there is no task and no container to show or hide, so the ribbon
		// stays empty.
		if (!(getActivity() instanceof MainActivity)) return;
		final MainActivity main = (MainActivity) getActivity();
		// When movies are disabled, the ribbon is hidden without any request.
		if (!MyGlobalApp.SETTING_ENABLE_MOVIE) {
			main.HideMoviefragment();
			return;
		}
		// The task fetches only for PUB_ID 1015 and gives Cayman Islands and Aruba their fixed entries
		main.new mGetMovieListTask() {
			@Override
			protected void onPostExecute(JSONArray result) {
				// Keep super first, because show() reads the list it stores in mMovieList.
				super.onPostExecute(result);
				show(main);
			}
		}.execute(String.format("http://apis.listings-hub.example/App/Movies/%s/", FragmentNews.feedCountry()));
	}

	/** Runs after the task's own onPostExecute has replaced main.mMovieList. */
	private void show(MainActivity main) {
		// A result that arrives after the view is gone is dropped, and the ribbon's visibility
		// stays as it was.
		if (!isAdded() || getView() == null) return;
		ArrayList<MovieItem> movies = main.mMovieList;
		if (movies != null && movies.size() > 0) {
			// The ribbon uses the list_ribbon_row layout, while the full movie list uses
			// list_feed_row from the same adapter.
			FeedAdapter.forMovies(main, movies, R.layout.list_ribbon_row).fill((LinearLayout) getView().findViewById(R.id.ribbonMoviesItems));
			main.ShowMoviefragment();
		} else {
			main.HideMoviefragment();
		}
	}
}
