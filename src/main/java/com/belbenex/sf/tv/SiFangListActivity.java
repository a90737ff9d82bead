/*
 * Shows a scrolling list of scenic items loaded by ScenicListTask, with a row of three tabs (city,
 * weather, login) above it, all driven by remote-control keys through dispatchKeyEvent. Up moves
 * focus from the current list item to the tabs, Left and Right walk the tabs, and Down hands focus
 * back to the remembered item; tabFocused and tabIndex record where focus is. OK opens the focused
 * item's content screen or the focused tab's screen, passing data in a "bundle" extra, or retries
 * a failed first load. When a city was passed in, the city tab is left out: Up lands on weather
 * and Left stops there.
 */
package com.belbenex.sf.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenex.sf.tv.bean.ScenicBean;
import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.ImageCacheManager;
import com.belbenex.sf.tv.view.MScrollView;
import com.belbenex.sf.tv.view.MScrollViewItem;
import com.belbenex.sf.tv.view.ActionListener;

import java.util.ArrayList;

public class SiFangListActivity extends BaseActivity {
	private RelativeLayout weatherTab;
	private RelativeLayout cityTab;
	private RelativeLayout loginTab;
	private MScrollView listView;
	private MScrollViewItem focusedItem;
	
	private TextView siteText;
	private TextView weatherText;
	private TextView loginText;
	
	ProgressBar loadingBar;
	TextView toastText;
	
	private ArrayList weatherDataList;
	private WeatherDataBean todayWeather;
	private WeatherBean weatherBean;
	/**
	 * Holds ScenicBean items at the positions given by each list item's index, which doOK casts
	 * back to ScenicBean and Parcelable.
	 */
	ArrayList scenicBeans = new ArrayList();
	ScenicListAdapter adapter;
	ImageCacheManager dataLoader;
	/**
	 * 0 is city, 1 is weather, 2 is login; the value only matters while tabFocused is true.
	 */
	private int tabIndex = 0;
	String city;
	String itemId;
	boolean loadFailed;
	boolean scenicReady;
	
	// ScenicListTask sets loadFailed after every load; scenicReady gates it, so OK retries only
	// until a page has loaded.
	static void markLoadFailed(SiFangListActivity activity){
		activity.loadFailed = true;
	}
	
	static void markScenicReady(SiFangListActivity activity){
		activity.scenicReady = true;
	}
	
	// Highlights the city tab.
	private void selectCityTab(){
		tabIndex = 0;
		cityTab.setBackgroundResource(R.drawable.frame_text);
		siteText.setTextColor(siteText.getResources().getColor(R.color.font_cwn));
		weatherTab.setBackgroundResource(R.drawable.frame_text_transparency);
		weatherText.setTextColor(weatherText.getResources().getColor(R.color.white));
	}
	
	private boolean tabFocused = false;
	int page = 1;
	int itemCount = 0;
	
	/**
	 * The flag picks which neighbour to un-highlight: true when arriving from the city tab or from
	 * the list (doUp with a city set), false when stepping left from the login tab.
	 */
	private void selectWeatherTab(boolean clearCityTab) {
		if (clearCityTab) {
			tabIndex = 1;
			weatherTab
					.setBackgroundResource(R.drawable.frame_text);
			weatherText.setTextColor(weatherText.getResources()
			        .getColor(R.color.font_cwn));
			cityTab
					.setBackgroundResource(R.drawable.frame_text_transparency);
			siteText.setTextColor(siteText.getResources()
					.getColor(R.color.white));
		} else {
			tabIndex = 1;
			weatherTab.setBackgroundResource(R.drawable.frame_text);
			weatherText.setTextColor(weatherText.getResources()
					.getColor(R.color.font_cwn));
			loginTab
					.setBackgroundResource(R.drawable.frame_text_transparency);
			loginText.setTextColor(loginText.getResources()
					.getColor(R.color.white));
		}

	}
	private void selectLoginTab(){
		tabIndex = 2;
		loginTab
		.setBackgroundResource(R.drawable.frame_text);
		loginText.setTextColor(loginText.getResources()
		.getColor(R.color.font_cwn));
		weatherTab
		.setBackgroundResource(R.drawable.frame_text_transparency);
		weatherText.setTextColor(weatherText.getResources()
				.getColor(R.color.white));
	}
	
