/*
 * Shows a scenic spot's detail screen for a TV remote. It reads weather and scenic data passed in
 * by the previous screen, starts a background task that fetches places, hotels or caters, and
 * rotates pictures in three slots. Each slot keeps two image views and loads the next picture into
 * the one not on screen, while message 0 of autoSwitchHandler paces the rotation through onResume
 * and showNextPicture. dispatchKeyEvent turns D-pad keys into moves between a top menu row (city,
 * weather, login, tracked by menuFocused and focusColumn) and the items of contentScrollView,
 * where per-section focus rows open and close sliding info panels. Enter opens the city, weather,
 * login or album screens, or retries loading when no item has focus.
 */
package com.belbenex.sf.tv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenex.sf.tv.app.App;
import com.belbenex.sf.tv.bean.CaterBean;
import com.belbenex.sf.tv.bean.HotelBean;
import com.belbenex.sf.tv.bean.PlaceBean;
import com.belbenex.sf.tv.bean.ScenicBean;
import com.belbenex.sf.tv.bean.TipBean;
import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.util.BitmapCache;
import com.belbenex.sf.tv.util.BitmapLoader;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.util.ViewAnimations;
import com.belbenex.sf.tv.view.BreathRelativeLayout;
import com.belbenex.sf.tv.view.MImageView;
import com.belbenex.sf.tv.view.MScrollView;
import com.belbenex.sf.tv.view.MSurfaceView;
import com.belbenex.sf.tv.view.MTextView;

import java.util.ArrayList;

/**
 * Most fields are package-visible, and the static helpers below take the activity as a parameter,
 * so the task, handler and listener objects built with this activity can read and change its
 * state.
 */
public class SiFangContentActivity_test extends BaseActivity {

	private RelativeLayout weatherLayout; // 天气
	private RelativeLayout cityLayout; // 切换城市
	private RelativeLayout loginLayout; // 登录
	private TextView cityTextView; // 城市名
	private TextView weatherTextView; // 天气情况
	private TextView loginTextView; // 登录名文字
	private ImageView backgroundImage; // 背景图
	MScrollView contentScrollView;
	MTextView descriptionView; // Description text view
	TipBean tipBean;
	// 分别要展示的设施
	TextView hotelTextView;
	TextView caterTextView;
	TextView tipsTextView;
	TextView placeTextView;

	// 创建轮播小圆点时临时使用的图片
	ImageView dotImageView;

	// 各个部分的轮播小圆点
	ImageView[] hotelDotImages;
	ImageView[] caterDotImages;
	ImageView[] placeDotImages;

	LinearLayout hotelDotsLayout;
	LinearLayout caterDotsLayout;
	LinearLayout placeDotsLayout;

	// 各个部分的轮播图片
	MImageView slot0ImageA;
	MImageView slot0ImageB;

	MImageView slot1ImageA;
	MImageView slot1ImageB;

	MImageView slot2ImageA;
	MImageView slot2ImageB;

	/**
	 * The image of each slot pair that is currently shown; getSlotImage returns the other image of
	 * the pair as the target for the next picture.
	 */
	MImageView slot0Current;
	MImageView slot1Current;
	MImageView slot2Current;

	// 各个部分的信息面板
	RelativeLayout hotelInfoLayout;
	RelativeLayout caterInfoLayout;
	RelativeLayout placeInfoLayout;

	// 各个部分的图片的数量
	int hotelPicCount;
	int caterPicCount;
	int placePicCount;

	ProgressBar loadingBar; // 加载动画
	boolean loadFinished; // 加载是否完成
	TextView failToast; // 加载失败提示

	boolean hotelsLoaded;
	/**
	 * scenicLoaded gates the retry branch of Enter in dispatchKeyEvent.
	 */
	boolean scenicLoaded;

	private WeatherBean weatherBean; // 天气信息（包括当前城市信息）
	private ArrayList weatherDataBeanList; // 当前城市的天气信息列表
	private WeatherDataBean currentWeatherData; // 当前时间的天气信息
	WeatherDataBean weatherDataBean;
	ArrayList weatherDataBeanItems;
	WeatherBean cachedWeatherBean;
	private boolean menuFocused; // true的时候焦点在右上角菜单栏
	ImageView arrowRight; // 右箭头
	private ImageView arrowLeft; // 左箭头

