/*
 * Shows a remote-driven TV detail page for one scenic spot, with a top bar (city, weather, login)
 * above a horizontally paged MScrollView of description, zoomable banner, hotel, catering, place
 * and tips pages. onCreate reads weather, spot, city and page type from the intent bundle and
 * starts a place, hotel or catering load task. dispatchKeyEvent moves focus and expands or
 * collapses cards through per-card state counters, and on center/enter opens album, city, weather
 * or login screens. autoSlideHandler drives the banner carousels: onResume posts message 0 after 2
 * s, showNextSlide reposts it every 10 s, and onPause removes it.
 */
package com.belbenex.sf.tv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenex.sf.tv.util.ViewAnimations;
import com.belbenex.sf.tv.app.App;
import com.belbenex.sf.tv.bean.CaterBean;
import com.belbenex.sf.tv.bean.HotelBean;
import com.belbenex.sf.tv.bean.PlaceBean;
import com.belbenex.sf.tv.bean.ScenicBean;
import com.belbenex.sf.tv.bean.TipBean;
import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.BreathRelativeLayout;
import com.belbenex.sf.tv.view.MImageView;
import com.belbenex.sf.tv.view.MScrollView;
import com.belbenex.sf.tv.view.MTextView;

import java.util.ArrayList;

/**
 * State is shared across the key handler, the static helpers and the load tasks and listeners that
 * receive this activity, so most fields are package-private rather than private.
 */
public class SiFangContentActivity0 extends BaseActivity{
	private WeatherBean weatherBean;
	WeatherBean lastWeatherBean;
	/**
	 * Holds WeatherDataBean items; onCreate casts element 0 to get the current day's data.
	 */
	private ArrayList weatherDataList;
	ArrayList loadedWeatherDataList;
	private WeatherDataBean currentWeatherData;
	WeatherDataBean todayWeatherData;
	private RelativeLayout weatherLayout, cityLayout, loginLayout;
	private TextView cityText, weatherText, loginText;
	private String cityName;
	private ImageView backgroundImage, rightArrow, leftArrow;
	ImageView guideImage;
	//地点对象
	ScenicBean scenic;
	MScrollView contentScroll;	//控制滚动
	BreathRelativeLayout hotelBreath, cateringBreath, placeBreath;//控制呼吸效果
	//元素按键排序id, pageCount-总页面数,滚动用
	int placeFocusId = -1, cateringFocusId = -1, hotelFocusId = -1, weatherFocusId = -1, tipsFocusId = -1, zoomFocusId = -1, pageCount = 0;
	// 焦点是否在顶部栏
	private boolean inTopFocus = false;
	TextView hotelText, cateringText,placeText,tipsText;
	//简介内容,默认首选焦点
	MTextView descriptionText;
	//地点进度条,获取数据失败提示
	ProgressBar loadingBar;TextView failToast;
	/**
	 * Read from the intent bundle; the value "2" selects the place load path, and anything else
	 * selects the hotel or catering path.
	 */
	String pageType;
	// 地点Id
	private String scenicId;
	// 轮播当前位置
	int firstPicIndex = 0, secondPicIndex = 0, thirdPicIndex = 0;
	// 卡片状态:2顶部栏,1收起,0展开
	int firstSlideState = 1,secondSlideState = 1,thirdSlideState = 1;
	// 顶部聚焦项:0城市,1天气,2登录
	private int focusColumn = 0;
	// 头图是否处于收起状态
	private boolean zoomCollapsed = true;
	//轮播处理
	Handler autoSlideHandler = new ContentHandler(this);
	boolean firstShow = true, secondShow = true;
	//三种Slot轮播图片
	MImageView topImageA,topImageB,midImageA,midImageB,bottomImageA,bottomImageB;
	// 当前轮播图片Slot
	MImageView topShownImage, midShownImage,bottomShownImage;
	//三个页面第二层view
	View firstTopView,firstBottomView,secondTopView,secondBottomView,placeTopView,placeBottomView;
	//三个页面卡片
	RelativeLayout hotelCardLayout, cateringCardLayout, placeCardLayout;
	// 轮播指示点
	ImageView[] restTips, eatTips, placeTips;
	//轮播项个数
	int firstPicCount,secondPicCount,thirdPicCount;
	// 轮播结点视图
	LinearLayout restTipLayout, eatTipLayout, placeTipLayout;
	MImageView bannerImage, zoomImage;//折叠头图,放大头图
	ImageView tipIcon;
	View overlayView;//遮住下面view
	// 图片地址列表
	ArrayList firstUrlList = new ArrayList(), secondUrlList = new ArrayList(), thirdUrlList = new ArrayList();
	// 轮播及组图使用的图片地址:酒店,美食,地点
	ArrayList hotelPicUrls = new ArrayList(), cateringPicUrls = new ArrayList(), placePicUrls = new ArrayList();
	String webUrl;
	/**
	 * Measured from bannerImage on each center press over the zoom page. The back and left
	 * handlers read bannerRect.left only when zoomCollapsed is false, which only happens after
	 * that measurement.
	 */
	private Rect bannerRect;
	//元素初始宽高
	private float screenWidth, scaledHeight;
	// 美食,酒店,地点--查询返回值
	HotelBean hotelBean = new HotelBean();
	CaterBean caterBean = new CaterBean();
	/**
	 * Set through the static mark helpers; needsReload is what lets center/enter retry loading
	 * when the scroll view has no focused item.
	 */
	boolean dataLoaded,needsReload,firstLoadDone;
	TipBean tipBean;PlaceBean placeBean = new PlaceBean();
	/**
	 * Both bitmaps are recycled in onDestroy when non-null.
	 */
	Bitmap bannerBitmap, zoomBitmap;
	//轮播处理类
	ContentPageAdapter scenicHelper;

