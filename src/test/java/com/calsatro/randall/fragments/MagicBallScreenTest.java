/*
 * Checks the magic ball screen with premium on: asking with an empty wish shows the no-question
 * message, and asking with a wish gives one of the ball_answers strings.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;

import org.junit.Test;

import java.util.Arrays;

public class MagicBallScreenTest extends ScreenTest {

    @Test
    public void answersOnlyAWish() {
        setPremium();
        open(MainMenu.BALL);
        click(R.id.btnGenerate);
        // With no wish typed, the ball gives the ball_no_ask text instead of an answer.
        assertEquals(activity.getString(R.string.ball_no_ask), text(R.id.tvResult));

        ((EditText) find(R.id.etBallWish)).setText("Will it snow tomorrow?");
        click(R.id.btnGenerate);
        String[] answers = activity.getResources().getStringArray(R.array.ball_answers);
        assertTrue(Arrays.asList(answers).contains(text(R.id.tvResult)));
    }
}
