package com.calsatro.randall.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts in the default locale; DATE_FORMAT is the form the Date screen passes around.
 */
public class DateHelper {
    public static final String DATE_FORMAT = "d MMM yyyy";
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private DateHelper() {
        // to prevent instantiation
    }

    /**
     * A timestamp in ms as text, e.g. "1400000000000", as "13 May, 20:53"; an empty one gives "".
     */
    public static String convertLongToShortDate(String timestamp) throws ParseException {
        return format(timestamp, "d MMM, HH:mm");
    }

    /**
     * As convertLongToShortDate with year and seconds, e.g. "13 May 2014, 20:53:20".
     */
    public static String convertLongToLongDate(String timestamp) throws ParseException {
        return format(timestamp, "d MMM yyyy, HH:mm:ss");
    }

    private static String format(String timestamp, String pattern) throws ParseException {
        if (timestamp == null || timestamp.isEmpty()) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(timestamp)));
        } catch (NumberFormatException e) {
            throw new ParseException(timestamp, 0);
        }
    }

    public static String convertLongToDateNumber(long time) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Days from today to the date in DATE_FORMAT: 0 for today; a date already past counts to its
     * next anniversary, e.g. yesterday gives 364 or 365.
     */
    public static int daysLeft(String date) throws ParseException {
        Calendar target = Calendar.getInstance();
        target.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(date));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        while (target.before(today)) {
            target.add(Calendar.YEAR, 1);
        }
        // Rounding absorbs the hour a daylight-saving change adds or takes.
        return (int) Math.round((target.getTimeInMillis() - today.getTimeInMillis()) / (double) DAY_MS);
    }
}
