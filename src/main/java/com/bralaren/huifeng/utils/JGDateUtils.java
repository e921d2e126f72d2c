/*
 * Converts between epoch milliseconds, Calendar objects and date strings in several fixed
 * patterns, all in the device's default time zone and locale. Each method builds its own
 * SimpleDateFormat, so no formatter is shared between calls or threads.
 */
package com.bralaren.huifeng.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JGDateUtils {
    /**
     * 格式化

     * @param createTime
     * @return
     */
    public static String convertString(long createTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String timeString = formatter.format(new Date(createTime));
        return timeString;
    }

    /**
     * 格式化到分钟

     * @param calendar
     * @return
     */
    public static String convertString(Calendar calendar) {
        // Minute precision: seconds are dropped, not rounded.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String timeString = formatter.format(calendar.getTime());
        return timeString;
    }

    /**
     * Parsing the yyyyMMdd text as a number makes dates compare numerically in calendar order; an
     * eight-digit value stays well below the int limit.
     */
    public static int convertInt(long createTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String timeString = formatter.format(new Date(createTime));
        return Integer.parseInt(timeString);
    }

    /**
     * Gives exactly the same result as convertInt.
     */
    public static int convertInt2(long createTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String timeString = formatter.format(new Date(createTime));
        return Integer.parseInt(timeString);
    }

    public static String convertStringNotGetHour(Calendar calendar) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String timeString = formatter.format(calendar.getTime());
        return timeString;
    }


    /**
     * dateFormat must describe dateTime; a parse failure is only printed and 0 is returned, which
     * looks the same as the epoch instant itself.
     */
    public static long convertLong(String dateTime, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        long millionSeconds = 0;
        try {
            Date date = formatter.parse(dateTime);
            millionSeconds = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }

    public static String convertStringNoSeparator(long createTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        String timeString = formatter.format(new Date(createTime));
        return timeString;
    }

    /**
     * 去掉时间，只保留日期

     * @param createTime
     * @return
     */
    public static String convertStringSlashDate(long createTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        String timeString = formatter.format(new Date(createTime));
        return timeString;
    }


    public static String convertStringTimeOnly(long createTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

        String timeString = formatter.format(new Date(createTime));
        return timeString;
    }
}
