package com.calletec.android;

/**
 * Receives the scroll position of an ObservableScrollView whenever it changes, by the user or by code.
 */
public interface ScrollViewListener {

	/**
	 * x and y are the new scroll offsets in pixels; oldx and oldy are the previous ones.
	 */
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