	// 聚焦城市
	private void focusCity() {
		// Highlights only city and dims weather, leaving login styling as it was. Callers reach
		// city either from the weather column or from content, where the login highlight is
		// already cleared.
		inTopFocus = true;
		focusColumn = 0;
		cityLayout.setBackgroundResource(R.drawable.frame_text);
		cityText.setTextColor(cityText.getResources().getColor(
				R.color.font_cwn));
		weatherLayout
				.setBackgroundResource(R.drawable.frame_text_transparency);
		weatherText.setTextColor(weatherText.getResources().getColor(
				R.color.white));
	}

	// 切换到下一张轮播图片,10秒后继续
	static void showNextSlide(SiFangContentActivity0 activity, int slotIndex) {
		// Slot 0 uses firstPicIndex with hotelPicUrls, slot 1 uses secondPicIndex with
		// cateringPicUrls, and any other slot uses thirdPicIndex with placePicUrls. The index
		// wraps to 0: with a count of 3, index 2 becomes 0.
		if (slotIndex == 0) {
			activity.firstPicIndex = activity.firstPicIndex + 1 == activity.firstPicCount ? 0 : activity.firstPicIndex + 1;
			// Loads into the slot returned by getSlotImage, which is the image of the pair not
			// currently shown. The URL gets the "@1080w" suffix and the request uses width 1080.
			activity.imageLoader.load(activity.getSlotImage(0),
					new ImageRequest(1080.0f, (String) activity.hotelPicUrls.get(activity.firstPicIndex) + "@1080w"),
					null);
			// The flip listener is attached to the same hidden slot that the load above targets.
			activity.getSlotImage(0).setOnImageLoadedListener(new BannerFlipFirst(activity));
		} else if (slotIndex == 1) {
			activity.secondPicIndex = activity.secondPicIndex + 1 == activity.secondPicCount ? 0 : activity.secondPicIndex + 1;
			activity.imageLoader.load(activity.getSlotImage(1),
					new ImageRequest(1080.0f, (String) activity.cateringPicUrls.get(activity.secondPicIndex) + "@1080w"),
					null);
			activity.getSlotImage(1).setOnImageLoadedListener(new BannerFlipSecond(activity));
		} else {
			activity.thirdPicIndex = activity.thirdPicIndex + 1 == activity.thirdPicCount ? 0 : activity.thirdPicIndex + 1;
			activity.imageLoader.load(activity.getSlotImage(-1),
					new ImageRequest(1080.0f, (String) activity.placePicUrls.get(activity.thirdPicIndex) + "@1080w"),
					null);
			activity.getSlotImage(-1).setOnImageLoadedListener(new BannerFlipLast(activity));
		}
		// Reposts message 0 whichever slot was advanced, so rotation continues until onPause
		// removes message 0.
		activity.autoSlideHandler.sendEmptyMessageDelayed(0, 10000L);
	}

