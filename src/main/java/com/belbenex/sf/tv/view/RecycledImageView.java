/*
 * An ImageView that keeps RecyclableBitmapDrawable use counts in step with what it shows, tints
 * its background while pressed, and notifies a listener when a live bitmap arrives. setImageBitmap
 * wraps bitmaps in a RecyclableBitmapDrawable. setImageDrawable marks the new drawable in use and
 * the old one not in use. Detaching from the window clears the image so the last drawable is
 * released, and removes the view from ImageLoader's view requests.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belbenex.sf.tv.util.ImageLoader;

public class RecycledImageView extends ImageView {
	private OnImageLoadedListener onImageLoadedListener;
	/**
	 * Multiply filter applied to the background while a press is in progress.
	 */
	private final ColorFilter pressedFilter = new PorterDuffColorFilter(0xffe8e8e8, PorterDuff.Mode.MULTIPLY);
	private boolean animationOnDisplay = true;

	private void setDisplay(final Drawable drawable, final boolean display) {
		if (drawable instanceof RecyclableBitmapDrawable) {
			((RecyclableBitmapDrawable) drawable).setInUse(display);
		}
	}

	public OnImageLoadedListener getOnImageLoadedListener() {
		return onImageLoadedListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing first releases this view's use of the current drawable before the view
		// detaches.
		setImageDrawable(null);
		super.onDetachedFromWindow();
		ImageLoader.getInstance().viewRequests.remove(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception thrown while drawing is swallowed, so that frame is drawn without the
		// image.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			// Ignore drawing failures.
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final Drawable background = getBackground();
		if (background != null && isEnabled()) {
			final float touchX = event.getX();
			final float touchY = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					background.setColorFilter(pressedFilter);
					break;
				case MotionEvent.ACTION_MOVE:
					// The filter stays only while the pointer is strictly inside the view; moving
					// out clears it, so a release outside leaves no tint.
					if (touchX > 0 && touchX < getWidth() && touchY > 0 && touchY < getHeight()) {
						break;
					} else {
						background.setColorFilter(null);
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					background.setColorFilter(null);
					break;
			}
			setBackgroundDrawable(background);
		}
		return super.onTouchEvent(event);
	}

	public void setAnimationOnDisplay(boolean animationOnDisplay) {
		this.animationOnDisplay = animationOnDisplay;
	}

	@Override
	public void setImageBitmap(final Bitmap bm) {
		setImageDrawable(new RecyclableBitmapDrawable(bm));
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		// The listener fires before the swap and only for a bitmap that is not recycled, even when
		// the drawable is already the current one.
		if (onImageLoadedListener != null && drawable instanceof RecyclableBitmapDrawable) {
			final Bitmap bitmap = ((RecyclableBitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				onImageLoadedListener.onImageLoaded();
			}
		}
		final Drawable old = getDrawable();
		// Setting the same drawable again changes no counts; otherwise the new drawable is counted
		// in use before the old one is released.
		if (old != drawable) {
			super.setImageDrawable(drawable);
			setDisplay(drawable, true);
			setDisplay(old, false);
		}
	}

	public void setOnImageLoadedListener(OnImageLoadedListener listener) {
		this.onImageLoadedListener = listener;
	}

	public RecycledImageView(Context context) {
		super(context);
	}

	public RecycledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
