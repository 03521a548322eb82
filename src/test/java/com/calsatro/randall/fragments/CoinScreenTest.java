/*
 * Exercises the coin screen. Ten flips, each waited out until the button returns, must add up
 * across the two side counters, and reset zeroes them. With premium on, picking the second coin in
 * the list selects Braavos, names it in the type label and draws its face. The face is checked by
 * comparing one pixel against the same asset loaded directly.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.model.Coin;
import com.calsatro.randall.utils.BitmapHelper;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Native graphics gives bitmaps real pixel data, which the getPixel comparison in
 * premiumShowsThePickedCoin depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoinScreenTest extends ScreenTest {

    @Test
    public void tenFlipsAreCountedAndResetZeroes() {
        open(MainMenu.COIN);
        menu(R.id.action_reset);
        View coin = find(R.id.coinHead);
        assertTrue(coin.getTop() >= 0 && coin.getBottom() <= ((View) coin.getParent()).getHeight());
        for (int i = 0; i < 10; i++) {
            click(R.id.btnGenerate);
            // The button is disabled while a flip runs, so the main looper is advanced in 50 ms
            // steps, at most 100 times (5 s), until the button is enabled again.
            for (int t = 0; t < 100 && !find(R.id.btnGenerate).isEnabled(); t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue(find(R.id.btnGenerate).isEnabled());
        }
        // Each side label starts with its count, so heads plus tails must equal the 10 flips.
        assertEquals(10, count(R.id.obverse) + count(R.id.reverse));

        menu(R.id.action_reset);
        assertEquals("0 (0%)", text(R.id.obverse));
        assertEquals("0 (0%)", text(R.id.reverse));
    }

    @Test
    public void premiumShowsThePickedCoin() {
        setPremium();
        open(MainMenu.COIN);
        ((CompoundButton) find(R.id.swCoin)).setChecked(true);
        idle();
        // Turning the coin switch on hides the shadow overlay.
        assertEquals(View.GONE, find(R.id.shadow).getVisibility());

        ((TwoWayView) find(R.id.coins)).performItemClick(null, 1, 1);
        idle();
        assertTrue(Coin.BRAAVOS.isSelected());
        assertTrue(text(R.id.tvType).endsWith(activity.getString(R.string.coin_braavos)));
        // The reference pixel comes from the Braavos face loaded at coin_size; the shown image may
        // arrive later, so the wait runs until its pixel at (80, 80) matches.
        int expected = BitmapHelper.loadAssetsBitmap(activity, Coin.BRAAVOS.getFace(), R.dimen.coin_size)
                .getPixel(80, 80);
        ImageView head = (ImageView) find(R.id.coinHead);
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(80, 80) == expected);
    }

    /**
     * Parses the leading count from a label such as "7 (70%)".
     */
    private int count(int id) {
        return Integer.parseInt(text(id).split(" ")[0]);
    }
}
