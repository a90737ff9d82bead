/*
 * Receives loaded drawables for one tag index and adds each as a one-second frame to that tag's
 * animation in the home page activity. Unless the header has focus, it then starts the animation
 * at the current index.
 */
package com.belbenex.sf.tv;

import android.graphics.drawable.Drawable;

import com.belbenex.sf.tv.util.DrawablesCallback;

final class AnimationFrameListener implements DrawablesCallback {
	final HomePageActivity activity;
	
	AnimationFrameListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawablesLoaded(Drawable[] drawables, int index) {
		for (int i = 0; i < drawables.length; i++) {
			if (activity.animations != null && activity.animations[index] != null) {
				activity.animations[index].addFrame(drawables[i], 1000);
				if (!activity.headerFocused) {
					activity.animations[activity.currentIndex].start();
				}
			}
		}
	}
}
