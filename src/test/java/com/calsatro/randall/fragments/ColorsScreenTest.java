/*
 * Takes one colour through the colour generator: generate it, save it with the like toggle, bring
 * it back from the saved strip, copy it, then unsave it. saved() reads the strip through its
 * cursor. The final loop inspects the close-guard errors recorded for resources left open.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.AsyncTask;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.CursorAdapter;
import android.widget.ToggleButton;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.db.ColorsTable;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class ColorsScreenTest extends ScreenTest {

    @Test
    public void generatesSavesShowsAgainAndRemovesAColour() {
        open(MainMenu.COLOR_GEN);
        // A colour is shown on open; it is kept so that the click can be seen to replace it.
        waitFor(() -> text(R.id.tvResult).startsWith("#"));
        String first = text(R.id.tvResult);
        click(R.id.btnGenerate);
        waitFor(() -> !text(R.id.tvResult).equals(first));
        String name = text(R.id.tvResult);
        // Results are "#" plus six upper-case hex digits, and the background is painted with
        // exactly that colour.
        assertTrue(name.matches("#[0-9A-F]{6}"));
        assertEquals(Color.parseColor(name), ((ColorDrawable) find(R.id.randomColorLayout).getBackground()).getColor());

        click(R.id.likeColor);
        waitFor(() -> saved().contains(name));
        click(R.id.btnGenerate);
        waitFor(() -> !text(R.id.tvResult).equals(name));
        TwoWayView strip = (TwoWayView) find(R.id.colorItems);
        // The strip's click listener is called directly with the saved colour's position; this
        // brings that colour back and checks the like toggle.
        strip.getOnItemClickListener().onItemClick(strip, strip.getChildAt(0), saved().indexOf(name), 0);
        idle();
        assertEquals(name, text(R.id.tvResult));
        assertTrue(((ToggleButton) find(R.id.likeColor)).isChecked());

        menu(R.id.action_copy);
        assertEquals(name, clipboard());

        // the strip tap checked the toggle, which saves again in the background: let that finish
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Unchecking the toggle removes the colour from the strip.
        click(R.id.likeColor);
        waitFor(() -> !saved().contains(name));

        // looking a colour up, on each new colour and each save, leaves no cursor open
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement at : open.getStackTrace()) {
                assertNotEquals("colorExists", at.getMethodName());
            }
        }
    }

    /**
     * Reads each saved colour value from the strip adapter's cursor by position; a null cursor
     * gives an empty list.
     */
    private List<String> saved() {
        Cursor c = ((CursorAdapter) ((TwoWayView) find(R.id.colorItems)).getAdapter()).getCursor();
        List<String> values = new ArrayList<>();
        for (int i = 0; c != null && c.moveToPosition(i); i++) {
            values.add(ColorsTable.createFromCursor(c).getValue());
        }
        return values;
    }
}
