package com.caltaren.smp.utils;

import com.caltaren.smp.data.network.ApiClient;
import com.dramerio.play.support.DateUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the app and its server write them, "yyyy-MM-dd HH:mm:ss". createDate and convertoDate
 * are those of the camera SDK's DateUtils (com.dramerio.play.support), used here so both agree.
 */
public class DateUtil {
    /** Java system property naming the URL whose reply gives the network time; default: the base URL. */
    public static final String TIME_URL_PROPERTY = "smp.timeUrl";
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The time in milliseconds, formatted.
     */
    public static String createDate(long ms) {
        return DateUtils.createDate(ms);
    }

    /**
     * The time daysBack whole days (of 24 h) before ms, formatted.
     */
    public static String createDate(long ms, int daysBack) {
        return DateUtils.createDate(ms, daysBack);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds, 0 when it does not parse.
     */
    public static long convertoDate(String date) {
        return DateUtils.convertoDate(date);
    }

    /**
     * "yyyy-MM-dd HH:mm" (no seconds; anything after the minutes is ignored) to milliseconds, 0 when
     * it does not parse. Callers turn "/" into "-" first.
     */
    public static long convertoDateNo(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            return sdf.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * [start, end] of the current month: the 1st at 00:00:00 and the last day at 23:59:59.
     */
    public static List<String> getCurrentMonthTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String start = sdf.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        String end = sdf.format(calendar.getTime());
        List<String> range = new ArrayList<>();
        range.add(start);
        range.add(end);
        return range;
    }

    /**
     * The current time from the network, formatted: the Date header of the reply of the time URL
     * (the "smp.timeUrl" system property, else the app's base URL). It blocks, so call it off the
     * main thread. When the time source cannot be reached, the device clock is used.
     */
    public static String getNetTime() {
        long time = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(timeUrl()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.connect();
            time = connection.getDate();
        } catch (IOException e) {
            LogUtil.e("network time not available: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        return createDate(time);
    }

    private static String timeUrl() {
        String url = System.getProperty(TIME_URL_PROPERTY);
        if (url == null || url.trim().length() == 0) {
            return ApiClient.baseUrl();
        }
        return url.trim();
    }
}