	ImageView guideImage;// 引导图

	/**
	 * When null, Left and Up can take focus to the city item; otherwise the menu stops at the
	 * weather item.
	 */
	private String cityName;
	String contentType;
    /** Content loading view. */
    View hotelEmptyView;
    View hotelContentView;
    View caterEmptyView;
    View caterContentView;
    View placeEmptyView;
    View placeContentView;

	BreathRelativeLayout hotelBreathLayout;
	BreathRelativeLayout caterBreathLayout;
	BreathRelativeLayout placeBreathLayout;

	MSurfaceView placeSurfaceView;
	MSurfaceView hotelSurfaceView;
	MSurfaceView caterSurfaceView;

	BitmapLoader imageManager;
	int pageIndex;
	/**
	 * updateArrows treats pageCount - 1 as the last page.
	 */
	int pageCount = 0; // 总页数

	ContentAdapter contentAdapter;
	boolean flagA = true;
	boolean flagB = true;
	/**
	 * Only message 0 is used: onResume posts it after 2 s, showNextPicture after 10 s, and onPause
	 * removes it.
	 */
	Handler autoSwitchHandler = new FocusCarouselHandler(this);
	Handler loadHandler = new PictureRotateHandler(this);

	ArrayList hotelTitles = new ArrayList();
	ArrayList caterTitles = new ArrayList();
	ArrayList placeTitles = new ArrayList();

	ArrayList hotelPicUrls = new ArrayList();
	ArrayList caterPicUrls = new ArrayList();
	ArrayList placePicUrls = new ArrayList();

	ScenicBean scenicBean;
	HotelBean hotelBean = new HotelBean();
	CaterBean caterBean = new CaterBean();
	PlaceBean placeBean = new PlaceBean();

	/**
	 * Index of the picture each slot shows; Enter passes it to the album screen as the starting
	 * index.
	 */
	int hotelPicIndex = 0;
	int caterPicIndex = 0;
	int placePicIndex = 0;

	/**
	 * Focus depth per section: 2 after Up moved focus from the section to the menu, 1 while the
	 * section card is focused, 0 while its info panel is open and its text takes Up/Down. Down
	 * lowers the value, Up raises it.
	 */
	int hotelFocusRow = 1;
	int caterFocusRow = 1;
	int placeFocusRow = 1;

	private int focusColumn;// 0,1,2表示焦点在左 中 右

	/**
	 * Each starts at -1; dispatchKeyEvent compares the focused item's index of contentScrollView
	 * with these to decide which section gets a key.
	 */
	int placeFocusId = -1;
	int caterFocusId = -1;
	int hotelFocusId = -1;
	int weatherFocusId = -1;
	int tipsFocusId = -1;

