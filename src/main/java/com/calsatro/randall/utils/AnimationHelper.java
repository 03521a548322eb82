package com.calsatro.randall.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.calsatro.randall.events.AnimationExpandedEvent;

import de.greenrobot.event.EventBus;

/**
 * Shows and hides the dropdown blocks of the screens.
 */
public class AnimationHelper {

    private static final int DURATION_MS = 200;

    private AnimationHelper() {
        // to prevent instantiation
    }

    /**
     * Shows the view at once and fades it in; after the next layout pass AnimationExpandedEvent
     * tells the screen whether to scroll to the opened block.
     */
    public static void expand(View view, final boolean needScroll) {
        view.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(DURATION_MS);
        view.startAnimation(fadeIn);
        view.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AnimationExpandedEvent(needScroll));
            }
        });
    }

    public static void collapse(View view) {
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
