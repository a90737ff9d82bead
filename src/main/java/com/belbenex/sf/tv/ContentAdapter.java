/*
 * Builds the pages of a content screen for SiFangContentActivity_test. Position 0 is the summary;
 * the place, hotel, cater, weather and tips pages sit at the positions the activity keeps in its
 * focus id fields. Each bind writes that page's widgets back into activity fields, so the
 * activity's other code always works on the views bound last. A picture page with a non-empty URL
 * list starts a background picture task and an image load from its current picture index, and
 * builds its dot row once. The weather page fills four day columns through fillWeather from the
 * first four weather items.
 */
package com.belbenex.sf.tv;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.util.DateUtils;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.BreathRelativeLayout;
import com.belbenex.sf.tv.view.ItemAdapter;
import com.belbenex.sf.tv.view.MImageView;
import com.belbenex.sf.tv.view.MSurfaceView;
import com.belbenex.sf.tv.view.MTextView;

final class ContentAdapter extends ItemAdapter
{
	final SiFangContentActivity_test activity;

	/**
	 * Loaded once from assets in the constructor and set on the summary, name, content and tips
	 * texts on every bind.
	 */
	Typeface typeface;

	/**
	 * Each of these page views is inflated on its first bind and reused afterwards, so its widgets
	 * keep their state across binds; the tips page is instead inflated anew on every bind.
	 */
	private View restView, hotelView, caterView, summaryView, weatherView;

	/**
	 * Name views of the place, hotel and cater pages; this adapter keeps them, while the content
	 * texts are handed to the activity.
	 */
	private TextView hotelNameView, caterNameView, placeNameView;

	/**
	 * Weather header text, parsed from the first weather item on the first weather bind and kept
	 * afterwards; it stays null until then, or if parsing fails.
	 */
	String date;

	ContentAdapter(SiFangContentActivity_test activity)
	{
		this.activity = activity;

		typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/fzlt.TTF");

		date = null;
	}

