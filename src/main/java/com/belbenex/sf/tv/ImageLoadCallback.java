/*
 * Runs once the splash image reports that it has loaded. It loads the task's ad URL into the
 * activity's launch image with an ImageRequest of 1920 and starts the fade-in animation. Any
 * exception is logged and swallowed.
 */
package com.belbenex.sf.tv;

import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.OnImageLoadedListener;

final class ImageLoadCallback implements OnImageLoadedListener
{
    final VersionCheckTask task;

    ImageLoadCallback(VersionCheckTask versionCheckTask)
    {
        task = versionCheckTask;
    }

    @Override
    public final void onImageLoaded()
    {
        try {
            task.activity.imageLoader.load(task.activity.launchImage, new ImageRequest(1920.0F, task.adUrl), null);
            task.activity.launchImage.startAnimation(task.activity.fadeInAnimation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
