/*
 * Binds one list row per loaded scenic bean. The row view is reused or inflated from
 * sifanglist_item, then filled with the bean's title, subtitle and cover picture and marked by the
 * bean's type.
 */
package com.belbenex.sf.tv;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.belbenex.sf.tv.bean.ScenicBean;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.ItemAdapter;
import com.belbenex.sf.tv.view.MImageView;

/**
 * Scenic list rows. The count is activity.itemCount, which ScenicListTask sets to
 * scenicBeans.size() after each successful load.
 */
final class ScenicListAdapter extends ItemAdapter
{
	final SiFangListActivity activity;

	/**
	 * Both fonts are loaded from assets once per adapter and set on every bound row.
	 */
	Typeface titleTypeface;

	Typeface subtitleTypeface;

	ScenicListAdapter(SiFangListActivity activity)
	{
		this.activity = activity;

		this.titleTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/zzgfls.otf");
		this.subtitleTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/fzdbs.ttf");
	}

	/**
	 * The flag argument is ignored; this constructor behaves like the one-argument constructor.
	 */
	ScenicListAdapter(SiFangListActivity activity, byte flag)
	{
		this(activity);
	}

	@Override
	public final int getCount()
	{
		return this.activity.itemCount;
	}

	@Override
	public final View getView(int position, View view)
	{
		if (view == null)
		{
			view = this.activity.getLayoutInflater().inflate(R.layout.sifanglist_item, null);
		}
		MImageView coverView = (MImageView) view.findViewById(R.id.iv);
		TextView titleView = (TextView) view.findViewById(R.id.tv_title);
		TextView subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
		titleView.setTypeface(this.titleTypeface);
		subtitleView.setTypeface(this.subtitleTypeface);
		// position indexes scenicBeans directly, so itemCount must not exceed the list size.
		ScenicBean bean = (ScenicBean) this.activity.scenicBeans.get(position);
		titleView.setText(bean.title);
		subtitleView.setText(bean.subtitle);
		// The cover URL gets "@800w" appended; e.g. "c.jpg" becomes "c.jpg@800w".
		this.activity.imageLoader.load(coverView,
				new ImageRequest(bean.cover + "@800w", (byte) 0), null);

		// Type "2" hides R.id.view and shows the small special icon. Every other type undoes both,
		// which matters because a reused row may still carry the previous bean's settings.
		if (bean.type.equals("2"))
		{
			view.findViewById(R.id.view).setVisibility(View.GONE);

			MImageView tempImageView = (MImageView) view.findViewById(R.id.imv_specil_icon);
			tempImageView.setImageResource(R.drawable.src_specil_icon_small);
			tempImageView.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.view).setVisibility(View.VISIBLE);
			view.findViewById(R.id.imv_specil_icon).setVisibility(View.GONE);
		}
		return view;
	}
}
