/*
 * Static helpers that convert between millisecond stamp strings, Date objects and formatted text,
 * and do day arithmetic. The stamp-based methods pass a null stamp through as null instead of
 * failing.
 */
package com.example.demo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间都以毫秒时间戳字符串存储和比较
 */
public class DateUtils {

    public static String dateToStamp(Date date) {
        return String.valueOf(date.getTime());
    }

    public static Date stampToDate(String stamp) {
        if (stamp == null) {
            return null;
        }
        // Long.parseLong throws NumberFormatException for a stamp that is not a whole number.
        return new Date(Long.parseLong(stamp));
    }

    public static String stamp2string(String stamp) {
        Date date = stampToDate(stamp);
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe;
        // output uses the JVM default time zone, e.g. 2030-05-03 00:00:00.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    //解析 2019-3-1 或 2019-03-01 这样的日期
    public static Date string2Date(String date) throws ParseException {
        // The parser is lenient, so 2019-2-30 rolls over to 2019-03-02, and any text after the
        // date is ignored.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    public static String date2String(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negative days go back in time, and months and years roll over: Jan 30 plus 3 days is Feb
        // 2.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    //两个时间戳之间的小时数，保留两位小数
    public static Double computeTimeByTimestamps(String start, String end) {
        if (start == null || end == null) {
            return null;
        }
        long millis = Long.parseLong(end) - Long.parseLong(start);
        // Dividing by 36000 gives hundredths of an hour, which are rounded, and dividing by 100.0
        // gives hours: 5400000 ms is 150, so 1.5 hours, and 1000000 ms rounds 27.8 to 28, so 0.28.
        return Math.round(millis / 36000.0) / 100.0;
    }
}
