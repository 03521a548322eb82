/*
 * Plays one exam round with ten tickets, a target ticket and two allowed misses. A miss spends an
 * attempt and a hit shows the win dialog. Then the field checks are tested on the ticket count and
 * on a target above the count. tap() picks tickets by grid position.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.model.Ticket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExamsScreenTest extends ScreenTest {

    @Test
    public void missUsesAnAttemptTargetWinsAndFieldsAreChecked() {
        open(MainMenu.EXAM);
        // Ten tickets, target number 3, two misses allowed.
        field(R.id.etExamCount).setText("10");
        field(R.id.etExamTicket).setText("3");
        field(R.id.etExamFails).setText("2");
        click(R.id.btnGenerate);

        GridView grid = (GridView) find(R.id.tickets);
        assertEquals(10, grid.getAdapter().getCount());
        int target = -1;
        int miss = -1;
        // Every ticket starts undecided and is shown face down as "?". The loop records the
        // target's position and the last position holding any other number.
        for (int i = 0; i < 10; i++) {
            Ticket ticket = (Ticket) grid.getAdapter().getItem(i);
            assertEquals(Ticket.Status.UNDEF, ticket.getStatus());
            assertEquals("?", ((TextView) grid.getAdapter().getView(i, null, grid)
                    .findViewById(R.id.tvTicketNumber)).getText().toString());
            if (ticket.getNumber() == 3) {
                target = i;
            } else {
                miss = i;
            }
        }
        assertTrue(text(R.id.attemptsLeft).endsWith(" 2"));

        // A miss marks the ticket FAIL and spends one of the two attempts.
        tap(grid, miss);
        assertEquals(Ticket.Status.FAIL, ((Ticket) grid.getAdapter().getItem(miss)).getStatus());
        assertTrue(text(R.id.attemptsLeft).endsWith(" 1"));

        // Hitting the target marks it WIN and shows the win dialog over the shadow. Confirming
        // closes both and restores the attempts to 2.
        tap(grid, target);
        assertEquals(Ticket.Status.WIN, ((Ticket) grid.getAdapter().getItem(target)).getStatus());
        assertEquals(View.VISIBLE, find(R.id.shadow).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exam_win),
                ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, find(R.id.shadow).getVisibility());
        assertTrue(text(R.id.attemptsLeft).endsWith(" 2"));

        // A count above the maximum of 50, or an empty count, sets an error and disables the
        // button; a valid 12 clears both.
        field(R.id.etExamCount).setText("60");
        assertEquals(String.format(activity.getString(R.string.error_code_max_value), 50),
                field(R.id.etExamCount).getError().toString());
        assertFalse(find(R.id.btnGenerate).isEnabled());
        field(R.id.etExamCount).setText("");
        assertEquals(activity.getString(R.string.error_code_empty), field(R.id.etExamCount).getError().toString());
        field(R.id.etExamCount).setText("12");
        assertNull(field(R.id.etExamCount).getError());
        assertTrue(find(R.id.btnGenerate).isEnabled());

        // a count lowered below the target: the next start shows the error and builds no round
        field(R.id.etExamTicket).setText("12");
        field(R.id.etExamCount).setText("5");
        // Leaving and reopening the screen starts with target 12 and count 5, so the target field
        // carries the max-5 error and the grid gets no adapter.
        open(MainMenu.COIN);
        open(MainMenu.EXAM);
        assertEquals(String.format(activity.getString(R.string.error_code_max_value), 5),
                field(R.id.etExamTicket).getError().toString());
        assertNull(((GridView) find(R.id.tickets)).getAdapter());
    }

    private EditText field(int id) {
        return (EditText) find(id);
    }

    /**
     * Clicks a grid cell by position with no view, then drains the looper so the status change is
     * applied.
     */
    private void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        idle();
    }
}
