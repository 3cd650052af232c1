/*
 * Thin front over android.util.Log that prefixes each message with the thread id and the calling
 * class, method and line. Most level methods funnel into log, which drops everything but errors
 * unless mIsDebug is set through initLogcatAndWriteToFile. e(Throwable) and both w overloads
 * taking a Throwable call Log directly, so they bypass that filter and the prefix. The conditional
 * overloads log only when their flag is true.
 */
package com.dramerio.play.support;

import android.util.Log;

import java.util.Locale;

public class L {
	private static final char LOG_TYPE_V = 'v';
	private static final char LOG_TYPE_D = 'd';
	private static final char LOG_TYPE_I = 'i';
	private static final char LOG_TYPE_W = 'w';
	private static final char LOG_TYPE_E = 'e';
	private static boolean mWriteToFile = true;
	private static boolean mIsDebug = true;
	public static boolean MiniLog = false;
	public static final String TAG = "_dramerio";
	public static final String FL = "_fanlin";

	public static void e(Object text) {
		// toString() runs before any filtering, so a null message throws NullPointerException even
		// when its level would be dropped.
		log(TAG, text.toString(), LOG_TYPE_E);
	}

	public static void e(String tag, Object msg) {
		log(tag, msg.toString(), LOG_TYPE_E);
	}

	public static void e(String tag, Object msg, Throwable e) {
		log(tag, msg.toString() + "\n" + Log.getStackTraceString(e), LOG_TYPE_E);
	}

	public static void e(String tag, Object msg, boolean condition) {
		if (condition) {
			log(tag, msg.toString(), LOG_TYPE_E);
		}
	}
	
	public static void e(String tag, Throwable e) {
		log(tag, "------------------\n" + Log.getStackTraceString(e), LOG_TYPE_E);
	}
	
	public static void e(Throwable e) {
		Log.e(TAG, "---------------------------------------------------", e);
	}

	public static void d(Object text) {
		log(TAG, text.toString(), LOG_TYPE_D);
	}

	public static void d(String tag, Object msg) {
		log(tag, msg.toString(), LOG_TYPE_D);
	}

	public static void d(String tag, Object msg, boolean condition) {
		if (condition) {
			log(tag, msg.toString(), LOG_TYPE_D);
		}
	}

	public static void i(Object text) {
		log(TAG, text.toString(), LOG_TYPE_I);
	}

	public static void i(String tag, Object msg) {
		log(tag, msg.toString(), LOG_TYPE_I);
	}

	public static void i(String tag, Object msg, boolean condition) {
		if (condition) {
			log(tag, msg.toString(), LOG_TYPE_I);
		}
	}

	public static void w(Object text) {
		log(TAG, text.toString(), LOG_TYPE_W);
	}
	
	public static void w(String tag, Object msg) {
		log(tag, msg.toString(), LOG_TYPE_W);
	}

	public static void w(String tag, Object msg, boolean condition) {
		if (condition) {
			log(tag, msg.toString(), LOG_TYPE_W);
		}
	}

	public static void w(String tag, Throwable e) {
		Log.w(tag, "---------------------------------------------------", e);
	}
	
	public static void w(Throwable e) {
		Log.w(TAG, "---------------------------------------------------", e);
	}

	public static void v(Object text) {
		log(TAG, text.toString(), LOG_TYPE_V);
	}

	public static void v(String tag, Object msg) {
		log(tag, msg.toString(), LOG_TYPE_V);
	}

	public static void v(String tag, Object msg, boolean condition) {
		if (condition) {
			log(tag, msg.toString(), LOG_TYPE_V);
		}
	}

	/**
	 * With mIsDebug false only LOG_TYPE_E reaches logcat, but buildMessage has already run, so the
	 * stack walk is paid even for dropped levels.
	 */
	private static void log(String tag, String text, char level) {
		text = buildMessage(text);
		if (!mIsDebug) {
			switch (level) {
			case LOG_TYPE_E:
				Log.e(tag, text);
				break;
			}
		} else {
			switch (level) {
			case LOG_TYPE_E:
				Log.e(tag, text);
				break;
			case LOG_TYPE_D:
				Log.d(tag, text);
				break;
			case LOG_TYPE_I:
				Log.i(tag, text);
				break;
			case LOG_TYPE_W:
				Log.w(tag, text);
				break;
			case LOG_TYPE_V:
				Log.v(tag, text);
				break;
			}
		}
	}

	public static void initLogcatAndWriteToFile(boolean isDebug, boolean isTofile) {
		mIsDebug = isDebug;
		mWriteToFile = isTofile;
	}

	/** 在字符串中增加线程ID和栈追踪信息 */
	private static String buildMessage(String msg) {
		Thread tThread = Thread.currentThread();
		// Index 5 skips the frames of the stack query itself, buildMessage, log and the public L
		// method, landing on the code that called L; routing log through any extra layer would
		// report that layer instead.
		StackTraceElement stackTe = tThread.getStackTrace()[5];
		String actionClsName = stackTe.getClassName();
		String actionCls = actionClsName.substring(actionClsName.lastIndexOf(".") + 1);
		// Produces e.g. "[12] MainActivity.onCreate(Line:42)  hello"; Locale.US keeps the numbers
		// in ASCII digits.
		return String.format(Locale.US, "[%d] %s.%s(Line:%d)  %s", tThread.getId(), actionCls, stackTe.getMethodName(),
				stackTe.getLineNumber(), msg);
	}

}
