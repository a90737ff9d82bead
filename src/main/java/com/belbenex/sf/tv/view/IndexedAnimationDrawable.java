/*
 * An AnimationDrawable with a public, caller-managed frame index that starts at zero.
 */
package com.belbenex.sf.tv.view;

import android.graphics.drawable.AnimationDrawable;

public final class IndexedAnimationDrawable extends AnimationDrawable {
	public int frameIndex = 0;
}
