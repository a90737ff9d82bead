/*
 * Runs the home screen as a D-pad driven page: a row of tags, each playing a looping frame
 * animation inside a breathing layout, sits below a header row of city, weather and login tabs.
 * Tag data arrives through IndexLoadTask, which starts in onCreate and again when a reload is
 * requested. loadAnimationFrames fetches the frames for every tag into the frames array.
 * dispatchKeyEvent moves currentIndex along the row, or moves headerItem across the tabs once
 * headerFocused is set, and stops and starts the current animation as focus moves. The animations,
 * frames and breathLayouts arrays are indexed by tag position and must hold tagCount entries
 * before keys reach the row.
 */
package com.belbenex.sf.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belbenex.sf.tv.bean.AnimPicsBean;
import com.belbenex.sf.tv.bean.TagBean;
import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.BreathRelativeLayout;
import com.belbenex.sf.tv.view.IndexedAnimationDrawable;
import com.belbenex.sf.tv.view.MImageView;
import com.belbenex.sf.tv.view.MScrollView;
import com.belbenex.travel.media.audio.player.MusicPlayer;

import java.util.ArrayList;

public class HomePageActivity extends BaseActivity {
	/**
	 * These are the values held by headerItem. DPAD_LEFT and DPAD_RIGHT step through them in the
	 * order city, weather, login.
	 */
	private final static int TAB_WEATHER = 1;
	private final static int TAB_CITY = 0;
	private final static int TAB_LOGIN = 2;

	ProgressBar loadingBar;
	TextView failToastView;
	TextView cityText;
	private RelativeLayout weatherLayout, cityLayout, loginLayout;
	TextView weatherText;
	private TextView loginText;
	HomeListAdapter listAdapter;
	MScrollView scrollView;
	SeekBar musicProgress;
	MusicPlayer player;
	String pendingUrl;

	/**
	 * Holds one animation per tag, indexed like tagList; only the one at currentIndex runs while
	 * the row has focus.
	 */
	IndexedAnimationDrawable[] animations;

	MImageView[] imageViews;

	/**
	 * frames[i][j] is frame j of tag i, filled by the image loader into the slots created in
	 * loadAnimationFrames.
	 */
	Drawable[][] frames;

	BreathRelativeLayout[] breathLayouts;

	/**
	 * Position of the selected tag, kept between 0 and tagCount - 1 by the left and right key
	 * handling.
	 */
	int currentIndex = 0;
	int tagCount = 0;

	/**
	 * Both flags start false and are only ever switched on, by enableHeader and enableSiFangMode.
	 * headerEnabled gates the up key, and siFangMode decides what the center key opens.
	 */
	boolean headerEnabled, siFangMode;

	WeatherBean weatherBean;
	WeatherDataBean weatherData;

	boolean headerFocused = false;

	/**
	 * Set by requestReload and cleared by the next center or enter press, which reloads the tags
	 * unless siFangMode is on.
	 */
	boolean needsReload;

	ArrayList itemList = new ArrayList();
	ArrayList weatherList = new ArrayList();
	ArrayList tagList = new ArrayList();

	private int headerItem = 0;

	Handler handler = new HomeMessageHandler(this);
	BroadcastReceiver musicReceiver = new MusicBroadcastReceiver(this);
	boolean musicStarted = false;

	/**
	 * Stops the selected tag's animation and drops its layout's focus. Callers change currentIndex
	 * between this call and startCurrentAnimation, so at most one tag animates.
	 */
	private void stopCurrentAnimation() {
		breathLayouts[currentIndex].clearFocus();
		animations[currentIndex].stop();
	}

	static void loadWeather(HomePageActivity activity) {
		new HomeWeatherTask(activity).execute();
	}

	static void playMusic(HomePageActivity activity, String oid) {
		new MusicUrlTask(activity, oid).execute();
	}

