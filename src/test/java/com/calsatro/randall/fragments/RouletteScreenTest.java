package com.calsatro.randall.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.time.Duration;

public class RouletteScreenTest extends ScreenTest {

    @Test
    public void redBetSpinDecidesByTheCellUnderTheFocus() {
        setPremium();
        open(MainMenu.ROULETTE);
        click(R.id.btnGenerate);
        assertEquals(activity.getString(R.string.roulette_no_choice), ShadowToast.getTextOfLatestToast());

        click(R.id.leftChoice);
        click(R.id.btnGenerate);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        View focus = find(R.id.rouletteFocus);
        int focusCentre = focus.getLeft() + focus.getWidth() / 2;
        TwoWayView cells = (TwoWayView) find(R.id.rouletteCells);
        String landed = null;
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            if (cell.getLeft() <= focusCentre && focusCentre < cell.getRight()) {
                landed = ((TextView) cell).getText().toString();
            }
        }
        boolean red = RouletteCell.isRed(Integer.parseInt(landed));
        assertEquals(activity.getString(red ? R.string.roulette_win : R.string.roulette_lose), text(R.id.tvResult));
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
        value.setText("40");
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(activity.getString(R.string.error_roulette_interval), value.getError().toString());

        value.setText("7");
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("7", text(R.id.middleChoice));
    }
}
