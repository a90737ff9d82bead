/*
 * Callback interface that delivers an array of drawables together with an int index.
 */
package com.belbenex.sf.tv.util;

import android.graphics.drawable.Drawable;

public abstract interface DrawablesCallback
{
  public abstract void onDrawablesLoaded(Drawable[] drawables, int index);
}
