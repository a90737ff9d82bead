/*
 * Shows a confirm dialog with a logout button and a cancel button; the button whose tag is
 * non-null has focus, and logout starts focused. Center on logout starts LogoutTask, guarded by
 * loggingOut.
 */
package com.belbenex.sf.tv;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

public class LogoutActivity extends BaseActivity {
	TextView logoutButton;
	private TextView cancelButton;
	/**
	 * Set when LogoutTask starts and cleared only through clearLoggingOut, so repeated center
	 * presses start a single task.
	 */
	boolean loggingOut = false;

	static void clearLoggingOut(LogoutActivity activity) {
		activity.loggingOut = false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (!isNavKey(keyCode))
			return false;
		if (action == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
				onBackPressed();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
				// With cancel focused, center acts like back.
				if (logoutButton.getTag() != null) {
					if (!loggingOut) {
						loggingOut = true;
						logoutButton.setText("正在退出...");
						new LogoutTask(this).execute();
					}
				} else {
					onBackPressed();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// Down or right moves focus to cancel, and up or left moves it back to logout; a
				// press toward the button that already has focus changes nothing.
				if (logoutButton.getTag() != null) {
					logoutButton.setTag(null);
					cancelButton.setTag("");
					cancelButton.setBackgroundResource(R.drawable.bt_focused_red);
					logoutButton.setBackgroundResource(R.drawable.bt_focused_empty);
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (cancelButton.getTag() != null) {
					cancelButton.setTag(null);
					logoutButton.setTag("");
					logoutButton.setBackgroundResource(R.drawable.bt_focused_red);
					cancelButton.setBackgroundResource(R.drawable.bt_focused_empty);
				}
				return true;
			}
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout);
		logoutButton = (TextView) findViewById(R.id.bt_logout);
		cancelButton = (TextView) findViewById(R.id.bt_cancel);

		logoutButton.setTag("");
	}
}
