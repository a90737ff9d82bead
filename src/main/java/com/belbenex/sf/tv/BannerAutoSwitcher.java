/*
 * When the next banner image has loaded, this cross-fades from slot2Current to the image
 * getSlotImageOf(activity, -1) returns and makes that image the current one. It then highlights
 * only the dot at placePicIndex and re-arms the activity's handler to post message 0 again in 5
 * seconds, so the rotation goes on.
 */
package com.belbenex.sf.tv;

import com.belbenex.sf.tv.util.ViewAnimations;
import com.belbenex.sf.tv.view.OnImageLoadedListener;

final class BannerAutoSwitcher implements OnImageLoadedListener {
    final SiFangContentActivity_test activity;

    BannerAutoSwitcher(SiFangContentActivity_test activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageLoaded() {
        ViewAnimations.fade(activity.slot2Current, 1.0F, 0.0F, 1500);
        ViewAnimations.fade(SiFangContentActivity_test.getSlotImageOf(activity, -1), 0.0F, 1.0F,
                1500);
        activity.slot2Current = SiFangContentActivity_test.getSlotImageOf(activity, -1);
        int i = 0;
        while (true) {
            if (i >= activity.placeDotImages.length) {
                // Dropping any queued message 0 first keeps a single switch pending.
                activity.autoSwitchHandler.removeMessages(0);
                activity.autoSwitchHandler.sendEmptyMessageDelayed(0, 5000L);
                return;
            }
            if (i == activity.placePicIndex)
                activity.placeDotImages[i].setImageResource(R.drawable.tip_a);
            else
                activity.placeDotImages[i].setImageResource(R.drawable.tip_c);
            i++;
        }
    }
}
