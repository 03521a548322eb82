/*
 * Covers the shell around the screens: the drawer's rows and navigation with the action bar title,
 * premium features redirecting to the premium screen, and the start tip that stops appearing once
 * dismissed with its don't-show button.
 */
package com.calsatro.randall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.dialogs.TipDialog;
import com.calsatro.randall.fragments.CoinsFragment;
import com.calsatro.randall.fragments.NumbersFragment;
import com.calsatro.randall.fragments.PremiumFragment;
import com.calsatro.randall.utils.PrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ShellTest extends ScreenTest {

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void drawerListsEveryScreenAndOpensTheTappedOne() {
        // The app opens on the Numbers screen.
        assertTrue(activity.getCurrentFragment() instanceof NumbersFragment);
        assertEquals("Numbers", title());

        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        Set<String> titles = new HashSet<>();
        // Rows are built through the adapter, so every entry is checked whether or not it is laid
        // out in the list.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            titles.add(((TextView) row.findViewById(R.id.tvMainMenuElementTitle)).getText().toString());
        }
        String[] expected = activity.getResources().getStringArray(R.array.array_main_menu);
        // Duplicate titles would still pass the set comparison, so the row count is checked on its
        // own.
        assertEquals(16, drawer.getAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList(expected)), titles);

        int coin = MainMenu.COIN.ordinal();
        drawer.performItemClick(drawer.getAdapter().getView(coin, null, drawer), coin, coin);
        idle();
        assertTrue(activity.getCurrentFragment() instanceof CoinsFragment);
        // The title is looked up by getPosition, while the click above used the ordinal.
        assertEquals(expected[MainMenu.COIN.getPosition()], title());
    }

    @Test
    public void premiumPartsWithoutPremiumOpenPremium() {
        assertTrue(open(MainMenu.ROULETTE) instanceof PremiumFragment);
        assertEquals(activity.getString(R.string.settings_premium), title());

        open(MainMenu.COIN);
        // Making the coin custom needs premium: the switch opens PremiumFragment and the
        // preference stays off.
        click(R.id.swCoin);
        assertTrue(activity.getCurrentFragment() instanceof PremiumFragment);
        assertFalse(PrefHelper.isCoinCustom(activity));
    }

    @Test
    public void tipShowsUntilTheUserSaysNoMore() {
        // The tip dialog must already be showing right after start.
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        tip.findViewById(R.id.btnDontShow).performClick();
        idle();

        // Clears the recorded dialogs so the null check below sees only what the second activity
        // shows.
        ShadowDialog.reset();
        // A second MainActivity in the same app acts as a new launch; the don't-show choice must
        // carry over to it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(again.getCurrentFragment() instanceof NumbersFragment);
        assertNull(ShadowDialog.getLatestDialog());
        // This activity is not held by controller, so stopApp would not end it.
        again.finish();
    }
}
