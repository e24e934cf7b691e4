/*
 * Turns server date strings and millisecond timestamp strings into display text. get_time parses
 * the full pattern and returns 0 on a ParseException, so getjiandan_nian_yue_ri3 then formats the
 * date of millisecond 0. The two relative formatters compare a timestamp with midnight today,
 * taken from startOfToday, and with midnight yesterday, one DAY earlier. Every call creates new
 * SimpleDateFormat objects, which use the device's default time zone. A millis string that is not
 * a number makes Long.parseLong throw NumberFormatException.
 */
package com.calravia.www.kuangjia.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具。服务端日期格式为 yyyy-MM-dd HH:mm:ss，时间戳为毫秒字符串
 */
public class DateUtil {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    /**
     * 86,400,000 ms, computed as a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** 服务端日期转毫秒 */
    public static long get_time(String date) {
        try {
            return new SimpleDateFormat(FULL).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 服务端日期转 yyyy-MM-dd */
    public static String getjiandan_nian_yue_ri3(String date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(get_time(date)));
    }

    /** 毫秒转 yyyy-MM-dd */
    public static String getjiandan_nian_yue_ri2(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
    }

    /** 今天 HH:mm，昨天，今年 MM-dd，更早 yyyy-MM-dd */
    public static String getRencentTime(String millis) throws ParseException {
        long time = Long.parseLong(millis);
        long today = startOfToday();
        Date date = new Date(time);
        // Any time at or after midnight, future ones included, counts as today. With midnight at
        // T, T - 1 ms gives 昨天, while T - DAY - 1 goes on to the year check.
        if (time >= today) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else if (time >= today - DAY) {
            return "昨天";
        } else if (new SimpleDateFormat("yyyy").format(date).equals(new SimpleDateFormat("yyyy").format(new Date()))) {
            return new SimpleDateFormat("MM-dd").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** 今天 HH:mm，昨天 HH:mm，更早 yyyy-MM-dd HH:mm */
    public static String getRencentTime2(String millis) throws ParseException {
        long time = Long.parseLong(millis);
        long today = startOfToday();
        String hm = new SimpleDateFormat("HH:mm").format(new Date(time));
        if (time >= today) {
            return "今天 " + hm;
        } else if (time >= today - DAY) {
            return "昨天 " + hm;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * Formatting now as yyyy-MM-dd and parsing it back drops the time of day, which gives local
     * midnight.
     */
    private static long startOfToday() throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        return day.parse(day.format(new Date())).getTime();
    }
}
