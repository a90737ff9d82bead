/*
 * Drives the content screen's timed picture carousel and hides its guide image through the main
 * message queue. Message 0 checks which block has focus and advances that block's slideshow, or
 * re-posts itself after 5 seconds. Message 2 hides the guide image.
 */
package com.belbenex.sf.tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ContentHandler extends Handler
{
    final SiFangContentActivity0 activity;

    ContentHandler(SiFangContentActivity0 contentActivity)
    {
        activity = contentActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Messages that arrive once the activity is finishing are dropped, so no view is touched
        // during teardown.
        if (!activity.isFinishing()) {
            if (message.what == 0)
            {
                if ((activity.contentScroll == null) || (activity.contentScroll.getCurrentFocus() == null))
                {
                    // Nothing is focused yet, so the handler polls again in 5 seconds rather than
                    // stopping the carousel.
                    activity.autoSlideHandler.sendEmptyMessageDelayed(0, 5000L);
                    return;
                }else if (activity.contentScroll.getCurrentFocus().index == activity.placeFocusId && activity.placePicUrls.size() > 1) {
                    SiFangContentActivity0.showNextSlide(activity, -1);
                } else if (activity.contentScroll.getCurrentFocus().index == activity.hotelFocusId && activity.hotelPicUrls.size() > 1) {
                    SiFangContentActivity0.showNextSlide(activity, 0);
                } else if (activity.contentScroll.getCurrentFocus().index == activity.cateringFocusId && activity.cateringPicUrls.size() > 1) {
                    SiFangContentActivity0.showNextSlide(activity, 1);
                } else {
                    activity.autoSlideHandler.sendEmptyMessageDelayed(0, 5000L);
                }
            } else if (message.what == 2) {
                activity.guideImage.setVisibility(View.GONE);
            }
        }
    }
}
