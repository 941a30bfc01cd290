/*
 * Static helpers for yyyy-MM-dd strings and the current date, creating a new SimpleDateFormat with
 * the default locale on each call. The two helpers that parse return their input unchanged when it
 * can't be parsed.
 */
package com.zenredex.app.renzi_personal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /*当前日期，按 pattern 格式化*/
    public static String getCurrDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /*yyyy-MM-dd 日期前后移动 month 个月；无法解析时原样返回*/
    public static String getSomeMonthDay(String date, int month) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            // A negative month moves back; when the target month is shorter, Calendar clamps the
            // day, so the 31st moved into a 30-day month becomes the 30th.
            calendar.add(Calendar.MONTH, month);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /*yyyy-MM-dd 日期按 pattern 重新格式化；无法解析时原样返回*/
    public static String formatDate(String date, String pattern) {
        try {
            Date day = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(day);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
