/*
 * Robolectric test for BitmapHelper: a die image is loaded from the assets at the dice_size
 * dimension and painted red. Pixels sampled from the body, the centre pip and a corner then show
 * that white became the colour while dark pips and transparency were kept.
 */
package com.calsatro.randall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calsatro.randall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHelperTest {

    @Test
    public void paintedDieTurnsWhiteIntoTheColourKeepingPipsAndTransparency() {
        Context context = RuntimeEnvironment.getApplication();
        // The loaded bitmap must be scaled to dice_size and be mutable, because paintInColor
        // changes it in place.
        Bitmap die = BitmapHelper.loadAssetsBitmap(context, "dice/dice_1.png", R.dimen.dice_size);
        int size = context.getResources().getDimensionPixelSize(R.dimen.dice_size);
        assertEquals(size, die.getWidth());
        assertEquals(size, die.getHeight());
        assertTrue(die.isMutable());

        BitmapHelper.paintInColor(die, Color.rgb(255, 0, 0));

        // A quarter of the way across at mid-height is body, the centre of the one-pip die is the
        // pip, and the corner (0, 0) is transparent.
        int body = die.getPixel(size / 4, size / 2);
        assertEquals(255, Color.alpha(body));
        assertTrue(Integer.toHexString(body), Color.red(body) > 200 && Color.green(body) < 30 && Color.blue(body) < 30);
        int pip = die.getPixel(size / 2, size / 2);
        assertTrue(Integer.toHexString(pip), Color.red(pip) < 60 && Color.alpha(pip) == 255);
        assertEquals(0, Color.alpha(die.getPixel(0, 0)));
    }
}
