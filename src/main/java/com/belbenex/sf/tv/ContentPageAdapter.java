/*
 * Builds the pages of the scenic content screen for an ItemAdapter host. getView compares the
 * position with the activity's focus ids in a fixed order: summary (position 0), then place,
 * hotel, catering, weather, and last tips and code. The first branch that matches wins. The
 * summary, place, hotel, catering and weather views are inflated once, cached in fields and
 * re-bound on each call, while the tips and code pages are inflated anew each time. Binding stores
 * the found child views, shown-image choices and tip-icon arrays in the activity's fields, so the
 * activity can work with them after getView returns.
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
import com.belbenex.sf.tv.util.DeviceUtils;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.BreathRelativeLayout;
import com.belbenex.sf.tv.view.ItemAdapter;
import com.belbenex.sf.tv.view.MImageView;
import com.belbenex.sf.tv.view.MTextView;

// 景区页面的内容适配器类
final class ContentPageAdapter extends ItemAdapter {
	/**
	 * summaryView, hotelView, caterView, restView and weatherView are created on first use and
	 * kept for later getView calls; the name views below are re-found on every bind.
	 */
	private View summaryView;
	private TextView hotelNameView;
	private TextView caterNameView;
	private TextView restNameView;
	private View hotelView;
	private View caterView;
	private View restView;

	final SiFangContentActivity0 activity;
	/**
	 * Created once in the constructor from the asset fonts/fzlt.TTF and applied to page text on
	 * each bind.
	 */
	Typeface typeface;
	/**
	 * Header text of the weather page; it is parsed once and reused while non-null.
	 */
	String weatherDate;
	private View weatherView;
	
	/**
	 * Replaced by a freshly inflated view each time the code page is bound.
	 */
	private View codeView;
	private MTextView codeContentView;

	ContentPageAdapter(SiFangContentActivity0 activity) {
		this.activity = activity;
		// 各页面文字使用的字体
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/fzlt.TTF");
		// Starting at null makes the first weather bind parse the header text.
		weatherDate = null;
	}

	/**
	 * The page count is read straight from activity.pageCount. Each position up to it is expected
	 * to match one of the focus ids checked in getView.
	 */
	@Override
	public final int getCount() {
		return activity.pageCount;
	}

	// 获取每页的View、load数据、改变样式
	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public final View getView(int position, View oldView) {
		// Falls back to oldView, so the caller gets the recycled view back unchanged in two cases:
		// a position that matches no branch, or a tips or code position whose data is missing.
		View view = oldView;

		// 大部分页面的View只在第一次进入时创建，之后重复使用

		// 第一页是地区概要
		if (position == 0) {
			// Inflation and the guide-image check run only the first time; the guide image is
			// shown when the hasLoadGuidePic preference is false or absent.
			if (summaryView == null) {
				summaryView = activity.getLayoutInflater().inflate(
						R.layout.content_item_summary, null);

				// 引导图
				if (!activity.prefs.getBoolean("hasLoadGuidePic", false)) {
					activity.guideImage.setVisibility(View.VISIBLE);
				}
			}
			// Re-found on every bind so activity.descriptionText points at this page even before
			// any text is set.
			activity.descriptionText = (MTextView) summaryView
					.findViewById(R.id.tv_content_summary);

			// Until firstLoadDone is true the page is returned without its description and
			// styling, so a later bind is needed to fill them in.
			if (activity.firstLoadDone) {

				// 设置文字框的样式
				activity.descriptionText.setTypeface(typeface);
				activity.descriptionText.setText(activity.scenic.description);
				activity.descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance()); // 实现滚动
				activity.descriptionText.setScrollbarFadingEnabled(false);
				activity.descriptionText.setScrollBarFadeDuration(3000);
				activity.descriptionText
						.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			}
			view = summaryView; // 此时的view是一个父控件，直接将它赋值给view

		} else if (position == activity.placeFocusId && activity.placeBean != null) {
			// Place page, entered only when placeBean is set. The place, hotel and catering pages
			// share the content_item_rest1 layout, but each inflates and keeps its own copy.
			if (restView == null) {
				restView = activity.getLayoutInflater().inflate(
						R.layout.content_item_rest1, null);
			}

			final View view0 = restView;
			activity.bottomImageA = (MImageView) view0.findViewById(R.id.iv1);
			activity.bottomImageB = (MImageView) view0.findViewById(R.id.iv2);
			// bottomShownImage becomes bottomImageA only while it is null, so whichever image the
			// activity last marked as shown is kept across re-binds.
			if (activity.bottomShownImage == null) {
				activity.bottomShownImage = activity.bottomImageA;
			}
			
			// An empty url list leaves the image untouched; otherwise thirdPicIndex must be a
			// valid index into placePicUrls.
			if (!activity.placePicUrls.isEmpty()) {
				// The URL gets "@1080w" appended and the request carries 1080; for example, index
				// 2 loads placePicUrls.get(2) + "@1080w" into the shown image.
				activity.imageLoader
						.load(activity.bottomShownImage,
								new ImageRequest(
										1080.0F,
										activity.placePicUrls.get(activity.thirdPicIndex)
												+ "@1080w"), null);
			}

			// On this page the icon is hidden and the sub-title made visible. The hotel and
			// catering pages instead set an icon and leave the sub-title as the layout has it.
			ImageView iconView = (ImageView) view0
					.findViewById(R.id.imv_icon);
			iconView.setImageResource(R.drawable.src_rest);
			iconView.setVisibility(View.GONE);

			TextView subTitleView = (TextView) view0
					.findViewById(R.id.sub_title);
			subTitleView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);
			
			activity.placeBreath = (BreathRelativeLayout) view0
					.findViewById(R.id.bln_bg);
			activity.placeBreath
					.setFocusedBackgroundResource(R.drawable.bg_pic_focused);

			restNameView = (TextView) view0
					.findViewById(R.id.tv_name_content);
			// placeText, placeTopView, placeBottomView and placeCardLayout are kept on the
			// activity so it can reach this page's views after the bind.
			activity.placeText = (TextView) view0
					.findViewById(R.id.tv_content);
			restNameView.setText(activity.placeBean.place_name);
			activity.placeText.setText(activity.placeBean.comment);
			activity.placeText
					.setMovementMethod(ScrollingMovementMethod.getInstance());
			activity.placeText.setScrollbarFadingEnabled(true);
			activity.placeText.setScrollBarFadeDuration(3000);
			activity.placeText.setScrollBarStyle(0xffffffff);
			activity.placeText.setTypeface(typeface);
			restNameView.setTypeface(typeface);
			subTitleView.setTypeface(typeface);
			
			activity.placeTopView = view0.findViewById(R.id.line1);
			activity.placeBottomView = view0.findViewById(R.id.line2);
			activity.placeCardLayout = (RelativeLayout) view0.findViewById(R.id.rl_summary);
			
			// Breathing is restarted on re-bind only while secondSlideState is 1.
			if (activity.secondSlideState == 1){
				activity.placeBreath.startBreathing();
			}
			
			activity.placeTipLayout = (LinearLayout) view0.findViewById(R.id.ln_tips);
			// The tip array is created with thirdPicCount entries and filled only once; later
			// binds reuse it, so addTipIcons does not add icons to placeTipLayout again.
			if (activity.placeTips == null){
				activity.placeTips = new ImageView[activity.thirdPicCount];
				SiFangContentActivity0.addTipIcons(activity, activity.placeTipLayout, activity.thirdPicCount, activity.placeTips);
			}
			view = restView;
		} else if (position == activity.hotelFocusId
				&& activity.scenic.scenicHotelBeans != null && ! activity.scenic.scenicHotelBeans.isEmpty()) {
			// Hotel page, entered only with a non-empty scenicHotelBeans list. It reads
			// activity.hotelBean without a null check, so that bean must already be set.
			if (hotelView == null) {
				hotelView = activity.getLayoutInflater().inflate(
						R.layout.content_item_rest1, null);
			}

			final View view0 = hotelView;

			activity.topImageA = (MImageView) view0
					.findViewById(R.id.iv1);
			activity.topImageB = (MImageView) view0
					.findViewById(R.id.iv2);
			// Like the place page, topShownImage defaults to topImageA only while null, keeping
			// the activity's current choice across re-binds.
			if (activity.topShownImage == null) {
				activity.topShownImage = activity.topImageA;
			}
			
			// firstPicIndex must be a valid index into hotelPicUrls.
			if (!activity.hotelPicUrls.isEmpty()) {
				// An empty hotelPicUrls leaves the image untouched; otherwise the picture at
				// firstPicIndex is loaded with the "@1080w" suffix.
				activity.imageLoader
						.load(activity.topShownImage,
								new ImageRequest(
										1080.0F,
										activity.hotelPicUrls
												.get(activity.firstPicIndex)
												+ "@1080w"), null);
			}

			// 按钮的背景
			ImageView iconView = (ImageView) view0
					.findViewById(R.id.imv_icon);
			iconView.setImageResource(R.drawable.src_rest);
			
			activity.hotelBreath = (BreathRelativeLayout) view0
					.findViewById(R.id.bln_bg);
			activity.hotelBreath
					.setFocusedBackgroundResource(R.drawable.bg_pic_focused);
			
			hotelNameView = (TextView) view0
					.findViewById(R.id.tv_name_content);
			activity.hotelText = (TextView) view0
					.findViewById(R.id.tv_content);
			
			activity.firstTopView = view0.findViewById(R.id.line1);
			activity.firstBottomView = view0.findViewById(R.id.line2);
			activity.hotelCardLayout = (RelativeLayout) view0.findViewById(R.id.rl_summary);
			
			hotelNameView.setText(activity.hotelBean.hotel_name);
			activity.hotelText.setText(activity.hotelBean.comment);
			activity.hotelText
					.setMovementMethod(ScrollingMovementMethod.getInstance());
			activity.hotelText.setScrollbarFadingEnabled(true);
			activity.hotelText.setScrollBarFadeDuration(3000);
			activity.hotelText.setScrollBarStyle(0xffffffff);
			activity.hotelText.setTypeface(typeface);
			hotelNameView.setTypeface(typeface);
			TextView subTitleView = (TextView) view0
					.findViewById(R.id.sub_title);
			subTitleView.setTypeface(typeface);
			
			// Breathing is restarted on re-bind only while firstSlideState is 1.
			if (activity.firstSlideState == 1){
				activity.hotelBreath.startBreathing();
			}
			
			// Hotel tip icons go into restTips and restTipLayout; the array is built once with
			// firstPicCount entries.
			activity.restTipLayout = (LinearLayout) view0.findViewById(R.id.ln_tips);
			if (activity.restTips == null){
				activity.restTips = new ImageView[activity.firstPicCount];
				SiFangContentActivity0.addTipIcons(activity, activity.restTipLayout, activity.firstPicCount, activity.restTips);
			}
			view = hotelView;
		} else if (position == activity.cateringFocusId
				&& activity.scenic.scenicCaterBeans != null && !activity.scenic.scenicCaterBeans.isEmpty()) {

			// Catering page, entered only with a non-empty scenicCaterBeans list. It reads
			// activity.caterBean, which must already be set, and uses secondPicIndex,
			// secondPicCount and eatTips.
			if (caterView == null) {
				caterView = activity.getLayoutInflater().inflate(
						R.layout.content_item_rest1, null);
			}
			final View view0 = caterView;

			activity.midImageA = (MImageView) view0
					.findViewById(R.id.iv1);
			activity.midImageB = (MImageView) view0
					.findViewById(R.id.iv2);
			if (activity.midShownImage == null) {
				activity.midShownImage = activity.midImageA;
			}
			
			// An empty cateringPicUrls leaves the image untouched; otherwise secondPicIndex must
			// be a valid index into it.
			if (!activity.cateringPicUrls.isEmpty()) {

				activity.imageLoader
						.load(activity.midShownImage,
								new ImageRequest(
										1080.0F,
										activity.cateringPicUrls
												.get(activity.secondPicIndex)
												+ "@1080w"), null);
			}
			
			// 按钮的背景
			ImageView iconView = (ImageView) view0
					.findViewById(R.id.imv_icon);
			iconView.setImageResource(R.drawable.src_eat);
			
			activity.secondTopView = view0.findViewById(R.id.line1);
			activity.secondBottomView = view0.findViewById(R.id.line2);
			
			caterNameView = (TextView) view0
					.findViewById(R.id.tv_name_content);
			activity.cateringText = (TextView) view0
					.findViewById(R.id.tv_content);
			// Looked up in caterView, which is the same view as view0 here.
			activity.cateringCardLayout = (RelativeLayout) caterView.findViewById(R.id.rl_summary);
			
			caterNameView.setText(activity.caterBean.cater_name);
			activity.cateringText.setText(activity.caterBean.comment);
			activity.cateringText
					.setMovementMethod(ScrollingMovementMethod.getInstance());
			activity.cateringText.setScrollbarFadingEnabled(true);
			activity.cateringText.setScrollBarFadeDuration(3000);
			activity.cateringText.setScrollBarStyle(0xffffffff);
			activity.cateringText.setTypeface(typeface);
			caterNameView.setTypeface(typeface);
			
			activity.cateringBreath = (BreathRelativeLayout) view0.findViewById(R.id.bln_bg);
			activity.cateringBreath
					.setFocusedBackgroundResource(R.drawable.bg_pic_focused);
			
			// Breathing restarts only while thirdSlideState is 1.
			if (activity.thirdSlideState == 1){
				activity.cateringBreath.startBreathing();
			}
			
			// Tip icons are built once with secondPicCount entries; later binds reuse eatTips.
			activity.eatTipLayout = (LinearLayout) view0.findViewById(R.id.ln_tips);
			if (activity.eatTips == null){
				activity.eatTips = new ImageView[activity.secondPicCount];
				SiFangContentActivity0.addTipIcons(activity, activity.eatTipLayout, activity.secondPicCount, activity.eatTips);
			}

			view = caterView;
		} else if (position == activity.weatherFocusId && activity.loadedWeatherDataList != null) {
			// The weather page reads loadedWeatherDataList.get(0) to get(3), so the list needs at least four
			// entries.
			if (weatherView == null) {
				// Inflated once; the child lookups below still repeat on every bind because they
				// go into local variables.
				weatherView = activity.getLayoutInflater().inflate(
						R.layout.content_item_weather, null);
			}

			final View view0 = weatherView;

			ImageView imageView = (ImageView) view0
					.findViewById(R.id.imv_line);
			imageView.setImageResource(R.drawable.src_line);

			MTextView cityStatus = (MTextView) view0.findViewById(R.id.tv_city_and_status);
			TextView weather = (TextView) view0.findViewById(R.id.tv_weather);

			TextView week1 = (TextView) view0.findViewById(R.id.tv_week1);
			TextView week2 = (TextView) view0.findViewById(R.id.tv_week2);
			TextView week3 = (TextView) view0.findViewById(R.id.tv_week3);
			TextView week4 = (TextView) view0.findViewById(R.id.tv_week4);

			view0.findViewById(R.id.tv_date1);
			view0.findViewById(R.id.tv_date2);
			view0.findViewById(R.id.tv_date3);
			view0.findViewById(R.id.tv_date4);

			TextView weatherText1 = (TextView) view0.findViewById(R.id.tv_weather1);
			TextView weatherText2 = (TextView) view0.findViewById(R.id.tv_weather2);
			TextView weatherText3 = (TextView) view0.findViewById(R.id.tv_weather3);
			TextView weatherText4 = (TextView) view0.findViewById(R.id.tv_weather4);

			TextView dateText1 = (TextView) view0.findViewById(R.id.tv_date1);
			TextView dateText2 = (TextView) view0.findViewById(R.id.tv_date2);
			TextView dateText3 = (TextView) view0.findViewById(R.id.tv_date3);
			TextView dateText4 = (TextView) view0.findViewById(R.id.tv_date4);

			TextView max1 = (TextView) view0.findViewById(R.id.tv_tep_max1);
			TextView max2 = (TextView) view0.findViewById(R.id.tv_tep_max2);
			TextView max3 = (TextView) view0.findViewById(R.id.tv_tep_max3);
			TextView max4 = (TextView) view0.findViewById(R.id.tv_tep_max4);

			view0.findViewById(R.id.tv_tep_min1);
			view0.findViewById(R.id.tv_tep_min2);
			view0.findViewById(R.id.tv_tep_min3);
			view0.findViewById(R.id.tv_tep_min4);

			TextView min1 = (TextView) view0.findViewById(R.id.tv_tep_min1);
			TextView min2 = (TextView) view0.findViewById(R.id.tv_tep_min2);
			TextView min3 = (TextView) view0.findViewById(R.id.tv_tep_min3);
			TextView min4 = (TextView) view0.findViewById(R.id.tv_tep_min4);

			TextView wind1 = (TextView) view0.findViewById(R.id.tv_wind1);
			TextView wind2 = (TextView) view0.findViewById(R.id.tv_wind2);
			TextView wind3 = (TextView) view0.findViewById(R.id.tv_wind3);
			TextView wind4 = (TextView) view0.findViewById(R.id.tv_wind4);

			ImageView imageIcon1 = (ImageView) view0
					.findViewById(R.id.imv_icon1); // 天气图标1
			ImageView imageIcon2 = (ImageView) view0
					.findViewById(R.id.imv_icon2); // 天气图标2
			ImageView imageIcon3 = (ImageView) view0
					.findViewById(R.id.imv_icon3); // 天气图标3
			ImageView imageIcon4 = (ImageView) view0
					.findViewById(R.id.imv_icon4); // 天气图标4

			ImageView curWeather = (ImageView) view0
					.findViewById(R.id.imv_cur_weather);
			// 拿到第一天的天气数据
			activity.todayWeatherData = (WeatherDataBean) activity.loadedWeatherDataList.get(0);

			// Parsed only while null. It takes the text after the first full-width colon in
			// today's date and drops ")", so "A：B)" gives "B". A date without that colon throws,
			// which is caught; weatherDate then stays null and the next bind retries. Reusing the
			// cached value also avoids re-splitting a date that the step below has shortened.
			if (weatherDate == null) {
				try {
					weatherDate = activity.todayWeatherData.date.split("：")[1]
							.replace(")", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			weather.setText(weatherDate);

			// Needs activity.lastWeatherBean set; the city and today's weather are shown on two
			// lines.
			cityStatus.setText(activity.lastWeatherBean.currentCity+"\n"+activity.todayWeatherData.weather);

			// Uses the day picture while DateUtils.isTimeInRange says the current time is between
			// 06:00:00 and 18:00:00, and the night picture otherwise. bindWeather makes the same
			// choice for the first card.
			if (DateUtils.isTimeInRange(DateUtils.currentTime(), "06:00:00", "18:00:00")) {
				activity.imageLoader.load(curWeather,
							new ImageRequest(
									activity.todayWeatherData.dayPictureUrl),
							null);
			} else {
				activity.imageLoader.load(curWeather, new ImageRequest(
								activity.todayWeatherData.nightPictureUrl), null);
			}

			// Shortens the date to its first two characters in place on the bean held in the list;
			// bindWeather then shows it as the first card's week label. A re-bind leaves an
			// already two-character date unchanged, while a shorter string throws, is caught and
			// stays as it was.
			try {
				activity.todayWeatherData.date = activity.todayWeatherData.date
						.substring(0, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 第一天的属性赋值
			bindWeather(activity.todayWeatherData, week1, dateText1, imageIcon1,
					weatherText1, max1, min1, wind1, 0);

			// 第二天的属性赋值
			activity.todayWeatherData = (WeatherDataBean) activity.loadedWeatherDataList.get(1);
			// Days two to four reuse todayWeatherData as the current bean, so after this branch it
			// holds the bean at index 3, not today's.
			bindWeather(activity.todayWeatherData, week2, dateText2, imageIcon2,
					weatherText2, max2, min2, wind2, 1);

			// 第三天的属性赋值
			activity.todayWeatherData = (WeatherDataBean) activity.loadedWeatherDataList.get(2);
			bindWeather(activity.todayWeatherData, week3, dateText3, imageIcon3,
					weatherText3, max3, min3, wind3, 2);

			// 第四天的属性赋值
			activity.todayWeatherData = (WeatherDataBean) activity.loadedWeatherDataList.get(3);
			bindWeather(activity.todayWeatherData, week4, dateText4, imageIcon4,
					weatherText4, max4, min4, wind4, 3);

			view = weatherView;
		} else {
			// The tips and code pages are inflated anew on every bind rather than cached.
			if (position == activity.tipsFocusId && activity.tipBean != null) {
				view = activity.getLayoutInflater().inflate(
						R.layout.content_item_tips, null);
				activity.tipsText = (TextView) view.findViewById(R.id.tv_tips);
				activity.tipsText.setText(activity.tipBean.tips);
				activity.tipsText
						.setMovementMethod(ScrollingMovementMethod.getInstance());
				activity.tipsText.setScrollbarFadingEnabled(false);
				activity.tipsText.setScrollBarFadeDuration(3000);
				activity.tipsText.setScrollBarStyle(0xffffffff);
				activity.tipsText.setTypeface(typeface);
			}
			// This check is not exclusive with the tips check; when both match, this view is the
			// one returned. Both images encode webUrl, each with its own bitmap.
			if (position == activity.zoomFocusId && activity.scenic.web_url != null){
				// webUrl is copied onto the activity first, and both QR bitmaps are then generated
				// from it with size 500.
				activity.webUrl = activity.scenic.web_url;
				codeView = activity.getLayoutInflater().inflate(R.layout.content_item_code, null);
				activity.bannerImage = (MImageView) codeView.findViewById(R.id.miv_code);
				activity.zoomImage = (MImageView) codeView.findViewById(R.id.miv_bigcode);
				// Found through activity.findViewById, so it searches the activity's own layout
				// and not the newly inflated codeView.
				codeContentView = (MTextView) activity.findViewById(R.id.code_content_tv);
				activity.overlayView = codeView.findViewById(R.id.bg);
				activity.bannerBitmap = DeviceUtils.createQrCode(activity.webUrl, 500);
				activity.bannerImage.setImageBitmap(activity.bannerBitmap);
				activity.zoomBitmap = DeviceUtils.createQrCode(activity.webUrl, 500);
				activity.zoomImage.setImageBitmap(activity.zoomBitmap);
				view = codeView;
			}
		}

		return view;
	}

	/**
	 * Fills one forecast card. position is the card index 0 to 3: it is passed to
	 * DateUtils.dateAfterDays for the date text, and 0 styles the card as today. Deprecation is
	 * suppressed for Resources.getColor(int).
	 */
	@SuppressWarnings("deprecation")
	private void bindWeather(WeatherDataBean weatherDataBean,
			TextView week1, TextView date1, ImageView imageIcon1,
			TextView weatherText1, TextView max1, TextView min1,
			TextView wind1, int position) {

		week1.setText(weatherDataBean.date);

		date1.setText(DateUtils.dateAfterDays(position));
		
		weatherText1.setText(weatherDataBean.weather);

		// Spaces are removed and the text is split on "~": "25 ~ 18℃" becomes "25~18℃", so max
		// shows "25℃" and min shows "18℃". A temperature without "~" makes the [1] lookup throw,
		// and nothing here catches it.
		String temp = weatherDataBean.temperature.replace(" ", "");

		max1.setText(temp.split("~")[0] + "℃");
		min1.setText(temp.split("~")[1]);

		wind1.setText(weatherDataBean.wind);

		// Only the first card follows the day/night time check and gets the weather_font colour.
		// Later cards always use the day picture and keep their layout colours.
		if (position == 0) {
			if (DateUtils.isTimeInRange(DateUtils.currentTime(), "06:00:00", "18:00:00")) {
				activity.imageLoader.load(imageIcon1,new ImageRequest(weatherDataBean.dayPictureUrl),null);
			} else {
				activity.imageLoader.load(imageIcon1,new ImageRequest(weatherDataBean.nightPictureUrl),null);
			}

			week1.setTextColor(week1.getResources().getColor(R.color.weather_font));
			date1.setTextColor(date1.getResources().getColor(R.color.weather_font));
			weatherText1.setTextColor(weatherText1.getResources().getColor(R.color.weather_font));
			max1.setTextColor(max1.getResources().getColor(R.color.weather_font));
			min1.setTextColor(min1.getResources().getColor(R.color.weather_font));
			wind1.setTextColor(wind1.getResources().getColor(R.color.weather_font));

		} else {
			activity.imageLoader.load(imageIcon1,new ImageRequest(weatherDataBean.dayPictureUrl),null);
		}
	}

}