	/**
	 * Highlights the weather tab and dims the tab it came from: the city tab when fromCity is
	 * true, the login tab otherwise. Both paths leave headerItem at TAB_WEATHER.
	 */
	private void highlightWeather(boolean fromCity) {
		if (fromCity) {
			headerItem = TAB_WEATHER;
			weatherLayout.setBackgroundResource(R.drawable.frame_text);
			weatherText.setTextColor(weatherText.getResources().getColor(
					R.color.font_cwn));
			cityLayout.setBackgroundResource(R.drawable.frame_text_transparency);
			cityText.setTextColor(cityText.getResources().getColor(
					R.color.white));
		} else {
			headerItem = TAB_WEATHER;
			weatherLayout.setBackgroundResource(R.drawable.frame_text);
			weatherText.setTextColor(cityText.getResources().getColor(
					R.color.font_cwn));
			loginLayout.setBackgroundResource(R.drawable.frame_text_transparency);
			loginText.setTextColor(loginText.getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * Restarts the animation and breathing effect of the tag at currentIndex; both arrays must
	 * already be built for that index.
	 */
	private void startCurrentAnimation() {
		animations[currentIndex].start();
		breathLayouts[currentIndex].startBreathing();
	}

	// Loads the animation frames of every tag into the frames array
	static void loadAnimationFrames(HomePageActivity activity) {
		// Makes one slot array per tag, sized to that tag's picture count. Each loadDrawables call
		// gets the array plus frame index j and tag index i, which say where the frame belongs.
		activity.frames = new Drawable[activity.tagCount][];
		// The whole frames array is replaced, so earlier frames are dropped, and tagList must hold
		// at least tagCount TagBean entries.
		for (int i = 0; i < activity.tagCount; i++) {
			ArrayList animPicsBeanList = ((TagBean) activity.tagList.get(i)).animPicsBeanList;
			activity.frames[i] = new Drawable[animPicsBeanList.size()];
			for (int j = 0; j < animPicsBeanList.size(); j++) {
				activity.imageLoader.loadDrawables(
						new ImageView(activity.getApplicationContext()),
						new ImageRequest(300.0F,
								((AnimPicsBean) animPicsBeanList.get(j)).url),
						activity.frames[i], j, i);
			}
		}
	}

	/**
	 * The only request sent from this screen is ExitActivity with code 1, from the back key; a
	 * RESULT_OK from any request closes the home screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
			finish();
	}

	/**
	 * Highlights the city tab and dims the weather tab, the only tab from which DPAD_LEFT reaches
	 * the city tab.
	 */
	private void highlightCity() {
		headerItem = TAB_CITY;
		cityLayout.setBackgroundResource(R.drawable.frame_text);
		cityText.setTextColor(cityText.getResources().getColor(R.color.font_cwn));
		weatherLayout.setBackgroundResource(R.drawable.frame_text_transparency);
		weatherText.setTextColor(weatherText.getResources().getColor(
				R.color.white));
	}

	/**
	 * Starts IndexLoadTask; it is called from onCreate and from the center key when a reload is
	 * pending.
	 */
	private void loadTags() {
		new IndexLoadTask(this).execute();
	}

	/**
	 * Replaces animations with one empty, looping animation per tag; no frames are added here, and
	 * callers rebind the new animations to imageViews as onResume does.
	 */
	final void createAnimations() {
		animations = new IndexedAnimationDrawable[tagCount];
		for (int i = 0; i < tagCount; i++) {
			ArrayList animPicsBeanList = ((TagBean) tagList.get(i)).animPicsBeanList;
			IndexedAnimationDrawable animation = new IndexedAnimationDrawable();
			animation.setOneShot(false);
			animations[i] = animation;
		}
	}

	static void enableHeader(HomePageActivity activity) {
		activity.headerEnabled = true;
	}

	static void requestReload(HomePageActivity activity) {
		activity.needsReload = true;
	}

	static void enableSiFangMode(HomePageActivity activity) {
		activity.siFangMode = true;
	}

	@Override
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		// Keys that isNavKey rejects return false so default handling applies. Every other key is
		// consumed, and only ACTION_DOWN events act.
		if (!isNavKey(keyCode))
			return false;
		if (action != KeyEvent.ACTION_DOWN)
			return true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ESCAPE)) {
			// The exit confirmation is opened for a result, and a RESULT_OK reply finishes this
			// activity in onActivityResult.
			startActivityForResult(
					new Intent(getApplicationContext(), ExitActivity.class), 1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// In the row, left moves the selection one tag back. With currentIndex 2, the
			// animation at 2 stops, currentIndex becomes 1 and tag 1 starts; at 0 nothing changes.
			if (!headerFocused) {
				if (this.currentIndex > 0) {
					// The scroll view moves its own focus only when it has a focused child and
					// there are more than four tags.
					if ((scrollView.getCurrentFocus() != null)
							&& (this.tagCount > 4))
						scrollView.focusPrevious();
					stopCurrentAnimation();
					currentIndex--;
					startCurrentAnimation();
				}
			} else {
				// In the header, left steps from weather to city and from login to weather; on the
				// city tab it does nothing.
				if (headerItem == TAB_WEATHER)
					highlightCity();
				else if (headerItem == TAB_LOGIN)
					highlightWeather(false);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (!headerFocused) {
				// Right mirrors left and stops at tagCount - 1: with tagCount 5 and currentIndex
				// 4, nothing happens.
				if (this.currentIndex < this.tagCount - 1) {
					if ((scrollView.getCurrentFocus() != null)
							&& (this.tagCount > 4))
						scrollView.focusNext();
					stopCurrentAnimation();
					currentIndex++;
					startCurrentAnimation();
				}
			} else {
				// Right steps from city to weather and from weather to login; login is the last
				// tab.
				if (headerItem == TAB_CITY)
					highlightWeather(true);
				else if (headerItem == TAB_WEATHER) {
					headerItem = TAB_LOGIN;
					loginLayout.setBackgroundResource(R.drawable.frame_text);
					loginText.setTextColor(loginText.getResources().getColor(
							R.color.font_cwn));
					weatherLayout
							.setBackgroundResource(R.drawable.frame_text_transparency);
					weatherText.setTextColor(weatherText.getResources()
							.getColor(R.color.white));
				}
			}
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (headerEnabled)) {
			if (!headerFocused) {
				highlightCity();
				headerFocused = true;
				stopCurrentAnimation();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// Down dims whichever tab is lit, resets headerItem to TAB_CITY, hands focus back to
			// the row and resumes the tag at currentIndex. In the row it does nothing.
			if (headerFocused) {
				switch (headerItem) {
				case TAB_CITY:
					cityLayout
							.setBackgroundResource(R.drawable.frame_text_transparency);
					cityText.setTextColor(cityText.getResources().getColor(
							R.color.white));
					headerItem = TAB_CITY;
					break;
				case TAB_WEATHER:
					weatherLayout
							.setBackgroundResource(R.drawable.frame_text_transparency);
					weatherText.setTextColor(weatherText.getResources()
							.getColor(R.color.white));
					headerItem = TAB_CITY;
					break;
				case TAB_LOGIN:
					loginLayout
							.setBackgroundResource(R.drawable.frame_text_transparency);
					loginText.setTextColor(loginText.getResources().getColor(
							R.color.white));
					headerItem = TAB_CITY;
					break;
				default:
					break;
				}
				headerFocused = false;
				startCurrentAnimation();
			}
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
			// A pending reload runs first, whatever has focus: the loading bar is shown and the
			// failure message hidden before IndexLoadTask starts.
			if (!siFangMode && needsReload) {
				needsReload = false;
				this.loadingBar.setVisibility(View.VISIBLE);
				this.failToastView.setVisibility(View.GONE);
				loadTags();
			}
			if (headerFocused) {
				if (headerItem == TAB_WEATHER) {
					// The weather screen opens only once weatherList has entries; otherwise a
					// short toast is shown.
					if (!weatherList.isEmpty()) {
						Intent intent = new Intent(getApplicationContext(),
								WeatherActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("weatherBean", weatherBean);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					} else {
						showShortToast("暂时无法获取天气信息");
					}
				} else if (headerItem == TAB_CITY) {
					Intent intent = new Intent(getApplicationContext(),
							CitiesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("weatherBean", weatherBean);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else if (headerItem == TAB_LOGIN) {
					// Whichever label is shown, any music player is released and cleared before
					// VideoPlayerActivity starts.
					if (loginText.getText().equals("登录")) {
						if (player != null) {
							player.release();
							player = null;
						}
						startActivity(new Intent(getApplicationContext(),
								VideoPlayerActivity.class));
					} else {
						if (player != null) {
							player.release();
							player = null;
						}
						startActivity(new Intent(getApplicationContext(),
								VideoPlayerActivity.class));
					}
				}
			} else if (siFangMode) {
				Intent intent = new Intent(getApplicationContext(),
						SiFangListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("weatherBean", weatherBean);
				bundle.putString("id", ((TagBean) tagList.get(currentIndex)).id);
				bundle.putString("type",
						((TagBean) tagList.get(currentIndex)).type);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
			return true;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_homepage0);
		musicProgress = (SeekBar) findViewById(R.id.music_progress);
		musicProgress.setVisibility(View.GONE);
		listAdapter = new HomeListAdapter(this);
		scrollView = (MScrollView) findViewById(R.id.mscr_home);
		failToastView = (TextView) findViewById(R.id.tv_toast_failload);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading_my);

		weatherLayout = (RelativeLayout) findViewById(R.id.ln_weather_homepage);
		cityLayout = (RelativeLayout) findViewById(R.id.ln_city_homepage);
		loginLayout = (RelativeLayout) findViewById(R.id.ln_login_homepage);

		weatherText = (TextView) findViewById(R.id.tv_weather_homepage);
		cityText = (TextView) findViewById(R.id.tv_city_homepage);
		loginText = (TextView) findViewById(R.id.tv_login_homepage);

		// A stored user name replaces the login tab label; an empty string keeps the layout's
		// text.
		String userName = prefs.getString("Const.SP_USER_NAME", "");
		if (!userName.equals("")) {
			loginText.setText(userName);
		}

		// The image loader's listener is set before the first tag load is started.
		imageLoader.listener = new AnimationFrameListener(this);
		loadTags();
		// Broadcasts with the action tvmusic.play reach musicReceiver until onDestroy unregisters
		// it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("tvmusic.play");
		registerReceiver(musicReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(musicReceiver);
		// The player is released and cleared so no playback outlives the activity.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the row animation is stopped here, because entering the header already stopped it.
		// The null checks cover a pause before the animations exist.
		if ((!headerFocused) && (animations != null)
				&& (animations[currentIndex] != null))
			animations[currentIndex].stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The login label is refreshed on each resume and falls back to the login text when no
		// user name is stored.
		String userName = prefs.getString(Constants.keyUserName, "");
		if (!userName.equals("")) {
			loginText.setText(userName);
		} else {
			loginText.setText("登录");
		}

		// Rebuild the animations when a frame bitmap has been recycled
		if ((animations != null) && (animations[currentIndex] != null)) {
			// Scans every frame of every tag, and each slot must hold a loaded BitmapDrawable. The
			// first recycled bitmap triggers a full rebuild: new animations, rebinding to
			// imageViews and a fresh load of all frames, after which the method returns.
			for (int i = 0; i < this.tagCount; i++) {
				for (int j = 0; j < frames[i].length; j++) {
					ArrayList animPicsBeanList = ((TagBean) this.tagList.get(i)).animPicsBeanList;
					BitmapDrawable b = (BitmapDrawable) frames[i][j];
					if (b.getBitmap().isRecycled()) {
						createAnimations();
						for (int k = 0; k < imageViews.length; k++) {
							imageViews[k].setImageDrawable(animations[k]);
						}
						loadAnimationFrames(this);
						System.out.println("is reLoading");
						return;
					}
				}
			}
		}

	}
}
