/*
 * Builds each home list item from a fresh layout, showing the tag's background image with a
 * reflection and the tag's frame animation. A cached drawable is used when present; otherwise a
 * load job is queued under a lock, on the local or the network queue, and that queue is started.
 * Each item's breath layout and main image view are recorded in activity arrays sized by tagCount.
 * Only the item at the current index gets the callback that starts breathing once its image loads.
 */
package com.belbenex.sf.tv;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.belbenex.sf.tv.bean.TagBean;
import com.belbenex.sf.tv.util.BitmapUtils;
import com.belbenex.sf.tv.util.ImageCache;
import com.belbenex.sf.tv.util.ImageLoader;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.util.ImageLoadJob;
import com.belbenex.sf.tv.view.BreathRelativeLayout;
import com.belbenex.sf.tv.view.ItemAdapter;
import com.belbenex.sf.tv.view.MImageView;
import com.belbenex.sf.tv.view.RecyclableBitmapDrawable;

final class HomeListAdapter extends ItemAdapter {
	final HomePageActivity activity;
	
	HomeListAdapter(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// tagCount is set by IndexLoadTask from the tag list size before this adapter is attached.
		return activity.tagCount;
	}

	@Override
	public final View getView(int index, View convertView) {
		// convertView is ignored, so every call inflates a new item layout.
		View itemView = activity.getLayoutInflater().inflate(R.layout.homepage_list, null);
		MImageView bgImageView = (MImageView) itemView.findViewById(R.id.imv_bg);
		ImageView reflectImageView = (MImageView) itemView.findViewById(R.id.imv_reflect);
		MImageView mainImageView = (MImageView) itemView.findViewById(R.id.imv);
		BreathRelativeLayout breathRelativeLayout = (BreathRelativeLayout) itemView.findViewById(R.id.rl_bg);
		breathRelativeLayout.setFocusedBackgroundResource(R.drawable.frame);

		TagBean tagBean = (TagBean) activity.tagList.get(index);
		ImageLoader imageLoader = activity.imageLoader;
		ImageRequest request = new ImageRequest(480.0F, tagBean.tag_image);
		String url = request.url;
		imageLoader.viewRequests.put(bgImageView, url);
		// The memory cache key is url + width + type.
		RecyclableBitmapDrawable cachedDrawable = (RecyclableBitmapDrawable) imageLoader.memoryCache
				.get(url + request.width + request.type);
		if (cachedDrawable != null) {
			bgImageView.setImageDrawable(cachedDrawable);
			if (reflectImageView != null) {
				// The reflection is built from the bitmap just set, so the cached drawable must be
				// a BitmapDrawable.
				reflectImageView.setImageBitmap(BitmapUtils.createReflection(((BitmapDrawable) bgImageView.getDrawable()).getBitmap()));
			}
		} else {
			if (bgImageView != null) {
				// Clearing the view keeps it blank until the queued job fills it, instead of
				// showing an earlier image.
				bgImageView.setImageDrawable(null);
			}
			// Images already known to the cache and images still to fetch go to separate queues
			if (ImageCache.getCachedPath(request.url) != null) {
				// The lock covers only the map update; the queue is started after unlocking.
				imageLoader.localLock.lock();
				imageLoader.pendingLocalLoads.put(bgImageView, new ImageLoadJob(imageLoader, bgImageView, request, reflectImageView));
				imageLoader.localLock.unlock();
				imageLoader.startLocalLoads();
			} else {
				imageLoader.networkLock.lock();
				imageLoader.pendingNetworkLoads.put(bgImageView, new ImageLoadJob(imageLoader, bgImageView, request, reflectImageView));
				imageLoader.networkLock.unlock();
				imageLoader.startNetworkLoads();
			}
		}
		mainImageView.setImageDrawable(activity.animations[index]);

		// The arrays are created on the first call and never resized, so every index must be below
		// the tagCount in effect at that time.
		if (activity.imageViews == null) {
			activity.imageViews = new MImageView[activity.tagCount];
		}
		if (activity.breathLayouts == null) {
			activity.breathLayouts = new BreathRelativeLayout[activity.tagCount];
		}
		activity.breathLayouts[index] = breathRelativeLayout;
		activity.imageViews[index] = mainImageView;
		
		if (index == activity.currentIndex) {
			bgImageView.setOnImageLoadedListener(new BreathStartCallback(this, breathRelativeLayout));
		} else {
			// Every other item has its background removed.
			breathRelativeLayout.setBackground(null);
		}
		return itemView;
	}
}