	@Override
	public final int getCount()
	{
		// activity.pageCount has to cover every focus id tested below; a position that matches no
		// page gets the passed convertView back.
		return this.activity.pageCount;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public final View getView(int position, View convertView)
	{
		// The checks run in a fixed order, so if two focus ids are equal the earlier page wins,
		// and position 0 is always the summary.
		if (position == 0)
		{
			if (this.summaryView == null)
			{
				convertView = this.summaryView = this.activity.getLayoutInflater().inflate(R.layout.content_item_summary, null);

				// The guide image is revealed only when the summary is first inflated and prefs
				// holds no true "hasLoadGuidePic"; later binds leave its visibility alone.
				if (!this.activity.prefs.getBoolean("hasLoadGuidePic", false))
				{
					this.activity.guideImage.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				convertView = this.summaryView;
			}

			// Reassigned on every bind, so the activity always points at the description view that
			// is currently shown.
			this.activity.descriptionView = (MTextView) convertView.findViewById(R.id.tv_content_summary);

			// Text, font and scrolling are applied only once loadFinished is true; a bind before
			// that returns the summary without the description, and a later bind fills it in.
			if (this.activity.loadFinished)
			{
				this.activity.descriptionView.setTypeface(this.typeface);
				this.activity.descriptionView.setText(this.activity.scenicBean.description);
				this.activity.descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
				this.activity.descriptionView.setScrollbarFadingEnabled(false);
				this.activity.descriptionView.setScrollBarFadeDuration(3000);
				this.activity.descriptionView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
			}

			return convertView;
		}

		// The place page needs a non-null placeBean; without one, this position falls through to
		// the later checks.
		if (position == this.activity.placeFocusId && this.activity.placeBean != null)
		{
			if (this.restView == null)
			{
				this.restView = this.activity.getLayoutInflater().inflate(R.layout.content_item_rest0, null);
			}
			View view1 = this.restView;

			// Must be assigned before the task below finishes, because ScenicPicTask writes its
			// bitmap into activity.placeSurfaceView.
			this.activity.placeSurfaceView = (MSurfaceView) view1.findViewById(R.id.msf);

			// A new task starts on every bind that has pictures, so each rebind fetches the picture
			// again. Example: "p.jpg" becomes "p.jpg@1080w".
			if (!this.activity.placePicUrls.isEmpty())
			{
				new ScenicPicTask(this.activity).execute(new String[] { this.activity.placePicUrls.get(this.activity.placePicIndex) + "@1080w" });
			}

			// Each slot has two image views. slot2Current records which one is in use and is set
			// to the first only while it is null, so a rebind keeps the current choice.
			this.activity.slot2ImageA = (MImageView) view1.findViewById(R.id.iv1);
			this.activity.slot2ImageB = (MImageView) view1.findViewById(R.id.iv2);

			if (this.activity.slot2Current == null)
			{
				this.activity.slot2Current = this.activity.slot2ImageA;
			}

			if (!this.activity.placePicUrls.isEmpty())
			{
				// The loader paints the picture at placePicIndex into the current slot image at
				// size 1080, the same URL the task above fetches.
				this.activity.imageLoader.load(this.activity.slot2Current, new ImageRequest(1080.0F,
						this.activity.placePicUrls.get(this.activity.placePicIndex) + "@1080w"), null);
			}

			// On the place page the icon is set but hidden and the subtitle is shown; the hotel
			// and cater pages set their icon without changing its visibility.
			ImageView iconView = (ImageView) view1.findViewById(R.id.imv_icon);
			iconView.setImageResource(R.drawable.src_rest);
			iconView.setVisibility(View.GONE);

			((TextView) view1.findViewById(R.id.sub_title)).setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);

			this.activity.placeBreathLayout = (BreathRelativeLayout) view1.findViewById(R.id.bln_bg);
			this.activity.placeBreathLayout.setFocusedBackgroundResource(R.drawable.bg_pic_focused);

			this.placeNameView = (TextView) view1.findViewById(R.id.tv_name_content);
			this.activity.placeTextView = (TextView) view1.findViewById(R.id.tv_content);
			this.placeNameView.setText(this.activity.placeBean.place_name);
			this.activity.placeTextView.setText(this.activity.placeBean.comment);
			this.activity.placeTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
			this.activity.placeTextView.setScrollbarFadingEnabled(true);
			this.activity.placeTextView.setScrollBarFadeDuration(3000);
			this.activity.placeTextView.setScrollBarStyle(-1);

			this.activity.placeTextView.setTypeface(this.typeface);
			this.placeNameView.setTypeface(this.typeface);
			((TextView) view1.findViewById(R.id.sub_title)).setTypeface(this.typeface);

			// line1, line2 and rl_summary are stored for the activity as this page's empty,
			// content and info views.
			this.activity.placeEmptyView = view1.findViewById(R.id.line1);
			this.activity.placeContentView = view1.findViewById(R.id.line2);
			this.activity.placeInfoLayout = (RelativeLayout) view1.findViewById(R.id.rl_summary);

			// Breathing starts here only when placeFocusRow is 1.
			if (this.activity.placeFocusRow == 1)
			{
				this.activity.placeBreathLayout.startBreathing();
			}

			this.activity.placeDotsLayout = (LinearLayout) view1.findViewById(R.id.ln_tips);

			// Dots are built once. A non-null array means addDots already ran, and its length
			// stays fixed at the placePicCount of that moment.
			if (this.activity.placeDotImages == null)
			{
				this.activity.placeDotImages = new ImageView[this.activity.placePicCount];

				SiFangContentActivity_test.addDots(this.activity, this.activity.placeDotsLayout, this.activity.placePicCount,
						this.activity.placeDotImages);
			}

			return view1;
		}

		// The hotel page exists only when scenicHotelBeans is non-null and non-empty; its name and
		// comment come from activity.hotelBean, which must then be non-null.
		if (position == this.activity.hotelFocusId && this.activity.scenicBean.scenicHotelBeans != null
				&& !this.activity.scenicBean.scenicHotelBeans.isEmpty())
		{
			if (this.hotelView == null)
			{
				this.hotelView = this.activity.getLayoutInflater().inflate(R.layout.content_item_rest0, null);
			}
			View view1 = this.hotelView;

			// HotelPicTask writes its bitmap into hotelSurfaceView, so this must be set before
			// that task finishes.
			this.activity.hotelSurfaceView = (MSurfaceView) view1.findViewById(R.id.msf);

			// Every bind starts a new HotelPicTask for the picture at hotelPicIndex; e.g. "h.jpg"
			// is fetched as "h.jpg@1080w".
			if (!this.activity.hotelPicUrls.isEmpty())
			{
				new HotelPicTask(this.activity).execute(new String[] { this.activity.hotelPicUrls.get(this.activity.hotelPicIndex) + "@1080w" });
			}

			this.activity.slot0ImageA = (MImageView) view1.findViewById(R.id.iv1);
			this.activity.slot0ImageB = (MImageView) view1.findViewById(R.id.iv2);

			// As on the place page, slot0Current takes the first image view only while it is null
			// and keeps its value on later binds.
			if (this.activity.slot0Current == null)
			{
				this.activity.slot0Current = this.activity.slot0ImageA;
			}

			if (!this.activity.hotelPicUrls.isEmpty())
			{
				this.activity.imageLoader.load(this.activity.slot0Current, new ImageRequest(1080.0F,
						this.activity.hotelPicUrls.get(this.activity.hotelPicIndex) + "@1080w"), null);
			}

			((ImageView) view1.findViewById(R.id.imv_icon)).setImageResource(R.drawable.src_rest);
			this.activity.hotelBreathLayout = (BreathRelativeLayout) view1.findViewById(R.id.bln_bg);
			this.activity.hotelBreathLayout.setFocusedBackgroundResource(R.drawable.bg_pic_focused);

			this.hotelNameView = (TextView) view1.findViewById(R.id.tv_name_content);
			this.activity.hotelTextView = (TextView) view1.findViewById(R.id.tv_content);
			this.activity.hotelEmptyView = view1.findViewById(R.id.line1);
			this.activity.hotelContentView = view1.findViewById(R.id.line2);
			this.activity.hotelInfoLayout = (RelativeLayout) view1.findViewById(R.id.rl_summary);

			this.hotelNameView.setText(this.activity.hotelBean.hotel_name);
			this.activity.hotelTextView.setText(this.activity.hotelBean.comment);
			this.activity.hotelTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
			this.activity.hotelTextView.setScrollbarFadingEnabled(true);
			this.activity.hotelTextView.setScrollBarFadeDuration(3000);
			this.activity.hotelTextView.setScrollBarStyle(-1);

			this.activity.hotelTextView.setTypeface(this.typeface);
			this.hotelNameView.setTypeface(this.typeface);
			((TextView) view1.findViewById(R.id.sub_title)).setTypeface(this.typeface);

			// Breathing starts only when hotelFocusRow is 1.
			if (this.activity.hotelFocusRow == 1)
			{
				this.activity.hotelBreathLayout.startBreathing();
			}

			this.activity.hotelDotsLayout = (LinearLayout) view1.findViewById(R.id.ln_tips);

			// Built once with hotelPicCount entries; later binds reuse this array as it is.
			if (this.activity.hotelDotImages == null)
			{
				this.activity.hotelDotImages = new ImageView[this.activity.hotelPicCount];

				SiFangContentActivity_test.addDots(this.activity, this.activity.hotelDotsLayout, this.activity.hotelPicCount,
						this.activity.hotelDotImages);
			}

			return view1;
		}

		// Same pattern as the hotel page: scenicCaterBeans decides whether the page exists, and
		// caterBean supplies the name and comment.
		if (position == this.activity.caterFocusId && this.activity.scenicBean.scenicCaterBeans != null
				&& !this.activity.scenicBean.scenicCaterBeans.isEmpty())
		{
			if (this.caterView == null)
			{
				this.caterView = this.activity.getLayoutInflater().inflate(R.layout.content_item_rest0, null);
			}
			View view1 = this.caterView;

			// CaterPicTask writes its bitmap into caterSurfaceView, so this must be set before
			// that task finishes.
			this.activity.caterSurfaceView = (MSurfaceView) view1.findViewById(R.id.msf);

			// A new CaterPicTask runs on each bind, fetching the picture at caterPicIndex with
			// "@1080w" appended.
			if (!this.activity.caterPicUrls.isEmpty())
			{
				new CaterPicTask(this.activity).execute(new String[] { this.activity.caterPicUrls.get(this.activity.caterPicIndex) + "@1080w" });
			}

			this.activity.slot1ImageA = (MImageView) view1.findViewById(R.id.iv1);
			this.activity.slot1ImageB = (MImageView) view1.findViewById(R.id.iv2);

			// slot1Current keeps its earlier choice on rebind; only a null value is replaced by
			// the first image view.
			if (this.activity.slot1Current == null)
			{
				this.activity.slot1Current = this.activity.slot1ImageA;
			}

			if (!this.activity.caterPicUrls.isEmpty())
			{
				this.activity.imageLoader.load(this.activity.slot1Current, new ImageRequest(1080.0F,
						this.activity.caterPicUrls.get(this.activity.caterPicIndex) + "@1080w"), null);
			}

			((ImageView) view1.findViewById(R.id.imv_icon)).setImageResource(R.drawable.src_eat);
			this.activity.caterEmptyView = view1.findViewById(R.id.line1);
			this.activity.caterContentView = view1.findViewById(R.id.line2);
			this.caterNameView = (TextView) view1.findViewById(R.id.tv_name_content);
			this.activity.caterTextView = (TextView) view1.findViewById(R.id.tv_content);
			// caterView is the same view as view1 here, so this finds the same rl_summary.
			this.activity.caterInfoLayout = (RelativeLayout) this.caterView.findViewById(R.id.rl_summary);
			this.caterNameView.setText(this.activity.caterBean.cater_name);
			this.activity.caterTextView.setText(this.activity.caterBean.comment);
			this.activity.caterTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
			this.activity.caterTextView.setScrollbarFadingEnabled(true);
			this.activity.caterTextView.setScrollBarFadeDuration(3000);
			this.activity.caterTextView.setScrollBarStyle(-1);

			this.activity.caterTextView.setTypeface(this.typeface);
			this.caterNameView.setTypeface(this.typeface);
			this.activity.caterBreathLayout = (BreathRelativeLayout) view1.findViewById(R.id.bln_bg);
			this.activity.caterBreathLayout.setFocusedBackgroundResource(R.drawable.bg_pic_focused);

			// Breathing starts only when caterFocusRow is 1.
			if (this.activity.caterFocusRow == 1)
			{
				this.activity.caterBreathLayout.startBreathing();
			}

			this.activity.caterDotsLayout = (LinearLayout) view1.findViewById(R.id.ln_tips);

			if (this.activity.caterDotImages == null)
			{
				this.activity.caterDotImages = new ImageView[this.activity.caterPicCount];

				SiFangContentActivity_test.addDots(this.activity, this.activity.caterDotsLayout, this.activity.caterPicCount,
						this.activity.caterDotImages);
			}
			return view1;
		}

		// The weather page needs weatherDataBeanItems and reads items 0 to 3, so the list must
		// hold at least four entries; the city comes from cachedWeatherBean.
		if (position == this.activity.weatherFocusId && this.activity.weatherDataBeanItems != null)
		{
			if (this.weatherView == null)
			{
				this.weatherView = this.activity.getLayoutInflater().inflate(R.layout.content_item_weather, null);
			}
			View viewLayout = this.weatherView;
			((ImageView) viewLayout.findViewById(R.id.imv_line)).setImageResource(R.drawable.src_line);
			MTextView cityText = (MTextView) viewLayout.findViewById(R.id.tv_city_and_status);
			TextView dateText = (TextView) viewLayout.findViewById(R.id.tv_weather);
			TextView dateText1 = (TextView) viewLayout.findViewById(R.id.tv_week1);
			TextView dateText2 = (TextView) viewLayout.findViewById(R.id.tv_week2);
			TextView dateText3 = (TextView) viewLayout.findViewById(R.id.tv_week3);
			TextView dateText4 = (TextView) viewLayout.findViewById(R.id.tv_week4);

			viewLayout.findViewById(R.id.tv_date1);
			viewLayout.findViewById(R.id.tv_date2);
			viewLayout.findViewById(R.id.tv_date3);
			viewLayout.findViewById(R.id.tv_date4);

			TextView text1 = (TextView) viewLayout.findViewById(R.id.tv_weather1);
			TextView text2 = (TextView) viewLayout.findViewById(R.id.tv_weather2);
			TextView text3 = (TextView) viewLayout.findViewById(R.id.tv_weather3);
			TextView text4 = (TextView) viewLayout.findViewById(R.id.tv_weather4);

			TextView date1 = (TextView) viewLayout.findViewById(R.id.tv_date1);
			TextView date2 = (TextView) viewLayout.findViewById(R.id.tv_date2);
			TextView date3 = (TextView) viewLayout.findViewById(R.id.tv_date3);
			TextView date4 = (TextView) viewLayout.findViewById(R.id.tv_date4);

			TextView tep_max1 = (TextView) viewLayout.findViewById(R.id.tv_tep_max1);
			TextView tep_max2 = (TextView) viewLayout.findViewById(R.id.tv_tep_max2);
			TextView tep_max3 = (TextView) viewLayout.findViewById(R.id.tv_tep_max3);
			TextView tep_max4 = (TextView) viewLayout.findViewById(R.id.tv_tep_max4);

			viewLayout.findViewById(R.id.tv_tep_min1);
			viewLayout.findViewById(R.id.tv_tep_min2);
			viewLayout.findViewById(R.id.tv_tep_min3);
			viewLayout.findViewById(R.id.tv_tep_min4);

			TextView tep_min1 = (TextView) viewLayout.findViewById(R.id.tv_tep_min1);
			TextView tep_min2 = (TextView) viewLayout.findViewById(R.id.tv_tep_min2);
			TextView tep_min3 = (TextView) viewLayout.findViewById(R.id.tv_tep_min3);
			TextView tep_min4 = (TextView) viewLayout.findViewById(R.id.tv_tep_min4);

			TextView wind1 = (TextView) viewLayout.findViewById(R.id.tv_wind1);
			TextView wind2 = (TextView) viewLayout.findViewById(R.id.tv_wind2);
			TextView wind3 = (TextView) viewLayout.findViewById(R.id.tv_wind3);
			TextView wind4 = (TextView) viewLayout.findViewById(R.id.tv_wind4);

			ImageView icon1 = (ImageView) viewLayout.findViewById(R.id.imv_icon1);
			ImageView icon2 = (ImageView) viewLayout.findViewById(R.id.imv_icon2);
			ImageView icon3 = (ImageView) viewLayout.findViewById(R.id.imv_icon3);
			ImageView icon4 = (ImageView) viewLayout.findViewById(R.id.imv_icon4);

			ImageView imv_cur_weather = (ImageView) viewLayout.findViewById(R.id.imv_cur_weather);

			// activity.weatherDataBean is reassigned for each of the four columns, so after this
			// bind it holds item 3, not today's item.
			this.activity.weatherDataBean = (WeatherDataBean) this.activity.weatherDataBeanItems.get(0);

			// The header is the text after the full-width colon with ")" removed; e.g. "Mon
			// (now：20℃)" gives "20℃". It is parsed only while date is null, which matters because
			// item 0's date is cut to two characters below and stays cut in the list. A failed
			// parse leaves date null, and the header gets null text.
			if (this.date == null)
			{
				try
				{
					this.date = this.activity.weatherDataBean.date.split("：")[1].replace(")", "");
				}
				catch (Exception e)
				{
				}
			}
			dateText.setText(this.date);

			cityText.setText(this.activity.cachedWeatherBean.currentCity + "\n" + this.activity.weatherDataBean.weather);

			String time = DateUtils.currentTime();

			// Comparing the current time with 06:00:00 to 18:00:00 picks the day or the night
			// picture for the large icon; fillWeather makes the same choice for column 0.
			if (DateUtils.isTimeInRange(time, "06:00:00", "18:00:00"))
			{
				this.activity.imageLoader.load(imv_cur_weather,
						new ImageRequest(this.activity.weatherDataBean.dayPictureUrl), null);
			}
			else
			{
				this.activity.imageLoader.load(imv_cur_weather,
						new ImageRequest(this.activity.weatherDataBean.nightPictureUrl), null);
			}

			try
			{
				// Item 0's date is cut in place to its first two characters for column 0; e.g.
				// "Mon (now：20℃)" becomes "Mo". A string shorter than two throws and is left
				// unchanged. Items 1 to 3 keep their dates as received.
				this.activity.weatherDataBean.date = this.activity.weatherDataBean.date.substring(0, 2);
			}
			catch (Exception e)
			{
			}

			this.fillWeather(this.activity.weatherDataBean, dateText1, date1, icon1, text1, tep_max1,
					tep_min1, wind1, 0);

			this.activity.weatherDataBean = (WeatherDataBean) this.activity.weatherDataBeanItems.get(1);
			this.fillWeather(this.activity.weatherDataBean, dateText2, date2, icon2, text2, tep_max2,
					tep_min2, wind2, 1);

			this.activity.weatherDataBean = (WeatherDataBean) this.activity.weatherDataBeanItems.get(2);
			this.fillWeather(this.activity.weatherDataBean, dateText3, date3, icon3, text3, tep_max3,
					tep_min3, wind3, 2);

			this.activity.weatherDataBean = (WeatherDataBean) this.activity.weatherDataBeanItems.get(3);
			this.fillWeather(this.activity.weatherDataBean, dateText4, date4, icon4, text4, tep_max4,
					tep_min4, wind4, 3);

			return viewLayout;
		}

		// The tips page needs a non-null tipBean and replaces convertView with a fresh inflation
		// on every bind.
		if (position == this.activity.tipsFocusId && this.activity.tipBean != null)
		{
			convertView = this.activity.getLayoutInflater().inflate(R.layout.content_item_tips, null);
			this.activity.tipsTextView = (TextView) convertView.findViewById(R.id.tv_tips);
			this.activity.tipsTextView.setText(this.activity.tipBean.tips);
			this.activity.tipsTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
			this.activity.tipsTextView.setScrollbarFadingEnabled(false);
			this.activity.tipsTextView.setScrollBarFadeDuration(3000);
			this.activity.tipsTextView.setScrollBarStyle(-1);

			this.activity.tipsTextView.setTypeface(this.typeface);
			return convertView;
		}
		// Reached when no page matches the position; convertView is returned as passed, which may
		// be null.
		return convertView;
	}

	/**
	 * Fills one forecast column from bean. day is the column index 0 to 3; it picks the date shown
	 * beside the bean's date and decides whether the column is highlighted as today.
	 */
	private void fillWeather(WeatherDataBean bean, TextView dataText1, TextView dataText2,
			ImageView imv1, TextView text1, TextView max1, TextView min1, TextView wind1, int day)
	{
		dataText1.setText(bean.date);
		// The second date text comes from DateUtils.dateAfterDays(day), not from the bean.
		dataText2.setText(DateUtils.dateAfterDays(day));
		text1.setText(bean.weather);
		// Spaces are removed and the text is split on "~". E.g. "25 ~ 18℃" becomes "25~18℃",
		// giving max "25" plus "℃" and min "18℃" as is. The value must contain "~", or the second
		// lookup throws.
		String temperature = bean.temperature.replace(" ", "");
		String maxText = temperature.split("~")[0] + "℃";
		String minText = temperature.split("~")[1];
		max1.setText(maxText);
		min1.setText(minText);
		wind1.setText(bean.wind);

		// today uses the day or night icon depending on the current time and is highlighted
		if (day == 0)
		{
			String time = DateUtils.currentTime();

			if (DateUtils.isTimeInRange(time, "06:00:00", "18:00:00"))
			{
				this.activity.imageLoader.load(imv1, new ImageRequest(bean.dayPictureUrl), null);
			}
			else
			{
				this.activity.imageLoader.load(imv1, new ImageRequest(bean.nightPictureUrl), null);
			}

			// Only column 0 is recoloured. The other columns keep their layout colours, and this
			// code never changes them.
			dataText1.setTextColor(dataText1.getResources().getColor(R.color.weather_font));
			dataText2.setTextColor(dataText2.getResources().getColor(R.color.weather_font));
			text1.setTextColor(text1.getResources().getColor(R.color.weather_font));
			max1.setTextColor(max1.getResources().getColor(R.color.weather_font));
			min1.setTextColor(min1.getResources().getColor(R.color.weather_font));
			wind1.setTextColor(wind1.getResources().getColor(R.color.weather_font));
		}
		else
		{
			// Columns 1 to 3 always show the day picture, whatever the time.
			this.activity.imageLoader.load(imv1, new ImageRequest(bean.dayPictureUrl), null);
		}
	}
}
