/*
 * Gathers device details: a QR code bitmap, the maker and model string, the app version, an MD5
 * hex digest and a lasting device id. getDeviceId keeps its id in Constants.prefs. When the stored
 * value fails isValidMac, it tries the Wi-Fi MAC, then the busybox ifconfig HWaddr line, then a
 * random UUID, and saves the result. Helpers print failures and return null or a default instead
 * of throwing.
 */
package com.belbenex.sf.tv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public final class DeviceUtils {

	/**
	 * The bitmap takes the matrix's own width and height and is null if encoding throws.
	 */
	public static Bitmap createQrCode(String qrCodeStr, int size) {
		Bitmap bitmap = null;
		
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(qrCodeStr, BarcodeFormat.QR_CODE, size, size);
            
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major: module (3, 2) in a 200-wide matrix is index 403. Unset modules
                    // stay 0, which is fully transparent in ARGB_8888.
                    if (matrix.get(x,  y)) {
                        pixels[y * w + x] = Color.BLACK;
                    }
                }
            }
            
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }
        catch (WriterException e) {
            e.printStackTrace();
        }
        
        return bitmap;
	}
	
	/**
	 * e.g. maker "abc" and model "x1" give "ABC X1", uppercased in the default locale.
	 */
	public static String getDeviceModel() {
		return (
				new StringBuilder(String.valueOf(Build.MANUFACTURER))
				.append(" ")
				.append(Build.MODEL))
				.toString()
				.toUpperCase(Locale.getDefault());
	}
	
	/**
	 * Constants.prefs must already be set, since it is used without a check.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = 
				Constants.prefs.getString(Constants.keyDeviceId, "");
		
		// A stored id that passes isValidMac is returned unchanged; otherwise the first valid
		// source wins.
		if (!isValidMac(deviceId)) {
			deviceId = getWifiMac(context);

			if (!isValidMac(deviceId)) {
				deviceId = getMacFromIfconfig();
			}
			if (!isValidMac(deviceId)) {
				// 32 hex characters once hyphens are removed, so it passes isValidMac when read
				// back.
				deviceId = UUID.randomUUID().toString().replace("-", "");
			}
			
			SharedPreferences.Editor editor = Constants.prefs.edit();
			editor.putString(Constants.keyDeviceId, deviceId);
			// commit writes synchronously, before the id is returned.
			editor.commit();
		}
		
		return deviceId;
	}
	
	/**
	 * Hashes the bytes in the platform default charset, with null hashed like an empty string, and
	 * returns lowercase hex.
	 */
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update((str == null ? "" : str).getBytes());
			byte[] hashBytes = md.digest(); 
			StringBuffer sb = new StringBuffer();
			// Two hex digits per byte, high nibble first; masking keeps negative bytes right, so
			// -1 gives "ff" and 10 gives "0a".
			for (int i = 0; i < hashBytes.length; i++) {
				sb.append(
						Integer.toHexString((hashBytes[i] >> 4) & 0x0F))
						.append(Integer.toHexString(hashBytes[i] & 0x0F));
			}
			
			return sb.toString();
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return "00000000000000000000000000000000";
	}
	
	/**
	 * Reads the first output line containing HWaddr; returns null if none is read.
	 */
	private static String getMacFromIfconfig() {
		InputStream ins = null;
		String macStr = "";
		
		try {
			Process pp = Runtime.getRuntime()
					.exec("busybox ifconfig");
			
			ins = pp.getInputStream();
			InputStreamReader inputreader = new InputStreamReader(ins);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line;
			
			while ((line = buffreader.readLine()) != null) {
				if (line.contains("HWaddr")) {
					macStr = line;
					break;
				}
			}
			buffreader.close();
			pp.destroy();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (macStr != null && macStr.length() > 0) {
			String tmpStr = "";
			if (macStr.length() > 0 && macStr.contains("HWaddr")) {
				String separator = "HWaddr";
				// Keeps the text after HWaddr minus the line's last character: a line ending
				// "HWaddr AA:BB:CC:DD:EE:FF " yields " AA:BB:CC:DD:EE:FF".
				tmpStr = macStr.substring(
							macStr.indexOf(separator) + separator.length(), 
							macStr.length() - 1);
				
				if (tmpStr.length() > 1) {
					macStr = tmpStr.replaceAll(" ", "");
					tmpStr = "";
				
				    // Stripping spaces and joining the colon-split parts gives "AABBCCDDEEFF".
				    String[] temp = macStr.split(":");
				    for (int i = 0; i < temp.length; i++) {
				    	tmpStr = tmpStr.concat(temp[i]);
				    }
				    macStr = tmpStr;
				}
			}
			
			// Lowercased, the example returns "aabbccddeeff".
			return macStr.toLowerCase(Locale.getDefault()).replace(":", "");
		}
		
		return null;
	}
	
	public static String getAppVersion(Context context) {
		String version = "";
		
		try {
			version = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0)
					.versionName;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	/**
	 * Rejects null, strings under 12 characters and one fixed all-zero address.
	 */
	private static boolean isValidMac(String mac) {
		if (mac == null || mac.length() < 12 || mac.equals("000000000000")) {
			return false;
		}
		
		return true;
	}

	/**
	 * Any exception or a null address gives null.
	 */
	private static String getWifiMac(Context context) {
		String macSerial = null;
		
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macSerial = wifiInfo.getMacAddress();
			if (macSerial != null) {
				return macSerial.toLowerCase(Locale.getDefault()).replace(":", "");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
