/*
 * Holds app-wide static settings: the shared preferences handle, preference key names, base URLs
 * and an app secret.
 */
package com.belbenex.sf.tv.util;

import android.content.SharedPreferences;

public final class Constants {

	/**
	 * Unset here; it must be assigned before any code reads or writes preferences through it.
	 */
	public static SharedPreferences prefs;
	public static String keyUserName = "sp_user_name";
	public static String keyUserId = "sp_user_id";
	public static String keyIsTvAccount = "sp_is_tv_account";
	public static String keyToken = "sp_token";
	public static String keyUserAvatar = "sp_user_avatar";
	public static String keyHasAuthAccount = "sp_has_auth_account";
	public static String keyDeviceId = "sp_device_id";
	
	public static String apiBaseUrl = "http://api.example";
	public static String assetBaseUrl = "file:///android_asset/";
	
	public static String appSecret = "YOUR_APP_SECRET";
	
}
