/*
 * A switch that, when built from XML, takes one text colour from RandomTheme and uses it for the
 * label and, at different alphas, for the thumb and track in both checked states. A switch made in
 * code skips all of init and keeps the default font, size and colours.
 */
package com.calsatro.randall.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.calsatro.randall.R;

public class TypefaceSwitchCompat extends SwitchCompat {

    private Typeface mTypeface;
    private int      mRandomTextColor;

    public TypefaceSwitchCompat(Context context) {
        super(context);
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(null);
    }

    public TypefaceSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(attrs);
    }

    public TypefaceSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(attrs);
    }

    /**
     * colorControl reads mRandomTextColor, so it must run after the colour is set.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RandomTheme, 0, 0);
            mRandomTextColor = a.getColor(R.styleable.RandomTheme_randomTextColor, getResources().getColor(android.R.color.white));
            a.recycle();
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium));
            setTextColor(mRandomTextColor);
            setTypeface(mTypeface);
            colorControl();
        }
    }

    private void colorControl() {
        // %08X writes the colour as #AARRGGBB, and substring(3) drops the '#' and the alpha pair
        // to leave RRGGBB. For white, 0xFFFFFFFF, the unchecked thumb is #AAFFFFFF and the checked
        // thumb stays #FFFFFFFF.
        String textColor = String.format("#%08X", mRandomTextColor);
        // The first state set matches an unchecked switch and the second a checked one; each
        // colour array follows this order.
        final int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
        final int[] thumbColors = new int[]{Color.parseColor("#AA" + textColor.substring(3)), Color.parseColor(textColor)};
        // The track is drawn with alpha 55 when unchecked and AA when checked, while the checked
        // thumb keeps the colour's own alpha.
        final int[] trackColors = new int[]{Color.parseColor("#55" + textColor.substring(3)), Color.parseColor("#AA" + textColor.substring(3))};

        final ColorStateList thumbColorState = new ColorStateList(states, thumbColors);
        final ColorStateList trackColorState = new ColorStateList(states, trackColors);

        // wrap may return a new drawable, which is set back on the switch before it is tinted.
        setThumbDrawable(DrawableCompat.wrap(getThumbDrawable()));
        setTrackDrawable(DrawableCompat.wrap(getTrackDrawable()));
        DrawableCompat.setTintList(getThumbDrawable(), thumbColorState);
        DrawableCompat.setTintList(getTrackDrawable(), trackColorState);
    }
}
