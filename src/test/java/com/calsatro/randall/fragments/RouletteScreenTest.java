/*
 * Robolectric screen test for the roulette. Because Robolectric does not draw, the spinning strip
 * is advanced frame by frame by hand. The first test finds the cell under the focus marker and
 * checks that a red bet wins only on a red number. It also checks that changing the bet category
 * mid-spin drops the bet but re-enables the button. The second test checks the number dialog used
 * for a straight-up bet.
 */
package com.calsatro.randall.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.model.RouletteCell;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RouletteScreenTest extends ScreenTest {

    @Test
    public void redBetSpinDecidesByTheCellUnderTheFocus() {
        setPremium();
        open(MainMenu.ROULETTE);
        click(R.id.btnGenerate);
        // Pressing Generate before any bet is chosen only shows a toast.
        assertEquals(activity.getString(R.string.roulette_no_choice), ShadowToast.getTextOfLatestToast());

        click(R.id.leftChoice);
        // performClick starts the spin without idling; the loop below drives it instead.
        find(R.id.btnGenerate).performClick();
        TwoWayView cells = (TwoWayView) find(R.id.rouletteCells);
        // Robolectric does not draw, and TwoWayView scrolls while drawing: step frame by frame
        // until the result is shown, the strip has stood still for a while and is laid out
        int still = 0;
        int last = -1;
        // The loop is capped at 3000 frames. It stops once a result is shown, the position has not
        // changed for 20 frames and no layout is pending.
        for (int i = 0; i < 3000 && (text(R.id.tvResult).isEmpty() || still < 20 || cells.isLayoutRequested()); i++) {
            cells.computeScroll();
            shadowOf(getMainLooper()).runOneTask();
            // The position is packed into one int so that a change in either the first visible
            // cell or its offset resets the still count. For example, position 3 with left -40
            // gives 29960.
            int now = cells.getFirstVisiblePosition() * 10000 + cells.getChildAt(0).getLeft();
            still = now == last ? still + 1 : 0;
            last = now;
        }
        // a scroller that still re-posts itself would keep idle() and the tear-down from ending
        cells.smoothScrollBy(0, 0);

        View focus = find(R.id.rouletteFocus);
        int focusCentre = focus.getLeft() + focus.getWidth() / 2;
        String landed = null;
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            // The bounds are half-open, so a focus centre on a cell boundary is matched by exactly
            // one cell.
            if (cell.getLeft() <= focusCentre && focusCentre < cell.getRight()) {
                landed = ((TextView) cell).getText().toString();
            }
        }
        // The landed cell's text is a number, and RouletteCell.isRed decides which message is
        // expected.
        boolean red = RouletteCell.isRed(Integer.parseInt(landed));
        assertEquals(activity.getString(red ? R.string.roulette_win : R.string.roulette_lose), text(R.id.tvResult));

        // a bet category changed mid-spin drops the bet; the button still comes back
        find(R.id.btnGenerate).performClick();
        ((Spinner) find(R.id.typeSpinner)).setSelection(1);
        // Runs frames until the button comes back, up to 3000 frames.
        for (int i = 0; i < 3000 && !find(R.id.btnGenerate).isEnabled(); i++) {
            cells.computeScroll();
            shadowOf(getMainLooper()).runOneTask();
        }
        cells.smoothScrollBy(0, 0);
        assertTrue(find(R.id.btnGenerate).isEnabled());
        // The dropped bet leaves no win or lose text.
        assertEquals("", text(R.id.tvResult));
    }

    @Test
    public void straightUpDialogChecksTheInterval() {
        setPremium();
        open(MainMenu.ROULETTE);
        ((Spinner) find(R.id.typeSpinner)).setSelection(4);
        idle();
        find(R.id.middleChoice).performLongClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = (EditText) dialog.findViewById(R.id.etRouletteNumber);
        // 40 is outside the accepted interval, so OK keeps the dialog open and shows an error.
        value.setText("40");
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(activity.getString(R.string.error_roulette_interval), value.getError().toString());

        value.setText("7");
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        // A valid number closes the dialog and becomes the text of the middle choice.
        assertFalse(dialog.isShowing());
        assertEquals("7", text(R.id.middleChoice));
    }
}
