/*
 * Completes the place block's view switch when its animator ends: the top view is shown and the
 * bottom view and place text are hidden. The start, repeat and cancel callbacks are empty.
 */
package com.belbenex.sf.tv;

import android.animation.Animator;
import android.view.View;

final class ViewSwitchListener
        implements Animator.AnimatorListener
{
    final SiFangContentActivity0 activity;

    ViewSwitchListener(SiFangContentActivity0 contentActivity)
    {
        this.activity= contentActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        this.activity.placeTopView.setVisibility(View.VISIBLE);
        this.activity.placeBottomView.setVisibility(View.GONE);
        this.activity.placeText.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
    }
}
