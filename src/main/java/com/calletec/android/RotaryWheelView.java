/*
 * Draws the entries on a ring and keeps a single turn angle, mRotation, from which both drawing
 * positions and the focus index follow. Touch events change that angle through turnTo, which
 * recomputes mFocusIndex and tells the listener when it changes. Releasing the wheel hands off to
 * settleTo, whose animator drives turnTo until the wheel lands on a whole slot. Colors, font and
 * icon ratios, typeface, wheel face and shortcut images are read from MyGlobalApp's static fields
 * while drawing. Remote images come through bitmapFor's URL-keyed cache, which redraws the view
 * when a load finishes.
 */
package com.calletec.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A wheel of the home shortcuts. The entries sit around a circle; the user turns the wheel by
 * dragging or flinging it, or taps an entry to bring it round. The slot at the top is the focus
 * slot: the listener hears (entry, false) each time another entry turns into it and (entry, true)
 * once the wheel has come to rest after the finger is lifted.
 */
public class RotaryWheelView extends View {

	private static final int DEFAULT_FOCUS_COLOR = 0xFF2F7DC1;
	private static final int DEFAULT_TEXT_COLOR = 0xFF6B6969;

	/**
	 * List order fixes each entry's slot: when mRotation is 0, index i sits i slices clockwise
	 * from the top.
	 */
	private final ArrayList<RotaryWheelMenuEntry> mEntries = new ArrayList<RotaryWheelMenuEntry>();
	private RotaryWheelViewListener mListener = null;

	// Turn of the wheel in degrees; entry i sits at -90 + mRotation + i * (360 / count).
	private float mRotation = 0;
	/**
	 * Index into mEntries of the entry nearest the top slot. Only turnTo changes it to follow
	 * mRotation, and addMenuEntries resets it to 0.
	 */
	private int mFocusIndex = 0;

	private final int mTouchSlop;
	/**
	 * The down position is used for the slop test. mLastAngle is the finger's angle about the
	 * centre at the last processed move, in degrees as atan2 gives them (-180 to 180).
	 */
	private float mDownX, mDownY, mLastAngle;
	private long mLastMoveTime;
	private float mAngularVelocity; // degrees per millisecond
	private boolean mDragging = false;
	/**
	 * The running settle animation, or null. stopSettling strips its listeners before cancelling,
	 * so a cancelled settle never reports a choice.
	 */
	private ValueAnimator mSettleAnimator = null;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	/**
	 * Drawables are cached by resource id, so each is loaded once.
	 */
	private final SparseArray<Drawable> mDrawables = new SparseArray<Drawable>();
	/**
	 * A key mapped to null means a load was started or cleared and no bitmap is ready; the key's
	 * presence stops bitmapFor from starting the load again.
	 */
	private final HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

	public RotaryWheelView(Context context) {
		this(context, null);
	}

	public RotaryWheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RotaryWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Replaces the entries; the first one starts in the focus slot.
	 */
	public void addMenuEntries(List<? extends RotaryWheelMenuEntry> entries) {
		// Any running settle is cancelled first, so its end callback cannot index into the
		// replaced list.
		stopSettling();
		mEntries.clear();
		if (entries != null) {
			mEntries.addAll(entries);
		}
		mRotation = 0;
		mFocusIndex = 0;
		invalidate();
	}

