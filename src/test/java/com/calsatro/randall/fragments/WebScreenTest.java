/*
 * Robolectric screen test for the website generator: it checks that the drawn site comes from
 * R.array.web_sites and stays readable on its background, that tapping it starts an ACTION_VIEW
 * intent for that address, and that copy puts it on the clipboard.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;

import org.junit.Test;

import java.util.Arrays;

public class WebScreenTest extends ScreenTest {

    @Test
    public void generatesOpensAndCopiesASite() {
        open(MainMenu.WEBSITE);
        click(R.id.btnGenerate);
        String site = text(R.id.tvResult);
        TextView result = (TextView) find(R.id.tvResult);
        // The result background is a GradientDrawable, and its fill colour must differ from the
        // text colour.
        int field = ((GradientDrawable) result.getBackground()).getColor().getDefaultColor();
        assertNotEquals(field, result.getCurrentTextColor());
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.web_sites)).contains(site));

        // Tapping the result opens the site, with the site text as the intent data.
        click(R.id.tvResult);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(site, intent.getDataString());

        menu(R.id.action_copy);
        assertEquals(site, clipboard());
    }
}
