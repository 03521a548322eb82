/*
 * Checks the date screen. On open it shows today, and after a click a random date within the
 * coming year. In both cases the days-left label, the holiday text and the season picture must fit
 * that date, and assertShows derives all three from a Calendar.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.utils.FilesParser;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateScreenTest extends ScreenTest {

    /**
     * Indexed by (month + 1) % 12 / 3: December to February give 0 (winter), March to May 1, June
     * to August 2, September to November 3.
     */
    private static final int[] SEASONS = {R.drawable.pic_winter, R.drawable.pic_spring,
            R.drawable.pic_summer, R.drawable.pic_autumn};

    @Test
    public void todayThenRandomDateWithPictureDaysLeftAndHoliday() {
        open(MainMenu.DATETIME);
        assertEquals(activity.getString(R.string.date_today), text(R.id.tvDaysLeft));
        Calendar c = Calendar.getInstance();
        assertShows(c);

        click(R.id.btnGenerate);
        // The shown "d MMM" names one day of the coming year: find it and its offset.
        int days = 0;
        c = Calendar.getInstance();
        // Steps forward one day at a time from today until the formatted day and month match; the
        // number of steps is the expected days-left value.
        while (!new SimpleDateFormat("d MMM", Locale.getDefault()).format(c.getTime()).equals(text(R.id.tvRandomDate))) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        // Zero days shows the "today" text; any other count is formatted into date_days_left.
        assertEquals(days == 0 ? activity.getString(R.string.date_today)
                : String.format(activity.getString(R.string.date_days_left), days), text(R.id.tvDaysLeft));
        assertShows(c);

        menu(R.id.action_copy);
        // The copy joins the date, the days left in brackets and a full stop, then the holiday on
        // a new line.
        assertEquals(text(R.id.tvRandomDate) + " (" + text(R.id.tvDaysLeft) + ").\n" + text(R.id.tvHolidayDay),
                clipboard());
    }

    private void assertShows(Calendar c) {
        String date = new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(c.getTime());
        // The label holds day and month only, so the year is cut after the last space, but the
        // holiday lookup is given the full date.
        assertEquals(date.substring(0, date.lastIndexOf(' ')), text(R.id.tvRandomDate));
        assertEquals(FilesParser.parseHolidays(activity, date, "en"), text(R.id.tvHolidayDay));
        ImageView picture = (ImageView) find(R.id.ivSeasonPicture);
        assertEquals(SEASONS[(c.get(Calendar.MONTH) + 1) % 12 / 3],
                shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