	// 添加轮播指示点,只有多于一张时才添加
	static void addTipIcons(SiFangContentActivity0 activity, LinearLayout layout, int count, ImageView[] views) {
		// With zero or one picture, no dots are added and the views array is left untouched.
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				// tipIcon is overwritten on each iteration. The views array must hold at least
				// count entries.
				activity.tipIcon = new ImageView(activity.getApplicationContext());
				// The first dot starts with tip_a, marking the picture shown first; all others use
				// tip_c.
				if (i == 0) {
					activity.tipIcon.setImageResource(R.drawable.tip_a);
				} else {
					activity.tipIcon.setImageResource(R.drawable.tip_c);
				}
				views[i] = activity.tipIcon;
				layout.addView(views[i]);
				// Assumes the layout had no children before the loop, so child i is the dot just
				// added.
				layout.getChildAt(i).setPadding(8, 0, 8, 0);
			}
		}
	}

	//转换当前聚焦
	private void focusWeather(boolean clearCity) {
		inTopFocus = true;
		// clearCity is true when focus arrives from the city column or from content, so city is
		// dimmed. false means it came back from login on a left press, so login is dimmed instead.
		if (clearCity) {
			focusColumn = 1;
			weatherLayout.setBackgroundResource(R.drawable.frame_text);
			weatherText.setTextColor(weatherText.getResources().getColor(
					R.color.font_cwn));
			cityLayout
					.setBackgroundResource(R.drawable.frame_text_transparency);
			cityText.setTextColor(cityText.getResources().getColor(
					R.color.white));
		} else {
			focusColumn = 1;
			weatherLayout.setBackgroundResource(R.drawable.frame_text);
			weatherText.setTextColor(weatherText.getResources().getColor(
					R.color.font_cwn));
			loginLayout
					.setBackgroundResource(R.drawable.frame_text_transparency);
			loginText.setTextColor(loginText.getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * needsReload is read by the center/enter branch that runs when nothing in the scroll view is
	 * focused.
	 */
	static void markNeedsReload(SiFangContentActivity0 activity) {
		activity.needsReload = true;
	}

	static void markFirstLoadDone(SiFangContentActivity0 activity) {
		activity.firstLoadDone = true;
	}

	static void markDataLoaded(SiFangContentActivity0 activity) {
		activity.dataLoaded = true;
	}

	//转移到其他slot
	private MImageView getSlotImage(int slotIndex) {
		// Slot 0 maps to the top pair and slot 1 to the mid pair; any other value (showNextSlide
		// passes -1) maps to the bottom pair. Example: if topShownImage is topImageA it returns
		// topImageB; otherwise, including null, it returns topImageA.
		if (slotIndex == 0) {
			if (topShownImage == topImageA) {
				return topImageB;
			}
			return topImageA;
		} else if (slotIndex == 1) {
			if (midShownImage == midImageA) {
				return midImageB;
			}
			return midImageA;
		}
		if (bottomShownImage == bottomImageA) {
			return bottomImageB;
		}
		return bottomImageA;
	}

	/**
	 * Static access to the private getSlotImage for code holding only an activity reference.
	 */
	static MImageView slotImageOf(SiFangContentActivity0 activity, int slotIndex) {
		return activity.getSlotImage(slotIndex);
	}

	//切换箭头
	private void updateArrows(int itemId) {
		// Example with pageCount 4: index 0 hides the left arrow, index 3 hides the right one, and
		// indexes 1 and 2 show both.
		if (itemId == 0) {
			ViewAnimations.fade(leftArrow, 0.0f, 0.0f, 0);
			ViewAnimations.fade(rightArrow, 1.0f, 1.0f, 0);
		} else if (itemId == pageCount - 1) {
			ViewAnimations.fade(rightArrow, 0.0f, 0.0f, 0);
			ViewAnimations.fade(leftArrow, 1.0f, 1.0f, 0);
		} else {
			ViewAnimations.fade(leftArrow, 1.0f, 1.0f, 0);
			ViewAnimations.fade(rightArrow, 1.0f, 1.0f, 0);
		}
	}

	static void loadWeather(SiFangContentActivity0 activity, String contentId) {
		// Each call starts a new task on this activity; the other load methods below follow the
		// same pattern.
		new WeatherLoadTask(activity, contentId).execute();
	}
	
	// 加载酒店任务
	final void loadHotels(String contentId) {
		new HotelLoadTask(this, contentId).execute();
	}

	static void loadTips(SiFangContentActivity0 activity, String contentId) {
		new TipLoadTask(activity, contentId).execute();
	}

	//加载美食任务
	final void loadCaters(String contentId) {
		new CaterLoadTask(this, contentId).execute();
	}

	//处理按键事件,改变焦点
	@Override
	@SuppressLint("NewApi")
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		// Returning false lets non-navigation keys reach other handlers. Every navigation key,
		// including ACTION_UP events, falls through to the final return true and is consumed.
		if(!isNavKey(keyCode)){		
			return false;
		}
		// 只处理按下事件
		if (action == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 头图状态归位
				if (!zoomCollapsed) {
					zoomCollapsed = true;
					// Reverses the zoom-in done on center: scale 1.7 back to 1.0 and slide from
					// 32% of screen width back to the banner's left edge.
					ViewAnimations.scaleView(zoomImage, 1.7f, 1.0f, 1.7f, 1.0f);
					ViewAnimations.translate(zoomImage, screenWidth * 0.32f,
							bannerRect.left, 0, 0);
					overlayView.setVisibility(View.GONE);
				}
				finish();
				return true;
			}
			// 如果未读取过引导图
			if(!prefs.getBoolean("hasLoadGuidePic", false)){
				guideImage.setVisibility(View.GONE);
				saveBoolean("hasLoadGuidePic", true);
				return true;
			}
			// Directional keys need a focused scroll item. With none, for example before data
			// loads, only center/enter acts, as a reload.
			if (contentScroll.getCurrentFocus() != null) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (!inTopFocus) {
						contentScroll.focusPrevious();
						updateArrows(contentScroll.getCurrentFocus().index);
					} else {
						// With cityName null, left moves login to weather and weather to city.
						// With cityName set, only login moves to weather, so left never returns to
						// city.
						if (cityName == null) {
							if (focusColumn == 2) {
								focusWeather(false);
							}else if(focusColumn == 1){
								focusCity();
							}
						} else if (focusColumn == 2) {
							focusWeather(false);
						}						
					}
					// 头图状态归位
					if (!zoomCollapsed) {
						zoomCollapsed = true;
						ViewAnimations.scaleView(zoomImage, 1.7f, 1.0f, 1.7f, 1.0f);
						ViewAnimations.translate(zoomImage, screenWidth * 0.32f,
								bannerRect.left, 0, 0);
						overlayView.setVisibility(View.GONE);
					}
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (!inTopFocus) {
						contentScroll.focusNext();
						updateArrows(contentScroll.getCurrentFocus().index);
					} else {
						// Right moves city to weather and weather to login; on login it does
						// nothing.
						if (focusColumn == 0) {
							focusWeather(true);
						} else if (focusColumn == 1) {
							focusColumn = 2;
							loginLayout
									.setBackgroundResource(R.drawable.frame_text);
							loginText.setTextColor(loginText.getResources()
									.getColor(R.color.font_cwn));
							weatherLayout
									.setBackgroundResource(R.drawable.frame_text_transparency);
							weatherText.setTextColor(weatherText
									.getResources().getColor(R.color.white));
						}
					}
				}
				// 按了下键
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					//顶部-->内容
					if (inTopFocus) {
						// Leaving the top bar clears whichever column was highlighted and resets
						// focusColumn to 0, so the next upward move starts fresh.
						inTopFocus = false;
						switch (focusColumn) {
						case 0:
							cityLayout
									.setBackgroundResource(R.drawable.frame_text_transparency);
							cityText.setTextColor(cityText.getResources()
									.getColor(R.color.white));
							focusColumn = 0;
							break;
						case 1:
							weatherLayout
									.setBackgroundResource(R.drawable.frame_text_transparency);
							weatherText.setTextColor(weatherText.getResources()
									.getColor(R.color.white));
							focusColumn = 0;
							break;
						case 2:
							loginLayout
									.setBackgroundResource(R.drawable.frame_text_transparency);
							loginText.setTextColor(loginText.getResources()
									.getColor(R.color.white));
							focusColumn = 0;
							break;
						default:
							break;
						}
						//如果当前切换在hotel上
						if (contentScroll.getCurrentFocus().index == placeFocusId
								&& placeText != null) {
							// 恢复呼吸效果
							placeBreath.startBreathing();
							// Moving up from a collapsed card to the top bar raised its state from
							// 1 to 2, so this decrement restores 1 (collapsed) together with
							// breathing. Place uses secondSlideState, hotel uses firstSlideState
							// and catering uses thirdSlideState.
							secondSlideState--;
						//如果当前切换在景点
						} else if (contentScroll.getCurrentFocus().index == hotelFocusId
								&& hotelText != null) {
							hotelBreath.startBreathing();
							firstSlideState--;
						//如果当前切换在美食
						} else if (contentScroll.getCurrentFocus().index == cateringFocusId
								&& cateringText != null) {
							cateringBreath.startBreathing();
							thirdSlideState--;
						}
					} else {
						// Page 0 is the description; down is forwarded so its text can scroll.
						if (contentScroll.getCurrentFocus().index == 0) {
							descriptionText.dispatchKeyEvent(event);
						} else if (contentScroll.getCurrentFocus().index == placeFocusId
								&& placeText != null){
							//第一次点击
							if (secondSlideState == 1) {
								// The first down on a collapsed card (state 1) shows the card and
								// swaps top and bottom views. It slides the card from 70% to 48%
								// of screen height, for example 756 to about 518 px at height
								// 1080, stops breathing, and sets state 0.
								placeCardLayout.setVisibility(View.VISIBLE);
								placeTopView.setVisibility(View.GONE);
								placeBottomView.setVisibility(View.VISIBLE);
								placeText.setVisibility(View.VISIBLE);
								ViewAnimations.translate(placeCardLayout, 0, 0,
										App.screenHeight * 0.7f,
										App.screenHeight * 0.48f);
								placeBreath.clearFocus();
								secondSlideState--;
							//第二次点击
							} else if (secondSlideState == 0) {
								// Once expanded (state 0), down scrolls the card's text instead.
								placeText.dispatchKeyEvent(event);
							} 
						} else if (contentScroll.getCurrentFocus().index == hotelFocusId
								&& hotelText != null) {
							//第一次点击
							if (firstSlideState == 1) {
								// Same expansion for the hotel card, tracked by firstSlideState.
								hotelCardLayout.setVisibility(View.VISIBLE);
								firstTopView.setVisibility(View.GONE);
								firstBottomView.setVisibility(View.VISIBLE);
								hotelText.setVisibility(View.VISIBLE);
								ViewAnimations.translate(hotelCardLayout, 0, 0,
										App.screenHeight * 0.7f,
										App.screenHeight * 0.48f);
								hotelBreath.clearFocus();
								firstSlideState--;
							//第二次点击
							} else if (firstSlideState == 0) {
								hotelText.dispatchKeyEvent(event);
							} 
						} else if (contentScroll.getCurrentFocus().index == cateringFocusId
								&& cateringText != null) {
							//第一次点击
							if (thirdSlideState == 1) {
								// Same expansion for the catering card, tracked by
								// thirdSlideState.
								secondTopView.setVisibility(View.GONE);
								secondBottomView
										.setVisibility(View.VISIBLE);
								cateringCardLayout.setVisibility(View.VISIBLE);
								cateringText.setVisibility(View.VISIBLE);
								thirdSlideState--;
								cateringBreath.clearFocus();
								ViewAnimations.translate(cateringCardLayout, 0, 0,
										App.screenHeight * 0.7f,
										App.screenHeight * 0.48f);
							//第二次点击
							} else if (thirdSlideState == 0) {
								cateringText.dispatchKeyEvent(event);
							} 
						} else if(contentScroll.getCurrentFocus().index == tipsFocusId
								&& tipBean != null){
							// The tips page only forwards down when tipBean has been set.
							tipsText.dispatchKeyEvent(event);
						}
					}
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !inTopFocus) {
					if (contentScroll.getCurrentFocus().index == 0) {
						// Up first scrolls the description. Only when the text does not consume
						// the key does focus jump to the top bar: city when cityName is null,
						// weather otherwise.
						if (!descriptionText.dispatchKeyEvent(event)) {
							inTopFocus = true;
							if (cityName == null) {
								focusCity();
							} else {
								focusWeather(true);
							}
						}
					// 收起卡片
					} else if (contentScroll.getCurrentFocus().index == placeFocusId
							&& placeText != null) {
						// If the expanded text does not consume up, state 0 collapses the card
						// from 48% back to 70% height with ViewSwitchListener and goes to state 1.
						// State 1 moves focus to the top bar and goes to state 2.
						if (!placeText.dispatchKeyEvent(event)) {
							// 第一次点击
							if (secondSlideState == 0) {
								placeBreath.startBreathing();
								ViewAnimations.translate(placeCardLayout, 0, 0,
										App.screenHeight * 0.48f, App.screenHeight * 0.7f).addListener(
										new ViewSwitchListener(this));
								secondSlideState++;
							// 第二次点击
							} else if (secondSlideState == 1) {
								placeBreath.clearFocus();
								secondSlideState++;
								if (cityName == null) {
									focusCity();
								} else {
									focusWeather(true);
								}
							}
						}				
					} else if (contentScroll.getCurrentFocus().index == hotelFocusId
							&& hotelText != null) {
						// Same collapse-then-leave sequence for hotel, with
						// SiFangContentFadeListener on the collapse animation.
						if (!hotelText.dispatchKeyEvent(event)) {
							// 第一次点击
							if (firstSlideState == 0) {
								hotelBreath.startBreathing();
								ViewAnimations.translate(hotelCardLayout, 0, 0,
										App.screenHeight * 0.48f, App.screenHeight * 0.7f).addListener(
										new SiFangContentFadeListener(this));
								firstSlideState++;
								// 第二次点击
							} else if (firstSlideState == 1) {
								hotelBreath.clearFocus();
								firstSlideState++;
								if (cityName == null) {
									focusCity();
								} else {
									focusWeather(true);
								}
							}
						}
					} else if (contentScroll.getCurrentFocus().index == cateringFocusId
							&& cateringText != null) {
						// Same sequence for catering, with SiFangContentSlideListener.
						if (!cateringText.dispatchKeyEvent(event)) {
							// 第一次点击
							if (thirdSlideState == 0) {
								cateringBreath.startBreathing();
								ViewAnimations.translate(cateringCardLayout, 0, 0,
										App.screenHeight * 0.48f, App.screenHeight * 0.7f).addListener(
										new SiFangContentSlideListener(this));
								thirdSlideState++;
								// 第二次点击
							} else if (thirdSlideState == 1) {
								cateringBreath.clearFocus();
								thirdSlideState++;
								if (cityName == null) {
									focusCity();
								} else {
									focusWeather(true);
								}
							}
						}
					}else if(contentScroll.getCurrentFocus().index == tipsFocusId
							&& tipBean != null ){
						if (!tipsText.dispatchKeyEvent(event)) {
							if (cityName == null) {
								focusCity();
							} else {
								focusWeather(true);
							}
						}
					}else{
						// Pages without scrollable content, such as the zoom page, go straight to
						// the top bar on up.
						if (cityName == null) {
							focusCity();
						} else {
							focusWeather(true);
						}
					}
				}
			}
			// 按确定进入组图
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode ==  KeyEvent.KEYCODE_ENTER) {
				if(contentScroll.getCurrentFocus() == null){
					if(needsReload){
						// Calling onPause then onResume removes and reposts the carousel message
						// and refreshes the login label before the retry runs.
						onPause();
						onResume();
						loadingBar.setVisibility(View.VISIBLE);
						failToast.setVisibility(View.GONE);
						// 获取数据失败,重新加载
						if(pageType.equals("2")){
							// 加载地点任务
							new PlaceLoadTask(this, scenicId).execute();
						}else if(scenic.scenicHotelBeans != null && !scenic.scenicHotelBeans.isEmpty()){
							// 加载酒店任务
							loadHotels(scenicId);
						}else if(scenic.scenicCaterBeans != null && !scenic.scenicCaterBeans.isEmpty()){
							// 加载美食任务
							loadCaters(scenicId);
						}
						//使用imageview,设置缩放参数
						ImageRequest imageRequest = new ImageRequest(50.0f, scenic.cover, (byte) 0);
						// The retry repeats onCreate's load choice, then reloads the background
						// with width 50 and the cover URL unchanged (no "@400w" suffix).
						imageLoader.load(backgroundImage, imageRequest, null);
					}
					return true;
				}
				if (inTopFocus) {
					// Each column opens its own screen. City and weather pass the current
					// weatherBean in a "bundle" extra.
					if (focusColumn == 0) {
						Intent cityIntent = new Intent(getApplicationContext(),
								CitiesActivity.class);
						Bundle cityBundle = new Bundle();
						cityBundle.putParcelable("weatherBean", weatherBean);
						cityIntent.putExtra("bundle", cityBundle);
						startActivity(cityIntent);
					}
					if (focusColumn == 1) {
						Intent weatherIntent = new Intent(getApplicationContext(),
								WeatherActivity.class);
						Bundle weatherBundle = new Bundle();
						weatherBundle.putParcelable("weatherBean", weatherBean);
						weatherIntent.putExtra("bundle", weatherBundle);
						startActivity(weatherIntent);
					} else if (focusColumn == 2) {
						// The label equals the default that onResume sets when no user name is
						// stored. In that case the login screen opens; otherwise the stored name
						// is shown and the logout screen opens.
						if (loginText.getText().equals("登录")) {
							Intent loginIntent = new Intent(
									getApplicationContext(), LoginActivity.class);
							startActivity(loginIntent);

						} else {
							Intent logoutIntent = new Intent(
									getApplicationContext(),
									LogoutActivity.class);
							startActivity(logoutIntent);
						}
					}
				}else if (contentScroll.getCurrentFocus().index == placeFocusId
						&& placeText != null && !placePicUrls.isEmpty()) {
					// 加载组图activity
					Intent picIntent = new Intent(getApplicationContext(),
							AlbumActivity.class);
					Bundle picBundle = new Bundle();
					picBundle.putStringArrayList("picsUrlArray", placePicUrls);
					// Opens the album at thirdPicIndex, the index that showNextSlide advances
					// through placePicUrls.
					picBundle.putInt("index",thirdPicIndex);
					picIntent.putExtra("bundle", picBundle);
					startActivity(picIntent);
				} else if (contentScroll.getCurrentFocus().index == hotelFocusId
						&& hotelText != null && !hotelPicUrls.isEmpty()) {
					// 加载组图activity
					Intent picIntent = new Intent(getApplicationContext(),
							AlbumActivity.class);
					Bundle picBundle = new Bundle();
					picBundle.putStringArrayList("picsUrlArray", hotelPicUrls);
					// firstPicIndex is the index that showNextSlide advances through
					// hotelPicUrls.
					picBundle.putInt("index",firstPicIndex);
					picIntent.putExtra("bundle", picBundle);
					startActivity(picIntent);
				} else if (contentScroll.getCurrentFocus().index == cateringFocusId 
						&& cateringText != null && !cateringPicUrls.isEmpty()) {
					// 加载组图activity
					Intent picIntent = new Intent(getApplicationContext(),
							AlbumActivity.class);
					Bundle picBundle = new Bundle();
					picBundle
							.putStringArrayList("picsUrlArray", cateringPicUrls);
					// secondPicIndex is the index that showNextSlide advances through
					// cateringPicUrls.
					picBundle.putInt("index",secondPicIndex);
					picIntent.putExtra("bundle", picBundle);
					startActivity(picIntent);
				} else if (contentScroll.getCurrentFocus().index == zoomFocusId) {
					// Sizes are re-read and the banner rect is measured on every press, so the
					// zoom always starts from the banner's current on-screen position.
					screenWidth = App.screenWidth;
					scaledHeight = App.screenHeight * 0.84f;
					bannerRect = new Rect();
					bannerImage.getGlobalVisibleRect(bannerRect);
					if (zoomCollapsed) {
						zoomImage.setVisibility(View.VISIBLE);
						// Zoom-in slides from the banner's left edge to 32% of screen width (614.4
						// px at width 1920) and scales 1.0 to 1.7, with the overlay covering the
						// views beneath.
						ViewAnimations.translate(zoomImage, bannerRect.left, screenWidth
								* 0.32f, 0, 0);
						ViewAnimations.scaleObject(zoomImage, 1.0f, 1.7f, 1.0f, 1.7f);
						overlayView.setVisibility(View.VISIBLE);
						zoomCollapsed = false;
					} else {
						zoomCollapsed = true;
						ViewAnimations.scaleObject(zoomImage, 1.7f, 1.0f, 1.7f, 1.0f);
						ViewAnimations.translate(zoomImage, screenWidth * 0.32f,
								bannerRect.left, 0, 0);
						overlayView.setVisibility(View.GONE);
					}
				}
				// Center/enter is always consumed, even when no branch matched.
				return true;
			}
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sifangcontent);

		weatherLayout = (RelativeLayout) findViewById(R.id.ln_weather);
		cityLayout = (RelativeLayout) findViewById(R.id.ln_city_content);
		loginLayout = (RelativeLayout) findViewById(R.id.ln_login_content);
		contentScroll = (MScrollView) findViewById(R.id.mscr_content);
		cityText = (TextView) findViewById(R.id.tv_city_content);
		weatherText = (TextView) findViewById(R.id.tv_weather_content);
		loginText = (TextView) findViewById(R.id.tv_login_content);
		guideImage = (ImageView) findViewById(R.id.imv_guide);
		backgroundImage = (ImageView) findViewById(R.id.imv_bg);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading_my);
		failToast = (TextView) findViewById(R.id.tv_toast_failload);
		
		// 获得天气等信息
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// 获取天气信息
		weatherBean = bundle.getParcelable("weatherBean");
		// 获取景点信息
		scenic = bundle.getParcelable("ScenicBean");
		cityName = bundle.getString("city");
		pageType = bundle.getString("type");
		// When weatherBean is present, its weatherDataBeans list must be non-empty because element
		// 0 is read.
		if (weatherBean != null) {
			// 当前城市所有天气
			weatherDataList = weatherBean.weatherDataBeans;
			// 当天天气
			currentWeatherData = (WeatherDataBean) weatherDataList.get(0);
			// 显示天气和城市
			cityText.setText(weatherBean.currentCity);
			weatherText.setText(currentWeatherData.temperature);
		}
		// 获取默认和地点背景图片资源
		if (scenic != null) {
			//初始化轮播页面处理类
			scenicHelper = new ContentPageAdapter(this);
			scenicId = scenic.id;
			// Requires a "type" string whenever a scenic bean is present. With neither a non-empty
			// hotel list nor a non-empty catering list, no load task starts here.
			if(pageType.equals("2")){
				// 加载地点任务
				new PlaceLoadTask(this, scenicId).execute();
			}else{
				// 判断当前类型,默认按酒店来,如果为空才判断美食
				if (scenic.scenicHotelBeans != null
						&& !scenic.scenicHotelBeans.isEmpty()) {
					// 加载酒店任务
					loadHotels(scenicId);
				} else if (scenic.scenicCaterBeans != null
						&& !scenic.scenicCaterBeans.isEmpty()) {
					// 加载美食任务
					loadCaters(scenicId);
				}
			}
			// The background cover is requested at width 400 with the "@400w" suffix.
			ImageRequest imageRequest = new ImageRequest(400.0f,
					scenic.cover + "@400w", (byte) 0);
			imageLoader.load(backgroundImage, imageRequest, null);
		}

		rightArrow = (ImageView) findViewById(R.id.imv_arrow_toright);
		Animation rightAni = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.ani_toright);
		rightArrow.startAnimation(rightAni);

		leftArrow = (ImageView) findViewById(R.id.imv_arrow_toleft);
		ViewAnimations.spin(leftArrow);
		Animation leftAni = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.ani_toleft);
		leftArrow.startAnimation(leftAni);
		// The left arrow starts invisible because the scroll view starts on page 0, matching
		// updateArrows(0).
		ViewAnimations.fade(leftArrow, 0f, 0f, 0);
		// 通知播放该地点的音乐
		Intent musicIntent = new Intent("tvmusic.play");
		// scenicId stays null when no scenic bean was passed, and the broadcast is still sent.
		musicIntent.putExtra("music_oid", scenicId);
		sendBroadcast(musicIntent);
	}

	@Override
	protected void onDestroy() {
		// Clears each dot reference before dropping the arrays, then recycles both bitmaps before
		// super.onDestroy.
		if (restTips != null) {
			Log.e("######", "destroy tips_rest " + restTips.length);
			for (int i = 0; i < restTips.length; i++) {
				restTips[i] = null;
			}
		}
		if (eatTips != null) {
			Log.e("######", "destroy tips_eat " + eatTips.length);
			for (int i = 0; i < eatTips.length; i++) {
				eatTips[i] = null;
			}
		}
		if (placeTips != null) {
			Log.e("######", "destroy tips_place " + placeTips.length);
			for (int i = 0; i < placeTips.length; i++) {
				placeTips[i] = null;
			}
		}
		eatTips = restTips = placeTips =null;
		Log.e("######", "content acivity destroy");
		if (bannerBitmap != null) {
			bannerBitmap.recycle();
		}
		if (zoomBitmap != null) {
			zoomBitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing message 0 stops carousel rotation while paused; onResume restarts it.
		autoSlideHandler.removeMessages(0);
	}

	//准备和用户交互
	@Override
	protected void onResume() {
		super.onResume();
		// 获取用户登录信息(首页登录名)
		String userName = prefs.getString(Constants.keyUserName, "登录");
		// An empty stored name also falls back to the default label.
		if (!userName.equals("")) {
			loginText.setText(userName);
		} else {
			loginText.setText("登录");
		}
		// Starts the first carousel step 2000 ms after each resume; showNextSlide then keeps a
		// 10000 ms cadence.
		autoSlideHandler.sendEmptyMessageDelayed(0, 2 * 1000);
	}
}