	private String scenicId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sifangcontent);

		// init image loader
		if (BitmapLoader.instance == null) {
			BitmapLoader.instance = new BitmapLoader();
			BitmapLoader.cache = new BitmapCache(
					(int) (Runtime.getRuntime().maxMemory() / 4));
		}
		imageManager = BitmapLoader.instance;

		// 初始化控件
		weatherLayout = (RelativeLayout) findViewById(R.id.ln_weather);
		cityLayout = (RelativeLayout) findViewById(R.id.ln_city_content);
		loginLayout = (RelativeLayout) findViewById(R.id.ln_login_content);
		contentScrollView = (MScrollView) findViewById(R.id.mscr_content);
		cityTextView = (TextView) findViewById(R.id.tv_city_content);
		weatherTextView = (TextView) findViewById(R.id.tv_weather_content);
		loginTextView = (TextView) findViewById(R.id.tv_login_content);
		guideImage = (ImageView) findViewById(R.id.imv_guide);
		backgroundImage = (ImageView) findViewById(R.id.imv_bg);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading_my);
		failToast = (TextView) findViewById(R.id.tv_toast_failload);

		// 从上一个Activity得到当前城市天气等信息
		Intent intent = getIntent();
		// The caller must supply a "bundle" extra holding weatherBean, ScenicBean, city and type;
		// the bundle is read without a null check.
		Bundle bundle = intent.getBundleExtra("bundle");
		weatherBean = bundle.getParcelable("weatherBean");
		scenicBean = bundle.getParcelable("ScenicBean");
		cityName = bundle.getString("city");
		contentType = bundle.getString("type");

		// The first weather entry is shown as the current one, so the list needs at least one
		// entry.
		if (weatherBean != null) {
			weatherDataBeanList = weatherBean.weatherDataBeans;
			currentWeatherData = (WeatherDataBean) weatherDataBeanList.get(0);
			cityTextView.setText(weatherBean.currentCity);
			String temp_date = currentWeatherData.date.replace("(实时：", "").replace(
					")", ""); // 22℃/1℃
			String temp = temp_date.substring(temp_date.length() - 3, temp_date
					.length());
			String result = temp_date.replace(temp, ""); // 22℃/
			weatherTextView.setText(currentWeatherData.temperature);
		}

		// Type "2" loads places; otherwise hotels come first and caters are loaded only when there
		// are no hotels, and with neither list no content task starts. contentType must be
		// non-null whenever scenicBean is.
		if (scenicBean != null) {
			contentAdapter = new ContentAdapter(this);
			scenicId = scenicBean.id;

			if (contentType.equals("2")) {
				new ScenicPlaceTask(this, scenicId).execute();
			} else {
				if (scenicBean.scenicHotelBeans != null
						&& !scenicBean.scenicHotelBeans.isEmpty()) {
					loadHotels(scenicId);
				} else if (scenicBean.scenicCaterBeans != null
						&& !scenicBean.scenicCaterBeans.isEmpty()) {
					loadCaters(scenicId);
				}
			}

			// The cover URL gets an "@400w" suffix, matching the 400.0F width passed to
			// ImageRequest.
			imageLoader.load(backgroundImage,
					new ImageRequest(400.0F, scenicBean.cover + "@400w", (byte) 0),
					null);

		}

		/** 右箭头动画 */
		arrowRight = (ImageView) findViewById(R.id.imv_arrow_toright);
		Animation toright = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.ani_toright);
		arrowRight.startAnimation(toright);
		/** 左箭头动画 */
		arrowLeft = (ImageView) findViewById(R.id.imv_arrow_toleft);
		ViewAnimations.spin(arrowLeft);
		Animation toleft = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.ani_toleft);
		arrowLeft.startAnimation(toleft);
		// The screen opens on the first page, so the left arrow starts faded out, as
		// updateArrows(0) would do.
		ViewAnimations.fade(arrowLeft, 0, 0, 0);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops any pending carousel tick; onResume posts a new one, so a pause/resume cycle
		// leaves a single pending message 0.
		autoSwitchHandler.removeMessages(0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 显示登录名，未登录时显示“登录”
		String userName = prefs.getString(Constants.keyUserName, "登录");
		if (!userName.equals("")) {
			loginTextView.setText(userName);
		} else {
			loginTextView.setText("登录");
		}
		// First carousel tick 2 s after resume.
		autoSwitchHandler.sendEmptyMessageDelayed(0, 2000L);
	}

	/**
	 * Clears only the weather highlight, since focus reaches the city item from weather (Left) or
	 * from the content area (Up), where no menu item is lit.
	 */
	private void focusCity() {
		// focus city item of the top menu (col 0)
		menuFocused = true;
		focusColumn = 0;
		cityLayout.setBackgroundResource(R.drawable.frame_text);
		cityTextView.setTextColor(cityTextView.getResources().getColor(R.color.font_cwn));
		weatherLayout.setBackgroundResource(R.drawable.frame_text_transparency);
		weatherTextView.setTextColor(weatherTextView.getResources().getColor(R.color.white));
	}

	/**
	 * Always lands on the weather item (column 1). clearCity picks which neighbour loses its
	 * highlight: city when true, login when false.
	 */
	private void focusWeather(boolean clearCity) {
		menuFocused = true;

		if (clearCity) {
			// Focus weather, leave city.
			focusColumn = 1;
			weatherLayout.setBackgroundResource(R.drawable.frame_text);
			weatherTextView.setTextColor(weatherTextView
					.getResources().getColor(R.color.font_cwn));
			cityLayout.setBackgroundResource(R.drawable.frame_text_transparency);
			cityTextView.setTextColor(cityTextView.getResources().getColor(
					R.color.white));
		} else {
			// Focus weather, leave login.
			focusColumn = 1;
			weatherLayout.setBackgroundResource(R.drawable.frame_text);
			weatherTextView.setTextColor(weatherTextView
					.getResources().getColor(R.color.font_cwn));
			loginLayout.setBackgroundResource(R.drawable.frame_text_transparency);
			loginTextView.setTextColor(loginTextView.getResources().getColor(
					R.color.white));
		}

	}

	/**
	 * Also called again by the retry branch of Enter, each call starting a new task for the scenic
	 * id.
	 */
	final void loadHotels(String scenicId) {
		new ScenicHotelTask(this, scenicId).execute();
	}

	final void loadCaters(String scenicId) {
		new ScenicCaterTask(this, scenicId).execute();
	}

	/**
	 * Static setters and loaders that take the activity explicitly, for the task and listener
	 * classes created with it.
	 */
	static void setScenicLoaded(SiFangContentActivity_test activity) {
		activity.scenicLoaded = true;
	}

	static void setHotelsLoaded(SiFangContentActivity_test activity) {
		activity.hotelsLoaded = true;
	}

	static void setLoadFinished(SiFangContentActivity_test activity) {
		activity.loadFinished = true;
	}

	static void loadWeather(SiFangContentActivity_test activity, String id) {
		new ScenicWeatherTask(activity, id).execute();
	}

	static void loadTips(SiFangContentActivity_test activity, String id) {
		new ScenicTipTask(activity, id).execute();
	}

	// 切换到下一张轮播图片，10秒后再次切换
	static void showNextPicture(SiFangContentActivity_test activity, int slot) {
		// Advances with wrap-around: with hotelPicCount 3, index 2 becomes 0. The URL gets
		// "@1080w" to match the 1080 width, the picture goes into the image of the pair that is
		// not current, and the slot's load listener is attached to that same image.
		if (slot == 0) {
			activity.hotelPicIndex = activity.hotelPicIndex + 1 == activity.hotelPicCount ? 0
					: activity.hotelPicIndex + 1;
			activity.imageLoader.load(activity.getSlotImage(0),
					new ImageRequest(1080.0F,
							(String) activity.hotelPicUrls.get(activity.hotelPicIndex) + "@1080w"),
					null);
			activity.getSlotImage(0).setOnImageLoadedListener(
					new RestPageFlipListener(activity));
		} else if (slot == 1) {
			activity.caterPicIndex = activity.caterPicIndex + 1 == activity.caterPicCount ? 0
					: activity.caterPicIndex + 1;
			activity.imageLoader.load(activity.getSlotImage(1),
					new ImageRequest(1080.0F,
							(String) activity.caterPicUrls.get(activity.caterPicIndex) + "@1080w"),
					null);
			activity.getSlotImage(1).setOnImageLoadedListener(
					new CaterPageFlipListener(activity));
		} else {
			activity.placePicIndex = activity.placePicIndex + 1 == activity.placePicCount ? 0
					: activity.placePicIndex + 1;
			activity.imageLoader.load(activity.getSlotImage(-1),
					new ImageRequest(1080.0F,
							(String) activity.placePicUrls.get(activity.placePicIndex) + "@1080w"),
					null);
			activity.getSlotImage(-1).setOnImageLoadedListener(
					new BannerAutoSwitcher(activity));
		}
		// Schedules the next tick 10 s later, slower than the 2 s first tick from onResume.
		activity.autoSwitchHandler.sendEmptyMessageDelayed(0, 10000L);
	}

	// 添加轮播小圆点，只有一张图片时不添加
	static void addDots(SiFangContentActivity_test activity, LinearLayout layout,
			int count, ImageView[] views) {
		// views needs at least count entries, and dotImageView ends up holding the last dot.
		// Example count 3: dots tip_a, tip_c, tip_c, each padded 8 px left and right; a count of 0
		// or 1 adds nothing.
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				activity.dotImageView = new ImageView(activity.getApplicationContext());
				if (i == 0) {
					activity.dotImageView.setImageResource(R.drawable.tip_a);
				} else {
					activity.dotImageView.setImageResource(R.drawable.tip_c);
				}
				views[i] = activity.dotImageView;
				layout.addView(views[i]);
				// getChildAt(i) is the dot just added only when the layout had no children before
				// the loop.
				layout.getChildAt(i).setPadding(8, 0, 8, 0);
			}
		}
	}

	/**
	 * Returns the image of the pair that is not current, the target for the next picture; index 0
	 * and 1 pick their pairs and any other value picks the third.
	 */
	private MImageView getSlotImage(int index) {
		if (index == 0) {
			if (slot0Current == slot0ImageA) {
				return slot0ImageB;
			} else {
				return slot0ImageA;
			}
		} else if (index == 1) {
			if (slot1Current == slot1ImageA) {
				return slot1ImageB;
			} else {
				return slot1ImageA;
			}
		} else {
			if (slot2Current == slot2ImageA) {
				return slot2ImageB;
			} else {
				return slot2ImageA;
			}
		}
	}

	static MImageView getSlotImageOf(SiFangContentActivity_test activity, int index) {
		return activity.getSlotImage(index);
	}

	/**
	 * Per the inline comments, the 0,0,0 fades hide an arrow and the 1,1,0 fades show it. When
	 * pageNum is 0 the first branch wins, so with a single page the right arrow still shows.
	 */
	private void updateArrows(int pageNum) {
		if (pageNum == 0) {
			// 第一屏的时候不显示左箭头
			ViewAnimations.fade(arrowLeft, 0, 0, 0);
			ViewAnimations.fade(arrowRight, 1, 1, 0);
		} else if (pageNum == pageCount - 1) {
			// 最后一屏的时候不显示右箭头
			ViewAnimations.fade(arrowRight, 0, 0, 0);
			ViewAnimations.fade(arrowLeft, 1, 1, 0);
		} else {
			ViewAnimations.fade(arrowLeft, 1, 1, 0);
			ViewAnimations.fade(arrowRight, 1, 1, 0);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// super is never called: keys rejected by isNavKey return false unhandled, and every other
		// key is decided only by the branches below.
		int k = event.getKeyCode();

		if (!isNavKey(k)) {
			return false;
		}

		// Only ACTION_DOWN does work, but the ACTION_UP of a nav key still falls through to the
		// final return true and is consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			if (k == KeyEvent.KEYCODE_BACK) {
				// 返回键
				finish();
				return true;
			}

			// 是否显示指引图
			if (!prefs.getBoolean("hasLoadGuidePic", false)) {
				guideImage.setVisibility(View.GONE);
				saveBoolean("hasLoadGuidePic", true);
				return true;
			}

			// Arrow keys act only while the scroll view reports a focused item; without one, only
			// the retry branch of Enter below does anything.
			if (contentScrollView.getCurrentFocus() != null) {
				/**
				 * 向左，当焦点在子item的时候
				 */
				if (k == KeyEvent.KEYCODE_DPAD_LEFT) {

					if (!menuFocused) {

						// The new focused index is passed to updateArrows as the page number.
						contentScrollView.focusPrevious();

						updateArrows(contentScrollView.getCurrentFocus().index);

					} else {
						// 没有城市的时候才能移到城市项，否则向左最多到天气
						if (cityName == null) {
							if (focusColumn == 2) {
								focusWeather(false);
							} else if (focusColumn == 1) {
								focusCity();
							}
						} else {
							if (focusColumn == 2) {
								focusWeather(false);
							}
						}

					}
				}
				/**
				 * 向右，当焦点在子item的时候
				 */
				if (k == KeyEvent.KEYCODE_DPAD_RIGHT) {

					if (!menuFocused) {

						contentScrollView.focusNext();

						updateArrows(contentScrollView.getCurrentFocus().index);

					} else { // focus is on the side control panel(headtab)
						// Right walks 0 to 1 to 2; column 2 is lit inline here since no helper
						// exists for the login item, and from 2 nothing happens.
						if (focusColumn == 0) {
							focusWeather(true);
						} else if (focusColumn == 1) {
							focusColumn = 2;
							loginLayout.setBackgroundResource(R.drawable.frame_text);
							loginTextView.setTextColor(loginTextView.getResources().getColor(
									R.color.font_cwn));
							weatherLayout.setBackgroundResource(R.drawable.frame_text_transparency);
							weatherTextView.setTextColor(weatherTextView.getResources().getColor(
									R.color.white));
						}

					}
				}

				if (k == KeyEvent.KEYCODE_DPAD_DOWN) {
					// 当焦点在天气栏的时候，点击向下就让父ScrollView移动，让焦点移到子view
					if (menuFocused) {

						// Leaving the menu resets focusColumn to 0 whichever item was lit, so the
						// next trip into the menu starts from focusCity or focusWeather.
						menuFocused = false;
						switch (focusColumn) {
						case 0:
							// 取消城市选择
							cityLayout.setBackgroundResource(R.drawable.frame_text_transparency);
							cityTextView.setTextColor(cityTextView.getResources().getColor(
									R.color.white));
							focusColumn = 0;
							break;
						case 1:
							weatherLayout.setBackgroundResource(R.drawable.frame_text_transparency);
							weatherTextView.setTextColor(weatherTextView
									.getResources().getColor(R.color.white));
							focusColumn = 0;
							break;
						case 2:
							loginLayout.setBackgroundResource(R.drawable.frame_text_transparency);
							loginTextView.setTextColor(loginTextView.getResources().getColor(
									R.color.white));
							focusColumn = 0;
							break;

						default: {

						}
						}

						// Coming back down from the menu onto a section restarts its breathing
						// highlight and lowers its row, e.g. from 2 back to 1.
						if (contentScrollView.getCurrentFocus().index == placeFocusId
								&& placeTextView != null) {
							placeBreathLayout.startBreathing();
							placeFocusRow--;
						} else if (contentScrollView.getCurrentFocus().index == hotelFocusId
								&& hotelTextView != null) {
							hotelBreathLayout.startBreathing();
							hotelFocusRow--;
						} else if (contentScrollView.getCurrentFocus().index == caterFocusId
								&& caterTextView != null) {
							caterBreathLayout.startBreathing();
							caterFocusRow--;
						}

					} else {

						// Index 0 is the description; Down there is forwarded to descriptionView.
						if (contentScrollView.getCurrentFocus().index == 0) {
							descriptionView.dispatchKeyEvent(event);
						} else if (contentScrollView.getCurrentFocus().index == placeFocusId
								&& placeTextView != null) {
							// Row 1 opens the section's info panel and slides it from 70% to 48%
							// of the screen height, e.g. from 756 to 518.4 px on a 1080 px screen,
							// then sets row 0; at row 0 Down goes to the panel text.
							if (placeFocusRow == 1) {
								placeInfoLayout.setVisibility(View.VISIBLE);
								placeEmptyView.setVisibility(View.GONE);
								placeContentView.setVisibility(View.VISIBLE);
								placeTextView.setVisibility(View.VISIBLE);
								ViewAnimations.translate(placeInfoLayout, 0.0f,
										0.0f, App.screenHeight * 0.7f,
										App.screenHeight * 0.48f);
								placeBreathLayout.clearFocus();
								placeFocusRow--;
							} else if (placeFocusRow == 0) {
								placeTextView.dispatchKeyEvent(event);
							}
						} else if (contentScrollView.getCurrentFocus().index == hotelFocusId
								&& hotelTextView != null) {
							if (hotelFocusRow == 1) {
								hotelInfoLayout.setVisibility(View.VISIBLE);
								hotelEmptyView.setVisibility(View.GONE);
								hotelContentView.setVisibility(View.VISIBLE);
								hotelTextView.setVisibility(View.VISIBLE);
								ViewAnimations.translate(hotelInfoLayout, 0.0f,
										0.0f, App.screenHeight * 0.7f,
										App.screenHeight * 0.48f);
								hotelBreathLayout.clearFocus();
								hotelFocusRow--;
							} else if (hotelFocusRow == 0) {
								hotelTextView.dispatchKeyEvent(event);
							}
						} else if (contentScrollView.getCurrentFocus().index == caterFocusId
								&& caterTextView != null) {

							// Same steps as the place and hotel panels, except that the row is
							// lowered before the slide starts.
							if (caterFocusRow == 1) {
								caterEmptyView.setVisibility(View.GONE);
								caterContentView.setVisibility(View.VISIBLE);

								caterInfoLayout.setVisibility(View.VISIBLE);
								caterTextView.setVisibility(View.VISIBLE);
								caterFocusRow--;
								caterBreathLayout.clearFocus();
								ViewAnimations.translate(caterInfoLayout, 0.0f,
										0.0f, App.screenHeight * 0.7f,
										App.screenHeight * 0.48f);
							} else if (caterFocusRow == 0) {
								caterTextView.dispatchKeyEvent(event);
							}
						} else if (contentScrollView.getCurrentFocus().index == tipsFocusId
								&& tipBean != null) {
							tipsTextView.dispatchKeyEvent(event);
						}

					}
				}

				if (k == KeyEvent.KEYCODE_DPAD_UP) {
					if (!menuFocused) {

						if (contentScrollView.getCurrentFocus().index == 0) {
							// Up moves to the menu only when descriptionView returns false for the
							// key.
							if (!descriptionView.dispatchKeyEvent(event)) {
								// 焦点移向菜单
								menuFocused = true;
								if (cityName == null) {
									focusCity();
								} else {
									focusWeather(true);
								}
							}
						} else if (contentScrollView.getCurrentFocus().index == placeFocusId
								&& placeTextView != null) {
							// The panel text gets Up first, and the row changes only when it
							// returns false: at 0 the panel slides back from 48% to 70% and the
							// card breathes again, at 1 focus goes to the menu and the row becomes
							// 2.
							if (!placeTextView.dispatchKeyEvent(event)) {

								if (placeFocusRow == 0) {
									// 移动面板
									placeBreathLayout.startBreathing();
									ViewAnimations
											.translate(placeInfoLayout, 0.0f,
													0.0f,
													App.screenHeight * 0.48f,
													App.screenHeight * 0.7f)
											.addListener(
													new RestImageAnimListener(
															this));
									placeFocusRow++;
								} else if (placeFocusRow == 1) {
									placeBreathLayout.clearFocus();
									placeFocusRow++;
									// 焦点移向菜单
									if (cityName == null) {
										focusCity();
									} else {
										focusWeather(true);
									}
								}
							}
						} else if (contentScrollView.getCurrentFocus().index == hotelFocusId
								&& hotelTextView != null) {
							if (!hotelTextView.dispatchKeyEvent(event)) {
								if (hotelFocusRow == 0) {
									// 移动面板
									hotelBreathLayout.startBreathing();
									ViewAnimations
											.translate(hotelInfoLayout, 0.0f,
													0.0f,
													App.screenHeight * 0.48f,
													App.screenHeight * 0.7f)
											.addListener(
													new HotelAnimListener(this));
									hotelFocusRow++;
								} else if (hotelFocusRow == 1) {
									hotelBreathLayout.clearFocus();
									hotelFocusRow++;
									// 焦点移向菜单
									if (cityName == null) {
										focusCity();
									} else {
										focusWeather(true);
									}

								}
							}
						} else if (contentScrollView.getCurrentFocus().index == caterFocusId
								&& caterTextView != null) {
							if (!caterTextView.dispatchKeyEvent(event)) {
								if (caterFocusRow == 0) {
									caterBreathLayout.startBreathing();
									ViewAnimations
											.translate(caterInfoLayout, 0.0f,
													0.0f,
													App.screenHeight * 0.48f,
													App.screenHeight * 0.7f)
											.addListener(
													new CaterAnimListener(this));
									caterFocusRow++;
								} else if (caterFocusRow == 1) {
									caterBreathLayout.clearFocus();
									caterFocusRow++;
									// 焦点移向菜单
									if (cityName == null) {
										focusCity();
									} else {
										focusWeather(true);
									}
								}
							}
						}   else if (contentScrollView.getCurrentFocus().index == tipsFocusId
								&& tipBean != null) {
							if (!tipsTextView.dispatchKeyEvent(event)) {

								// 焦点移向菜单
								if (cityName == null) {
									focusCity();
								} else {
									focusWeather(true);
								}
							}
						} else if (cityName == null) {
							focusCity();
						} else {
							focusWeather(true);
						}

					}
				}

			}

			// Enter and D-pad center are checked outside the arrow block, so they are handled even
			// when contentScrollView has no focused item.
			if (k == KeyEvent.KEYCODE_ENTER || k == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (contentScrollView.getCurrentFocus() != null) {
					// 跳转到切城市或者天气
					if (menuFocused) {
						if (focusColumn == 0) {
							Intent intent = new Intent(getApplicationContext(),
									CitiesActivity.class);
							Bundle bundle = new Bundle();
							bundle.putParcelable("weatherBean", weatherBean);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						}
						// A separate if rather than else-if, but focusColumn holds one value, so
						// at most one menu screen starts.
						if (focusColumn == 1) {
							// 进入天气预报页面
							Intent intent = new Intent(getApplicationContext(),
									WeatherActivity.class);
							Bundle bundle = new Bundle();
							bundle.putParcelable("weatherBean", weatherBean);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						} else if (focusColumn == 2) {
							// 进入登录界面
							if (loginTextView.getText().equals("登录")) {

								startActivity(new Intent(getApplicationContext(),
										LoginActivity.class));

							} else {
								// Already logged in.
								startActivity(new Intent(getApplicationContext(),
										LogoutActivity.class));
							}
						}
					
					} else if (contentScrollView.getCurrentFocus().index == placeFocusId
							&& placeTextView != null && !placePicUrls.isEmpty()) {
						Intent intent = new Intent(getApplicationContext(),
								AlbumActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("picsUrlArray", placePicUrls);
						bundle.putInt("index", placePicIndex);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					} else if (contentScrollView.getCurrentFocus().index == hotelFocusId
							&& hotelTextView != null && !hotelPicUrls.isEmpty()) {
						Intent intent = new Intent(getApplicationContext(),
								AlbumActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("picsUrlArray", hotelPicUrls);
						bundle.putInt("index", hotelPicIndex);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					} else if (contentScrollView.getCurrentFocus().index == caterFocusId
							&& caterTextView != null && !caterPicUrls.isEmpty()) {
						Intent intent = new Intent(getApplicationContext(),
								AlbumActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("picsUrlArray", caterPicUrls);
						bundle.putInt("index", caterPicIndex);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				} else {

					// 加载失败之后进行网络请求
					if (scenicLoaded) {
                        onPause();
                        onResume();
                    

                        // Replace with loading view.
                        loadingBar.setVisibility(View.VISIBLE);
                        failToast.setVisibility(View.GONE);
                        
						// Same content choice as onCreate: places for type "2", else hotels, else
						// caters.
						if (contentType.equals("2")) {
							new ScenicPlaceTask(this, scenicId).execute();
						} else if (scenicBean.scenicHotelBeans != null
								&& !scenicBean.scenicHotelBeans.isEmpty()) {
							loadHotels(scenicId);
						} else if (scenicBean.scenicCaterBeans != null
								&& !scenicBean.scenicCaterBeans.isEmpty()) {
							loadCaters(scenicId);
						}
						// Here the cover is requested at 50 with no width suffix, unlike the
						// 400-wide request in onCreate.
						imageLoader.load(backgroundImage, new ImageRequest(50.0F, scenicBean.cover, (byte) 0), null);
					}
				}

			}
		}

		// Every nav key that gets here is reported as handled, including key-up events and keys no
		// branch acted on.
		return true;
	}

}
