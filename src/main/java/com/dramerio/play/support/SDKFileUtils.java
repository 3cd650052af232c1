/*
 * Copies the msyh.ttf font bundled in the app's assets to an ulu_sdk folder on external storage,
 * and exposes that target path. The path is fixed when the class loads, from the external storage
 * directory.
 */
package com.dramerio.play.support;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKFileUtils {
	public static final String mSDKFolder = Environment.getExternalStorageDirectory().getPath() + File.separator + "ulu_sdk";
	private static String mFontName = "msyh.ttf";
	private static String mFontPath = mSDKFolder + File.separator + mFontName;
	
	public static String getFontPath() {
		return mFontPath;
	}
	
	/**
	 * Overwrites any existing copy. On failure the stack trace is printed and the finally block
	 * closes whichever streams were opened, so the caller gets no signal.
	 */
	public static void installFont(Context context) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getResources().getAssets().open(mFontName);
			FUtils.createFolder(mSDKFolder);
			fos = new FileOutputStream(mFontPath);
			byte[] buf = new byte[512];
			int len;
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			fos.close();
			is.close();
			L.d(L.FL, "Font install success");
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
