/*
 * Plain JUnit tests for DateHelper.daysLeft: dates built from today plus an offset give the
 * offset, a past date counts to its next anniversary, and random dates in English and Russian
 * parse back within the coming year.
 */
package com.calsatro.randall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

public class DateHelperTest {
    /**
     * Captured at construction so the tear-down can undo Locale.setDefault.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    @Test
    public void daysLeftCountsFromTodayAndPastDatesToTheirNextAnniversary() throws Exception {
        assertEquals(0, daysLeftFromToday(0));
        assertEquals(10, daysLeftFromToday(10));
        int left = daysLeftFromToday(-1);
        // Yesterday's next anniversary is 364 or 365 days away, depending on leap years.
        assertTrue(String.valueOf(left), left == 364 || left == 365);
    }

    @Test
    public void randomDatesParseBackWithinTheComingYearInEnglishAndRussian() throws Exception {
        for (Locale locale : new Locale[] {Locale.ENGLISH, new Locale("ru")}) {
            Locale.setDefault(locale);
            for (int i = 0; i < 50; i++) {
                int left = DateHelper.daysLeft(RandomUtils.generateRandomDate());
                assertTrue(locale + ": " + left, left >= 0 && left < 365);
            }
        }
    }

    /**
     * Shifts today by the given number of days, converts the result to DateHelper's date number
     * and returns the days left until it.
     */
    private static int daysLeftFromToday(int days) throws Exception {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, days);
        return DateHelper.daysLeft(DateHelper.convertLongToDateNumber(date.getTimeInMillis()));
    }
}