	public void setRotaryWheelViewListener(RotaryWheelViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 300dp is used for any dimension the parent leaves unspecified. The smaller side then
		// makes the view square where the specs allow; for example, AT_MOST 1080 by EXACTLY 800
		// gives 800 by 800.
		int fallback = (int) (300 * getResources().getDisplayMetrics().density);
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(heightMeasureSpec);
		int size = Math.min(width, height);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mEntries.size();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		if (count == 0 || radius <= 0) {
			return;
		}
		// Icon centres lie on a circle at 68% of the radius. entryAt uses the same figures, so
		// taps match what is drawn.
		float ring = radius * 0.68f;
		float icon = iconSize(radius, ring, count);

		// Wheel face: the server's wheel image when there is one, otherwise a plain disc.
		mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		Bitmap face = bitmapFor(MyGlobalApp.SETTING_WHEEL_BACKGROUND_IMAGE);
		mPaint.setColor(0xFFF4F4F4);
		if (face != null) {
			canvas.drawBitmap(face, null, mRect, mPaint);
		}
		else {
			canvas.drawCircle(cx, cy, radius, mPaint);
		}

		int focusColor = parseColor(MyGlobalApp.SETTING_WHEEL_TEXT_FOCUS_COLOR, DEFAULT_FOCUS_COLOR);
		mPaint.setColor(focusColor);
		// The highlight disc is drawn before the icons, so it sits behind whichever icon is in the
		// top slot and stays put while the icons turn.
		canvas.drawCircle(cx, cy - ring, icon * 0.75f, mPaint);
		mPaint.setColor(Color.BLACK);

		float fontRatio = MyGlobalApp.SETTING_WHEEL_TEXT_FONT_RATIO > 0 ? MyGlobalApp.SETTING_WHEEL_TEXT_FONT_RATIO : 1f;
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12 * fontRatio, getResources().getDisplayMetrics()));
		if (MyGlobalApp.mOpenSansBoldtf != null) {
			mTextPaint.setTypeface(MyGlobalApp.mOpenSansBoldtf);
		}
		int textColor = parseColor(MyGlobalApp.SETTING_WHEEL_TEXT_COLOR, DEFAULT_TEXT_COLOR);
		// A label may be as wide as the larger of 1.6 icon widths and 95% of the arc between
		// neighbours; ring 200 with 8 entries gives about 149 px.
		float labelWidth = (float) Math.max(icon * 1.6, 2 * Math.PI * ring / count * 0.95);

		for (int i = 0; i < count; i++) {
			RotaryWheelMenuEntry entry = mEntries.get(i);
			// With 4 entries and mRotation 0, entry 1 lands at 0 degrees, on the right of the
			// centre.
			double angle = Math.toRadians(-90 + mRotation + i * 360f / count);
			float x = cx + (float) (ring * Math.cos(angle));
			float y = cy + (float) (ring * Math.sin(angle));
			boolean focused = (i == mFocusIndex);
			drawIcon(canvas, entry, focused, x, y, icon);

			if (entry.getLabel() != null && entry.getLabel().length() > 0) {
				mTextPaint.setColor(focused ? focusColor : textColor);
				CharSequence label = TextUtils.ellipsize(entry.getLabel(), mTextPaint, labelWidth, TextUtils.TruncateAt.END);
				canvas.drawText(label, 0, label.length(), x, y + icon * 0.75f + mTextPaint.getTextSize(), mTextPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mEntries.isEmpty()) {
			return super.onTouchEvent(event);
		}
		// atan2 gives -180 to 180 degrees, so a move across the left side jumps by 360 degrees;
		// normalize absorbs that jump.
		float angle = angleOf(event.getX(), event.getY());

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Touches outside the disc are left to the views around the wheel (e.g. the swipe to
			// the next page).
			if (Math.hypot(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f) > Math.min(getWidth(), getHeight()) / 2f) {
				return false;
			}
			// Stopping the settle lets the finger take over at the current angle. Asking the
			// parent not to intercept keeps an enclosing scrolling parent from taking the drag.
			stopSettling();
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			mDownX = event.getX();
			mDownY = event.getY();
			mLastAngle = angle;
			mLastMoveTime = event.getEventTime();
			mAngularVelocity = 0;
			mDragging = false;
			return true;

		case MotionEvent.ACTION_MOVE:
			// Turning starts only once the finger passes the touch slop. mLastAngle is reset at
			// that point, so the slop distance itself does not jump the wheel.
			if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastAngle = angle;
			}
			if (mDragging) {
				// normalize takes the short way round: a move from 179 to -179 degrees gives +2,
				// not -358.
				float delta = normalize(angle - mLastAngle);
				long elapsed = event.getEventTime() - mLastMoveTime;
				// Events with the same timestamp keep the previous velocity rather than dividing
				// by zero.
				if (elapsed > 0) {
					mAngularVelocity = delta / elapsed;
				}
				mLastAngle = angle;
				mLastMoveTime = event.getEventTime();
				turnTo(mRotation + delta);
			}
			return true;

		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// A fling coasts on in its direction for a moment; a finger that stopped before
				// lifting does not.
				float coast = (event.getEventTime() - mLastMoveTime > 100) ? 0 : mAngularVelocity * 250;
				// The coast is the velocity times 250 ms, capped at one full turn; 0.8 degrees per
				// ms coasts 200 degrees before rounding to a slot. A gap of more than 100 ms since
				// the last move counts as stopped.
				settleTo(mRotation + Math.max(-360, Math.min(360, coast)));
			}
			else {
				int tapped = entryAt(event.getX(), event.getY());
				if (tapped >= 0) {
					performClick();
					// This is the short-way angle that brings the tapped entry to the top. With 6
					// entries, mRotation 0 and entry 2 tapped, the target is -120, so the wheel
					// turns back 120 degrees.
					settleTo(mRotation + normalize(-(mRotation + tapped * 360f / mEntries.size())));
				}
			}
			mDragging = false;
			return true;

		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// A cancelled drag still lands on the nearest slot and reports that entry.
				settleTo(mRotation);
			}
			mDragging = false;
			return true;
		}
		return true;
	}

	private void turnTo(float rotation) {
		mRotation = rotation;
		int count = mEntries.size();
		// Focus is the number of slots turned back from 0, rounded and wrapped into 0..count-1.
		// With 6 entries, rotation -130 gives round(2.17) = 2. Rotation 100 gives -2, and the
		// double modulo turns that into 4.
		int focus = ((Math.round(-rotation * count / 360f) % count) + count) % count;
		if (focus != mFocusIndex) {
			mFocusIndex = focus;
			if (mListener != null) {
				mListener.onMenuEntryChanged(mEntries.get(focus), false);
			}
		}
		invalidate();
	}

	/**
	 * Turns the wheel to the slot nearest to the target, then reports the entry in the focus slot as
	 * chosen.
	 */
	private void settleTo(float target) {
		stopSettling();
		float slice = 360f / mEntries.size();
		// The target rounds to a whole slice: with 8 entries and target 100, the slice is 45,
		// round(2.22) = 2, and end is 90.
		final float end = Math.round(target / slice) * slice;
		mSettleAnimator = ValueAnimator.ofFloat(mRotation, end);
		// The duration is a 150 ms base plus 2 ms per degree, capped at 600 ms; a 90-degree turn
		// takes 330 ms.
		mSettleAnimator.setDuration(Math.min(600, 150 + (long) (Math.abs(end - mRotation) * 2)));
		mSettleAnimator.setInterpolator(new DecelerateInterpolator());
		mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				turnTo((Float) animation.getAnimatedValue());
			}
		});
		mSettleAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				mSettleAnimator = null;
				// end % 360 keeps mRotation within one turn without moving any icon, since entry
				// angles repeat every 360 degrees. turnTo sets the final focus before the listener
				// hears true.
				turnTo(end % 360);
				if (mListener != null) {
					mListener.onMenuEntryChanged(mEntries.get(mFocusIndex), true);
				}
			}
		});
		mSettleAnimator.start();
	}

	private void stopSettling() {
		if (mSettleAnimator != null) {
			ValueAnimator animator = mSettleAnimator;
			mSettleAnimator = null;
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
			animator.cancel();
		}
	}

	private int entryAt(float x, float y) {
		int count = mEntries.size();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		float ring = radius * 0.68f;
		// A tap hits an entry if it lands within 80% of the icon size from that entry's centre;
		// the first match in index order wins.
		float reach = iconSize(radius, ring, count) * 0.8f;
		for (int i = 0; i < count; i++) {
			double angle = Math.toRadians(-90 + mRotation + i * 360f / count);
			if (Math.hypot(x - (cx + ring * Math.cos(angle)), y - (cy + ring * Math.sin(angle))) <= reach) {
				return i;
			}
		}
		return -1;
	}

	private float iconSize(float radius, float ring, int count) {
		// Non-positive ratios count as unset. With radius 300, ring 204 and 12 entries, the size
		// is min(84, 64.1) = 64.1 px at ratio 1, and it never exceeds 40% of the radius.
		double ratio = MyGlobalApp.SETTING_WHEEL_ICON_DISPLAY_RATIO > 0 ? MyGlobalApp.SETTING_WHEEL_ICON_DISPLAY_RATIO : 1;
		double size = Math.min(radius * 0.28, 2 * Math.PI * ring / count * 0.6) * ratio;
		return (float) Math.min(size, radius * 0.4);
	}

	private float angleOf(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
	}

	private static float normalize(float degrees) {
		// Java's % keeps the sign, so the value first lies in (-360, 360) and is then folded into
		// (-180, 180].
		degrees %= 360;
		if (degrees > 180) {
			degrees -= 360;
		}
		else if (degrees <= -180) {
			degrees += 360;
		}
		return degrees;
	}

	private static int parseColor(String value, int fallback) {
		try {
			// Null, empty or unparsable values fall back to the built-in default instead of
			// failing the draw.
			if (value != null && value.length() > 0) {
				return Color.parseColor(value);
			}
		}
		catch (IllegalArgumentException e) {
		}
		return fallback;
	}

	/**
	 * Draws an entry's icon: the shortcut's image from the server when it has one (its highlight
	 * image in the focus slot), else the built-in drawable (the white one in the focus slot).
	 */
	private void drawIcon(Canvas canvas, RotaryWheelMenuEntry entry, boolean focused, float x, float y, float size) {
		mRect.set(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
		String url = null;
		try {
			// A null list, an index out of range or a null shortcut ends in the catch. url then
			// stays null and the built-in icon is drawn.
			ShortcutItem item = MyGlobalApp.mSettingShortcutList.get(entry.getIndex());
			String focusUrl = item.getFocusImageUrl();
			url = (focused && focusUrl != null && focusUrl.length() > 0) ? focusUrl : item.getImageUrl();
		}
		catch (Exception e) {
		}
		Bitmap bitmap = bitmapFor(url);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, mRect, mPaint);
			return;
		}
		int resId = 0;
		try {
			resId = focused ? entry.getWhiteIcon() : entry.getIcon();
		}
		catch (Exception e) {
			// Server shortcuts beyond the built-in categories have no built-in icon.
		}
		if (resId != 0) {
			Drawable drawable = mDrawables.get(resId);
			if (drawable == null) {
				try {
					// A failed lookup skips the icon for this frame. Nothing is cached in that
					// case, so the next draw tries again.
					drawable = getContext().getDrawable(resId);
				}
				catch (Exception e) {
					return;
				}
				mDrawables.put(resId, drawable);
			}
			if (drawable != null) {
				drawable.setBounds((int) mRect.left, (int) mRect.top, (int) mRect.right, (int) mRect.bottom);
				drawable.draw(canvas);
			}
		}
	}

	/**
	 * The bitmap of an image URL once Glide has loaded it; null until then (the first call starts the
	 * load, and the wheel redraws when it arrives).
	 */
	private Bitmap bitmapFor(final String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		if (!mBitmaps.containsKey(url)) {
			// The null placeholder goes in before the request, so draws made while the image is
			// loading do not start duplicate requests.
			mBitmaps.put(url, null);
			try {
				Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						// Storing the bitmap and invalidating causes another onDraw, where the
						// lookup now returns it.
						mBitmaps.put(url, resource);
						invalidate();
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {
						// A cleared load goes back to null, so the fallback drawing is used. The
						// key stays, so no new load starts.
						mBitmaps.put(url, null);
					}
				});
			}
			catch (Exception e) {
			}
		}
		return mBitmaps.get(url);
	}
}
