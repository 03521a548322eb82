package com.calsatro.randall.utils;

import java.util.Calendar;

/**
 * Days on which the app dresses up, e.g. the Star Wars coin on May the 4th.
 */
public enum Holiday {
    STAR_WARS(Calendar.MAY, 4);

    int month;
    int day;

    Holiday(int month, int day) {
        this.month = month;
        this.day = day;
    }

    /**
     * Today's holiday, or null on an ordinary day.
     */
    public static Holiday getHoliday() {
        Calendar today = Calendar.getInstance();
        for (Holiday holiday : values()) {
            if (today.get(Calendar.MONTH) == holiday.month && today.get(Calendar.DAY_OF_MONTH) == holiday.day) {
                return holiday;
            }
        }
        return null;
    }
}
