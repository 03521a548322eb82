/*
 * A LinearLayout that, when the height offered in a measure pass differs from its laid-out height
 * by more than 100 pixels, posts a KeyboardShowEvent on the default EventBus; measuring itself is
 * unchanged.
 */
package com.calsatro.randall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calsatro.randall.events.KeyboardShowEvent;

import de.greenrobot.event.EventBus;

public class KeyboardLinearLayout extends LinearLayout {

    public KeyboardLinearLayout(Context context) {
        super(context);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // getHeight is the size from the last layout, so it is 0 before the first one: a first
        // pass offering 500 posts false. The event may repeat on each pass before the next layout.
        final int actualHeight = getHeight();

        if (Math.abs(actualHeight - proposedHeight) > 100) {
            // Large height change: keyboard shown (shrinking) or hidden (growing)
            EventBus.getDefault().post(new KeyboardShowEvent(actualHeight > proposedHeight));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
