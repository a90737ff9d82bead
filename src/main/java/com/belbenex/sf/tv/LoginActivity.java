/*
 * Shows a QR code built from an auth token, which comes from preferences or, when none is stored,
 * from AuthTokenTask; BindUserPollTask starts on every create. Any D-pad key toggles an enlarged
 * copy of the code over a background view, and zoomed is true while that copy is hidden.
 */
package com.belbenex.sf.tv;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.belbenex.sf.tv.app.App;
import com.belbenex.sf.tv.util.DeviceUtils;
import com.belbenex.sf.tv.util.ViewAnimations;

public class LoginActivity extends BaseActivity {
	ImageView qrImageLarge;
	ImageView qrImageSmall;
	boolean zoomed = true;
	String authToken = "";
	private View background;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (!isNavKey(keyCode)) 
			return false;
		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			float screenWidth = App.screenWidth;
			float screenHeight = App.screenHeight;

			Rect original = new Rect();
			qrImageLarge.getGlobalVisibleRect(original);

			// Back exits only in the normal state; in the enlarged state every nav key, back
			// included, shrinks the copy. The copy moves from qrImageLarge's on-screen spot to
			// 0.345 of screen width and 0.223 of height (x 662.4 on a 1920-wide screen) and grows
			// by 1.81.
			if (zoomed) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					finish();
				} else {
					background.setVisibility(View.VISIBLE);
					qrImageSmall.setVisibility(View.VISIBLE);
					ViewAnimations.translate(qrImageSmall, original.left, screenWidth * 0.345F, original.top, screenHeight * 0.223F);
					ViewAnimations.scaleView(qrImageSmall, 1f, 1.81f, 1f, 1.81f);
					zoomed = false;
				}
			} else {
				zoomed = true;
				ViewAnimations.scaleView(qrImageSmall, 1.81f, 1f, 1.81f, 1f);
				ViewAnimations.translate(qrImageSmall, screenWidth * 0.345F, original.left, screenHeight * 0.223F, original.top).addListener(
						new LoginAnimatorListener(this));
				background.setVisibility(View.GONE);
			}
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		qrImageLarge = (ImageView) findViewById(R.id.erweima);
		qrImageSmall = (ImageView) findViewById(R.id.erweima2);
		background = findViewById(R.id.bg);
		new BindUserPollTask(this).execute();
		authToken = prefs.getString("auth_token", "");

		if (!authToken.equals("")) {
			Bitmap qrBitmap = DeviceUtils.createQrCode(authToken, 400);
			qrImageLarge.setImageBitmap(qrBitmap);
			qrImageSmall.setImageBitmap(qrBitmap);
		} else {
			new AuthTokenTask(this).execute();
		}
	}
}
