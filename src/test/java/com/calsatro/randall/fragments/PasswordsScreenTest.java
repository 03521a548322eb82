/*
 * Robolectric screen test for the password generator. It sets the length and the alphabet
 * switches, generates three passwords and checks each against a regular expression. Along the way
 * it checks the copy action, the stored statistics, the special-character grid and the validation
 * of the user's own character set.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.UserStatistics;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;

public class PasswordsScreenTest extends ScreenTest {

    /**
     * Sets a switch and idles, so listeners that turn other switches off have run before the next
     * step.
     */
    private void check(int id, boolean on) {
        ((CompoundButton) find(id)).setChecked(on);
        idle();
    }

    /**
     * historySize is the total number of history entries expected after this click. Waiting on it
     * ensures the returned text belongs to this generation.
     */
    private String generate(int historySize) {
        click(R.id.btnGenerate);
        TwoWayView history = (TwoWayView) find(R.id.historyItems);
        waitFor(() -> history.getAdapter().getCount() == historySize);
        return text(R.id.tvResult);
    }

    @Test
    public void generatesByOptionsChecksTheUserSetAndCopies() {
        open(MainMenu.PASS_GEN);
        ((SeekBar) find(R.id.sbPassLength)).setProgress(12 - PasswordsFragment.PASS_MIN_LENGTH);
        check(R.id.swPassDigits, true);
        check(R.id.swPassSpecChars, false);
        check(R.id.swPassOnlyDigits, false);
        check(R.id.swPassOnlyHex, false);
        check(R.id.swPassUserSet, false);
        check(R.id.swPassNoRepeats, false);

        String password = generate(1);
        assertTrue(password, password.matches("[a-zA-Z0-9]{12}"));
        String details = text(R.id.tvDetailedInfo);
        assertTrue(details, details.contains("Password: " + password));
        menu(R.id.action_copy);
        assertEquals(password, clipboard());

        check(R.id.swPassOnlyHex, true);
        String hex = generate(2);
        // Only-hex output uses uppercase A-F, not lowercase.
        assertTrue(hex, hex.matches("[0-9A-F]{12}"));
        // Index 3 of the parsed statistics counts the passwords made; two generations so far give
        // "2".
        assertEquals("2", UserStatistics.parseStatsString(activity)[3]);

        // a tapped special character is switched off
        GridView grid = (GridView) find(R.id.gvSpecChars);
        grid.getChildAt(0).performClick();
        // A switched-off special character is stored as '\0' at its position in the spec-chars
        // preference.
        assertEquals('\0', PrefHelper.getSpecChars(activity).charAt(0));

        // the user's own set: at least 3 characters, none twice; it replaces only hex
        check(R.id.swPassUserSet, true);
        // Turning on the user set turns only-hex off.
        assertFalse(((CompoundButton) find(R.id.swPassOnlyHex)).isChecked());
        EditText set = (EditText) find(R.id.etPassUserSet);
        // Fewer than three characters is rejected first; then a repeated character is reported by
        // name.
        set.setText("ab");
        assertEquals("Enter at least 3 characters", set.getError().toString());
        assertFalse(find(R.id.btnGenerate).isEnabled());
        set.setText("abca");
        assertEquals("The character a is repeated", set.getError().toString());
        set.setText("x<&");
        assertNull(set.getError());
        assertTrue(find(R.id.btnGenerate).isEnabled());
        String own = generate(3);
        // Only the three user characters may appear, including '<' and '&'.
        assertTrue(own, own.matches("[x<&]{12}"));
        assertTrue(text(R.id.tvDetailedInfo).contains("Password: " + own));
    }
}
