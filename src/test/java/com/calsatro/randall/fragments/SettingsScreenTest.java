/*
 * Robolectric tests for the settings screen. Theme and language choices make the activity finish
 * and start a new MainActivity, and that restarted activity is built from the captured intent and
 * inspected. Another test fills the history, clears it, resets the statistics and opens the about
 * dialog. The locale is restored and any restarted activity is torn down after each test.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.db.NumbersTable;
import com.calsatro.randall.dialogs.DialogAbout;
import com.calsatro.randall.utils.UserStatistics;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

public class SettingsScreenTest extends ScreenTest {

    /**
     * Captured when the test instance is created, before any test changes the default locale.
     */
    private final Locale mLocale = Locale.getDefault();
    /**
     * Set only by choose; the tear-down destroys it.
     */
    private ActivityController<MainActivity> mRestarted;

    @After
    public void restoreLocale() {
        if (mRestarted != null) {
            // Lifecycle steps run in order, and only when a restart was built.
            mRestarted.pause().stop().destroy();
        }
        Locale.setDefault(mLocale);
    }

    private void clickPreference(int keyRes) {
        // Preferences are list rows, so the row is found by matching the adapter item against the
        // Preference object by identity and then clicked by position. If no row matches, nothing
        // is clicked.
        SettingsFragment settings = (SettingsFragment) activity.getCurrentFragment();
        Preference preference = settings.findPreference(activity.getString(keyRes));
        ListView list = (ListView) settings.getView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private void clickInDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    /** Picks an entry of a list preference and starts the activity the app restarts into. */
    private MainActivity choose(int keyRes, int entry, Integer confirmId) {
        menu(R.id.action_settings);
        clickPreference(keyRes);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        idle();
        if (confirmId != null) {
            clickInDialog(confirmId);
        }
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is passed on so the new activity starts as the app would start it.
        // setup drives it to resumed.
        mRestarted = Robolectric.buildActivity(MainActivity.class, restart).setup();
        idle();
        return mRestarted.get();
    }

    @Test
    public void darkThemeRestartsInDarkTheme() {
        // Entry 3 of the theme list restarts in DarkTheme.
        MainActivity restarted = choose(R.string.settings_key_theme, 3, null);
        assertEquals(R.style.DarkTheme, (int) shadowOf(restarted).callGetThemeResId());
    }

    @Test
    public void russianShowsTheDrawerInRussian() {
        String english = MainMenu.NUMBERS.getText(activity);
        // Entry 1 of the language list needs confirmation with OK.
        MainActivity restarted = choose(R.string.settings_key_language, 1, R.id.btnOk);
        ListView drawer = (ListView) restarted.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer).getView();
        String title = ((TextView) drawer.getChildAt(0).findViewById(R.id.tvMainMenuElementTitle))
                .getText().toString();
        assertNotEquals(english, title);
        // The title of the first drawer row must contain Cyrillic letters and differ from the
        // English title read before the restart.
        assertTrue(title, title.matches(".*\\p{IsCyrillic}.*"));
    }

    @Test
    public void clearsHistoryResetsStatisticsAndShowsAbout() {
        open(MainMenu.NUMBERS);
        for (int i = 1; i <= 3; i++) {
            // n is a fresh local for each pass, so the lambda can capture it.
            String n = String.valueOf(i);
            click(R.id.btnGenerate);
            // Index 1 of the statistics counts number generations; waiting for i makes each
            // generation finish before the next click.
            waitFor(() -> n.equals(UserStatistics.parseStatsString(activity)[1]));
        }
        menu(R.id.action_settings);
        // The settings list is expected to show 14 rows.
        assertEquals(14, ((ListView) activity.getCurrentFragment().getView()).getAdapter().getCount());

        clickPreference(R.string.settings_key_history_num_clear);
        clickInDialog(R.id.btnYes);
        waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        String snack = ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text))
                .getText().toString();
        // The snackbar reports how many history entries were removed: the three made above.
        assertTrue(snack, snack.contains("3"));
        assertEquals(0, NumbersTable.query(null).getCount());

        clickPreference(R.string.settings_key_stats_reset);
        clickInDialog(R.id.btnYes);
        // After the reset, the number generation count reads "0".
        assertEquals("0", UserStatistics.parseStatsString(activity)[1]);

        clickPreference(R.string.settings_key_developer);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof DialogAbout && about.isShowing());
    }
}
