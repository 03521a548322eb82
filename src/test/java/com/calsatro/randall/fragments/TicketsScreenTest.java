/*
 * Robolectric screen test for the tickets screen: with eight-digit tickets, each of 30 shown
 * tickets is checked for its colour and for the running happy-ticket statistics before the next
 * one is generated.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;

import org.junit.Test;

public class TicketsScreenTest extends ScreenTest {

    @Test
    public void eightDigitTicketsColouredByTheRuleAndCounted() {
        open(MainMenu.TICKETS);
        ((SeekBar) find(R.id.sbTicketSize)).setProgress(1);
        // The reset clears the statistics and shows a first ticket, which already counts as 1.
        menu(R.id.action_reset);

        int happy = 0;
        for (int i = 1; i <= 30; i++) {
            TextView result = (TextView) find(R.id.tvResult);
            String ticket = result.getText().toString();
            assertTrue(ticket, ticket.matches("\\d{8}"));
            int sum = 0;
            for (int d = 0; d < 8; d++) {
                // The first four digits are added and the last four subtracted, so zero means the
                // two halves have equal sums. For example, "12340136" gives 10 - 10 = 0.
                sum += d < 4 ? ticket.charAt(d) - '0' : '0' - ticket.charAt(d);
            }
            happy += sum == 0 ? 1 : 0;
            assertEquals(activity.getResources().getColor(sum == 0 ? R.color.green : R.color.red),
                    result.getCurrentTextColor());
            // Expected text is happy(total) - percent, rounded. For example, 1 happy out of 3
            // gives "1(3) - 33%".
            assertEquals(String.format("%d(%d) - %d%%", happy, i, Math.round(happy * 100f / i)),
                    text(R.id.tvTicketStats));
            click(R.id.btnGenerate);
        }
        assertEquals(activity.getString(R.string.tickets_num_length) + ": 8", text(R.id.tvTicketLength));

        menu(R.id.action_reset);
        // After a reset only one ticket is counted, so the percentage is 0 or 100.
        assertTrue(text(R.id.tvTicketStats).matches("[01]\\(1\\) - (0|100)%"));
    }
}
