/*
 * Checks the premium screen opened from the options menu: it lists every feature from the string
 * array, pressing its generate button only shows the not-supported toast and leaves premium off,
 * and a purchase reported as finished unlocks a locked drawer screen in place.
 */
package com.calsatro.randall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.fragments.MagicBallFragment;
import com.calsatro.randall.fragments.PremiumFragment;
import com.calsatro.randall.fragments.RouletteFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PremiumTest extends ScreenTest {

    @Test
    public void buyingThroughTheStandInDoesNotUnlock() {
        menu(R.id.action_premium);
        assertTrue(activity.getCurrentFragment() instanceof PremiumFragment);
        String features = text(R.id.tvPremiumFeatures);
        for (String feature : activity.getResources().getStringArray(R.array.premium_features)) {
            assertTrue(features.contains(feature));
        }

        click(R.id.btnGenerate);
        assertEquals(activity.getString(R.string.premium_not_supported), ShadowToast.getTextOfLatestToast());
        assertFalse(RandomApp.isPremium());
        // Without premium a premium drawer entry still opens PremiumFragment instead of its own
        // screen.
        assertTrue(open(MainMenu.ROULETTE) instanceof PremiumFragment);
    }

    @Test
    public void purchaseReopensTheLockedScreen() {
        open(MainMenu.ROULETTE);
        setPremium();
        // The locked Roulette screen replaces the premium screen by itself once the purchase
        // finishes, without opening it again.
        assertTrue(activity.getCurrentFragment() instanceof RouletteFragment);
        assertTrue(open(MainMenu.BALL) instanceof MagicBallFragment);
    }
}
