/*
 * Fetches bitmaps by URL, returning a cached copy when the shared cache holds one and otherwise
 * downloading it over HTTP.
 */
package com.belbenex.sf.tv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapLoader {

	/**
	 * Must be assigned before getBitmap is called, since it is read without a null check.
	 */
	public static LruCache<String, Bitmap> cache;
	public static BitmapLoader instance;

	public static Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		bitmap = cache.get(url);

		if (bitmap != null) {
			System.out.println("recycle");

		} else {
			// Only a cache miss reaches the network.
			bitmap = downloadBitmap(url);
		}

		return bitmap;
	}
	
	private static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		
		try {
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj.openConnection();
			// Waits up to 10 s to connect and 20 s to read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			int responseCode = conn.getResponseCode();
			
			// Any status other than 200 gives null.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				System.out.println("down");
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				
			} else {
				bitmap = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			
		} finally {
			// Runs on every path, so the connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return bitmap;
	}

}
