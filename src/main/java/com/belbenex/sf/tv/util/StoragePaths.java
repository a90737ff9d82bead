/*
 * Records the external storage path at class load and the app cache path on construction; each
 * construction overwrites the shared static value.
 */
package com.belbenex.sf.tv.util;

import android.content.Context;
import android.os.Environment;

public final class StoragePaths {

	private static String externalDir = Environment.getExternalStorageDirectory().getPath();
	private static String cacheDir = null;
	
	public StoragePaths(Context context) {
		cacheDir = context.getCacheDir().getPath();
	}
	
}
