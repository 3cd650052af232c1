/*
 * Android resource helpers: one reads a whole asset into memory, the other looks up a generated R
 * field by inner class name and field name through reflection. Both print the stack trace on
 * failure and return a neutral value, null or 0.
 */
package com.dramerio.play.support;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MResource {

	public static final String string_voicecancel = "c4player_store_player_voicecancel";
	public static final String string_voiceshort = "c4player_store_player_voiceshort";

	/**
	 * Copies the asset in 4096-byte chunks until read returns -1; null means it could not be
	 * opened or read.
	 */
	public static byte[] getByteArray(Context context, String path) {
		InputStream is = null;
		ByteArrayOutputStream boss = null;
		try {
			is = context.getResources().getAssets().open(path);
			boss = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len = -1;
			while ((len = is.read(buf)) != -1) {
				boss.write(buf, 0, len);
			}
			return boss.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Matches the text after '$' in each nested class name of <package>.R, e.g. "string" for
	 * R$string, then reads the named static int field; 0 is returned when the class or field is
	 * missing.
	 */
	public static int getIdByName(Context context, String className, String name) {
		String packageName = context.getPackageName();
		int _id = 0;
		try {
			Class[] classes = Class.forName(packageName + ".R").getClasses();
			Class desireClass = null;

			for (int i = 0; i < classes.length; ++i) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];

					break;
				}
			}

			if (desireClass != null) {
				_id = desireClass.getField(name).getInt(desireClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return _id;
	}
}
