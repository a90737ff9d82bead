/*
 * Shows one album cell per URL in activity.picUrls. Each cell reuses the passed view or inflates
 * album_item, and its image view goes to the activity's image loader together with the shared
 * loading bar.
 */
package com.belbenex.sf.tv;

import android.view.View;

import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.ItemAdapter;
import com.belbenex.sf.tv.view.RecycledImageView;

final class AlbumAdapter extends ItemAdapter
{
	final AlbumActivity activity;

	AlbumAdapter(AlbumActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int getCount()
	{
		return this.activity.picUrls.size();
	}

	@Override
	public final View getView(int position, View convertView)
	{
		if (convertView == null)
		{
			convertView = this.activity.getLayoutInflater().inflate(R.layout.album_item, null);
		}

		RecycledImageView imageView = (RecycledImageView) convertView.findViewById(R.id.imv_album_item);

		// The request uses size 200 and appends "@200w" to the URL; e.g. "a.jpg" is fetched as
		// "a.jpg@200w".
		ImageRequest request = new ImageRequest(200.0F, this.activity.picUrls
				.get(position) + "@200w");

		this.activity.imageLoader.load(imageView, request, this.activity.loadingBar);

		return convertView;
	}
}
