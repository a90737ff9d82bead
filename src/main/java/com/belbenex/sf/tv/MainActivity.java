/*
 * Shows the launch screen and runs VersionCheckTask on create; its results can open an update
 * dialog with update and cancel buttons. Focus between the two buttons is tracked by
 * updateButton's tag, where null means cancel is focused. Choosing update in the dialog starts
 * DownloadApkTask. Closing the dialog, or resuming after an update attempt, posts message 1 to the
 * handler with a delay.
 */
package com.belbenex.sf.tv;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbenex.sf.tv.view.MImageView;
import com.belbenex.sf.tv.view.MTextView;
import com.belbenex.sf.tv.view.RecycledImageView;

public class MainActivity extends BaseActivity {
	Animation fadeInAnimation;
	RecycledImageView splashImage;
	MImageView launchImage;
	LinearLayout updateLayout;
	TextView updateLogsText;
	private LinearLayout downloadProgressLayout;
	TextView downloadProgressText;
	ProgressBar downloadProgressBar;
	private LinearLayout updateButtonLayout;
	private Button updateButton;
	private Button cancelButton;
	String updateUrl;
	int versionCode;
	String versionName;
	MTextView dayText;
	private boolean installFailed = false;
	boolean updateShown;
	ProgressBar loadingBar;
	MTextView toastText;
	Handler handler = new MainHandler(this);

	// Returns the update dialog button that currently has focus
	private View focusedButton() {
		if (updateButton.getTag() == null)
			return cancelButton;
		else
			return updateButton;
	}

	/**
	 * On NameNotFoundException the stack trace is printed and versionCode and versionName keep
	 * their previous values, which are 0 and null on first use.
	 */
	static void readPackageVersion(MainActivity activity) {
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			activity.versionCode = packageInfo.versionCode;
			activity.versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	static void markUpdateShown(MainActivity activity) {
		activity.updateShown = true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (!isNavKey(keyCode))
			return false;
		// Back and left act on key down, while right and center act on key up; the other phases of
		// these keys are consumed without effect.
		if (action == KeyEvent.ACTION_DOWN) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ESCAPE)) {
				// With the dialog shown, back closes it only while the buttons are visible, so
				// back is ignored during a download. Without the dialog, back finishes and ends
				// the process.
				if (updateShown) {
					if (updateButtonLayout.getVisibility() == View.VISIBLE) {
						updateShown = false;
						this.updateLayout.setVisibility(View.GONE);
						handler.sendEmptyMessageDelayed(1, 500L);
					}
				} else {
					finish();
					System.exit(0);
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// Left moves focus from cancel to update; right does the reverse.
				if (updateShown) {
					if (focusedButton() == cancelButton) {
						cancelButton.setBackgroundResource(R.drawable.bt_dialog_normal);
						cancelButton.setTag(null);
						updateButton.setBackgroundResource(R.drawable.bt_dialog_focused);
						updateButton.setTag("");
					}
				}
				return true;
			}
		}
		if (action == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (updateShown) {
					if (focusedButton() == updateButton) {
						updateButton.setBackgroundResource(R.drawable.bt_dialog_normal);
						updateButton.setTag(null);
						cancelButton.setBackgroundResource(R.drawable.bt_dialog_focused);
						cancelButton.setTag("");
					}
				}
				return true;
			} else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
				if (updateShown) {
					if (updateButtonLayout.getVisibility() == View.VISIBLE) {
						// Choosing update swaps the logs and buttons for the progress layout and
						// sets installFailed before DownloadApkTask starts. Cancel closes the
						// dialog and posts message 1 after 1000 ms.
						if (focusedButton() == updateButton) {
							updateLogsText.setVisibility(View.GONE);
							updateButtonLayout.setVisibility(View.GONE);
							downloadProgressLayout.setVisibility(View.VISIBLE);
							installFailed = true;
							new DownloadApkTask(this).execute();
						} else {
							updateShown = false;
							this.updateLayout.setVisibility(View.GONE);
							handler.sendEmptyMessageDelayed(1, 1000);
						}
					}
				}
				return true;
			}
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading_my);
		toastText = (MTextView) findViewById(R.id.tv_toast_failload);
		launchImage = (MImageView) findViewById(R.id.imv_lunch);
		dayText = (MTextView) findViewById(R.id.main_day);
		launchImage.setImageResource(R.drawable.src_luncher);
		updateLayout = (LinearLayout) findViewById(R.id.ll_update);
		updateLogsText = (TextView) findViewById(R.id.tv_update_logs);
		downloadProgressLayout = (LinearLayout) findViewById(R.id.rl_download_progress);
		downloadProgressText = (TextView) findViewById(R.id.tv_download_progress);
		downloadProgressBar = (ProgressBar) findViewById(R.id.pb_download_progress);
		updateButtonLayout = (LinearLayout) findViewById(R.id.ll_update_button);
		updateButton = (Button) findViewById(R.id.bt_update);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		updateButton.setTag("");
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		new VersionCheckTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		// The launch image bitmap and both image references are cleared before the activity is
		// destroyed.
		if (launchImage != null)
			launchImage.setImageBitmap(null);
		launchImage = null;
		splashImage = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// installFailed is set once a download starts, and nothing in this class clears it. From
		// then on every resume hides the dialog, shows the install-failed toast and posts message
		// 1 after 3000 ms.
		if (installFailed) {
			updateLayout.setVisibility(View.GONE);
			showShortToast("安装失败，请删除当前版本，重新下载安装");
			handler.sendEmptyMessageDelayed(1, 3000);
		}
		super.onResume();
	}
}
