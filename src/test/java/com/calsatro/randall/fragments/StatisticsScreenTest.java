/*
 * Robolectric screen test for the statistics screen: after two number generations and one coin
 * toss, it reads the title and value pairs from the statistics list and checks them against titles
 * taken by index from R.array.stats_data.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.utils.UserStatistics;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class StatisticsScreenTest extends ScreenTest {

    @Test
    public void showsTheCountsOfOtherScreens() {
        setPremium();
        open(MainMenu.NUMBERS);
        for (int i = 1; i <= 2; i++) {
            String n = String.valueOf(i);
            click(R.id.btnGenerate);
            // Each number generation must be counted before the next click, so the loop waits for
            // the count to reach i.
            waitFor(() -> n.equals(UserStatistics.parseStatsString(activity)[1]));
        }
        open(MainMenu.COIN);
        click(R.id.btnGenerate);

        open(MainMenu.STATS);
        LinearLayout list = (LinearLayout) find(R.id.statsList);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows with a value view are collected; rows without one are skipped.
            if (row.findViewById(R.id.value) != null) {
                rows.put(((TextView) row.findViewById(R.id.title)).getText().toString(),
                        ((TextView) row.findViewById(R.id.value)).getText().toString());
            }
        }
        String[] titles = activity.getResources().getStringArray(R.array.stats_data);
        // Title 1 holds the number generations and title 12 the coin tosses.
        assertEquals("2", rows.get(titles[1]));
        assertEquals("1", rows.get(titles[12]));
        // the magic number row stays hidden until 666.6 is drawn
        assertFalse(rows.containsKey(titles[17]));
    }
}