	final void loadData() {
		ScenicListTask task = new ScenicListTask(this);
		task.execute();
	}
	
	/**
	 * In list mode this moves to the previous item only if some item has focus. In tab mode with
	 * no city, login goes to weather and weather to city; with a city set, weather is the leftmost
	 * tab, so only login moves.
	 */
	private void doLeft(){
		if (!tabFocused) {
			if (listView.getCurrentFocus() != null) {
				listView.focusPrevious();
			}
		} else {
			if(city==null){
			if(tabIndex==2){
				selectWeatherTab(false);
			}else if(tabIndex==1){
				selectCityTab();
			}
			}else{
				if(tabIndex==2)
				selectWeatherTab(false);
			}
		}
	}
	
	/**
	 * Mirror of doLeft: with no city, city goes to weather and weather to login; with a city set
	 * only weather moves to login. Login is always the rightmost tab.
	 */
	private void doRight(){
		if (!tabFocused) {
			if (listView.getCurrentFocus() != null) {
				listView.focusNext();
			}
		} else {
			if(city==null){
				if(tabIndex==0){
					selectWeatherTab(true);
				}else if(tabIndex==1){
					selectLoginTab();
				}
			}else{
				if(tabIndex==1)
				selectLoginTab();
			}
		}
	}
	
	/**
	 * Acts only when the tabs hold focus and doUp has remembered an item. Whichever tab is lit
	 * loses its highlight, tabIndex goes back to 0, and the remembered item gets its focused
	 * background again.
	 */
	private void doDown(){
		if (tabFocused && focusedItem != null) {
			tabFocused = false;
			switch(tabIndex){
			case 0:
				cityTab
				.setBackgroundResource(R.drawable.frame_text_transparency);
				siteText.setTextColor(siteText.getResources()
		        .getColor(R.color.white));tabIndex = 0;break;
			case 1:
				weatherTab
				.setBackgroundResource(R.drawable.frame_text_transparency);
				weatherText.setTextColor(weatherText.getResources()
		        .getColor(R.color.white));tabIndex = 0;break;
			case 2:
				loginTab
				.setBackgroundResource(R.drawable.frame_text_transparency);
				loginText.setTextColor(loginText.getResources()
		        .getColor(R.color.white));tabIndex = 0;break;
			}
			focusedItem.setBackgroundResource(R.drawable.bg_sifang_item_focused2);
		}
	}
	
	/**
	 * Remembers the list item that had focus so doDown can restore it. With no focused item, for
	 * example an empty list, Up does nothing and the tabs never take focus.
	 */
	private void doUp(){
		if (!tabFocused) {
			focusedItem = listView.getCurrentFocus();
			if (focusedItem != null) {
				tabFocused = true;
				focusedItem
						.setBackgroundResource(R.drawable.bg_sifang_item_normal);
				if(city==null){
					selectCityTab();
				}else{
					selectWeatherTab(true);
				}				
			}
		}
	}
	
