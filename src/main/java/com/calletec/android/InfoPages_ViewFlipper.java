package com.calletec.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that never flips on its own: pages change only through showNext, showPrevious or
 * setDisplayedChild.
 */
public class InfoPages_ViewFlipper extends ViewFlipper {

	public InfoPages_ViewFlipper(Context context) {
		super(context);
	}

	/**
	 * Only this layout constructor forces autoStart off. The one-argument constructor keeps
	 * ViewFlipper's own setting.
	 */
	public InfoPages_ViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An autoStart attribute in a layout is overridden: the flipper moves only when told.
		setAutoStart(false);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Older platforms throw here when the flipper's receiver was already unregistered.
		try {
			super.onDetachedFromWindow();
		}
		catch (IllegalArgumentException e) {
			// The exception is swallowed, but flipping still stops, so no flip runs after
			// detaching.
			stopFlipping();
		}
	}
}
