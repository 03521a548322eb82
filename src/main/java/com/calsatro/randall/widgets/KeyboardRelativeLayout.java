/*
 * A RelativeLayout that posts a KeyboardShowEvent on the default EventBus whenever the height
 * offered in a measure pass differs from its laid-out height by more than 100 pixels; measuring is
 * otherwise unchanged.
 */
package com.calsatro.randall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calsatro.randall.events.KeyboardShowEvent;

import de.greenrobot.event.EventBus;

public class KeyboardRelativeLayout extends RelativeLayout {

    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // This is the height from the last layout, 0 before the first, so a first pass offering
        // 500 posts false; passes before the next layout may post again.
        final int actualHeight = getHeight();

        if (Math.abs(actualHeight - proposedHeight) > 100) {
            // Large height change: keyboard shown (shrinking) or hidden (growing)
            EventBus.getDefault().post(new KeyboardShowEvent(actualHeight > proposedHeight));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
