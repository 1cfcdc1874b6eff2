/*
 * Gives the library's two-way list a scroll listener whose callbacks receive this subclass rather
 * than the library's own view type. The nested interface mirrors the library's listener, and
 * setOnScrollListener adapts one to the other.
 */
package com.calletec.android.twoway;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ribbon view: Lucas Rocha's TwoWayView (org.lucasr.twowayview 0.1.4) with a scroll listener
 * whose callbacks receive this type.
 */
public class TwoWayView extends org.lucasr.twowayview.TwoWayView {

	public interface OnScrollListener {
		void onScrollStateChanged(TwoWayView view, int scrollState);

		void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public TwoWayView(Context context) {
		super(context);
	}

	public TwoWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Registers a library listener that forwards each callback unchanged, except that it ignores
	 * the view the library passes and sends TwoWayView.this instead. This lets listeners call this
	 * class's methods without a cast.
	 */
	public void setOnScrollListener(final OnScrollListener listener) {
		super.setOnScrollListener(new org.lucasr.twowayview.TwoWayView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(org.lucasr.twowayview.TwoWayView view, int scrollState) {
				listener.onScrollStateChanged(TwoWayView.this, scrollState);
			}

			@Override
			public void onScroll(org.lucasr.twowayview.TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listener.onScroll(TwoWayView.this, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
}