	/**
	 * Until scenicReady is set, OK only retries a load, and only after loadFailed; the flag is
	 * cleared first so repeated presses start one retry, and the spinner replaces the failure text
	 * while it runs.
	 */
	private void doOK(){
		if (scenicReady == true) {
			if (!tabFocused) {
				if (listView.getCurrentFocus() != null) {
					Intent intent = new Intent(getApplicationContext(),
							SiFangContentActivity0.class);
					// The focused item's index picks the bean; the same lookup is repeated below
					// to read its type.
					int pos = listView.getCurrentFocus().index;
					Bundle bundle = new Bundle();
					bundle.putParcelable("ScenicBean", (Parcelable) scenicBeans
							.get(pos));
					bundle.putParcelable("weatherBean", weatherBean);
					bundle.putString("city", city);
					bundle.putString(
							"type",
							((ScenicBean) scenicBeans.get(listView
									.getCurrentFocus().index)).type);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			} else {
				// The city screen opens even when weatherBean is null, while the weather screen
				// below needs a non-null weatherBean.
				if (tabIndex == 0) {
					Intent intent = new Intent(getApplicationContext(),
							CitiesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("weatherBean", weatherBean);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else if (tabIndex == 1) {
					if (weatherBean != null) {
						Intent intent = new Intent(getApplicationContext(),
								WeatherActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("weatherBean", weatherBean);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				} else {
					// onResume puts either the stored user name or this default label in the tab,
					// so a matching label means no one is signed in and a login screen opens; any
					// other text opens the logout screen.
					if(loginText.getText().equals("登录")){
						Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
					}else{
						Intent intent=new Intent(getApplicationContext(), LogoutActivity.class);
						startActivity(intent);
					}
				}
			}
		}else{
			if (loadFailed == true){
				loadFailed = false;
				loadingBar.setVisibility(View.VISIBLE);
				toastText.setVisibility(View.GONE);
				loadData();
			}
		}
	}
	
	/**
	 * Keys accepted by isNavKey are consumed on both down and up, but act only on ACTION_DOWN.
	 * Every other key returns false without being passed to super.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (isNavKey(keyCode)) {
			handled = true;
			if (action == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				doLeft();
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
				doRight();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					doDown();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					doUp();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
						keyCode == KeyEvent.KEYCODE_ENTER) {
					doOK();
				}
			}
		}
		return handled;
	}
	
	/**
	 * Built during field initialization, so the listener receives this activity before onCreate
	 * has found any views.
	 */
	private ActionListener scrollListener = new ScenicLoadMoreListener(
			this);
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_sifanglist);
		Context context = getApplicationContext();
		dataLoader = new ImageCacheManager(context);
		weatherTab = (RelativeLayout) findViewById(R.id.ln_weather_list);
		cityTab = (RelativeLayout) findViewById(R.id.ln_city_list);
		loginTab=(RelativeLayout) findViewById(R.id.ln_login_list);
		listView = (MScrollView) findViewById(R.id.mscr_list);
		
		siteText = (TextView) findViewById(R.id.tv_site);
		weatherText = (TextView) findViewById(R.id.tv_weather_list);
		loginText=(TextView) findViewById(R.id.tv_login_list);
		
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading_my);
		toastText = (TextView) findViewById(R.id.tv_toast_failload);
		
		Intent intent = getIntent();
		// A "bundle" extra is expected; weatherBean may be absent, and the id and city strings are
		// read from the same bundle.
		Bundle bundle = intent.getBundleExtra("bundle");
		weatherBean = bundle.getParcelable("weatherBean");
		itemId = bundle.getString("id");
		
		// The header shows the city and the first entry's temperature, so the first element of
		// weatherDataBeans is treated as today.
		if(weatherBean!=null){
			weatherDataList = weatherBean.weatherDataBeans;
		    todayWeather = (WeatherDataBean) weatherDataList.get(0);
			siteText.setText(weatherBean.currentCity);
			weatherText.setText(todayWeather.temperature);
		}
		// Items without focus are drawn at 60% opacity.
		listView.setNonfocusedAlpha(0.6f);
		adapter = new ScenicListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setItemNormalBackground(R.drawable.bg_sifang_item_normal);
		listView.setItemFocusedBackground(R.drawable.bg_sifang_item_focused2);
		city = bundle.getString("city");
		loadData();	
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning from the login or logout screen refreshes the
		// label. A stored empty name also falls back to the default label.
		String userNameString=prefs.getString(Constants.keyUserName, "登录");
		if(!userNameString.equals("")){
			loginText.setText(userNameString);
		}else{
			loginText.setText("登录");
		}
	}
}
