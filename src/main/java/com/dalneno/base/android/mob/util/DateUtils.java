/*
 * Formats timestamps as local-time date strings and checks whether a timestamp falls on today's
 * date. It is used through a lazily created singleton. The formatting methods build a new
 * SimpleDateFormat on every call, while the two ThreadLocal fields give each thread its own
 * formatter rather than sharing one.
 */
package com.dalneno.base.android.mob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 日期工具
 *
 */
public class DateUtils {
    /**
     * getInstance creates this instance on its first call, without locking.
     */
    private static DateUtils instance;

    /**
     * SimpleDateFormat holds mutable parsing state, so each thread builds its own copy on its
     * first get().
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dateOnlyFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * The two public patterns are year-month-day with dashes and month/day/year with slashes.
     */
    public SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");

    private DateUtils() {

    }

    public static DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    public String formatNow(String pattern) {
        String string = null;
        try {
            // An invalid pattern throws IllegalArgumentException, which is caught here, so the
            // method returns null instead of throwing.
            string = new SimpleDateFormat(pattern).format(new GregorianCalendar().getTime());
        } catch (Exception e) {
            // Must be a stupid pattern string
            e.printStackTrace();
        }
        return string;
    }

    public boolean isSameDay(long day) {
        int today;
        int d;
        int currYear, y;
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTime(new Date(System.currentTimeMillis()));
        currYear = tempCal.get(Calendar.YEAR);
        // Comparing year and day-of-year in the default time zone tests for the same calendar day,
        // not for being within 24 hours: a timestamp one minute before local midnight and one a
        // minute after it count as different days.
        today = tempCal.get(Calendar.DAY_OF_YEAR);
        tempCal.setTime(new Date(day));
        y = tempCal.get(Calendar.YEAR);
        d = tempCal.get(Calendar.DAY_OF_YEAR);
        if (currYear == y && today == d) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 转换一个时间戳为当地时间显示
     */
    public String formatDate(long time) {
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Setting the device time zone explicitly keeps the output in local time, matching the
        // Calendar built above.
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cl.getTime());
    }

    /**
     * 转换一个时间戳为当地时间显示
     */
    public String formatDate(long time, String format) {
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cl.getTime());
    }
}
