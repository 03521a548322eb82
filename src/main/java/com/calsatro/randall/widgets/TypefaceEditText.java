/*
 * An edit field with a fixed look: centred text in the font from the app's assets, margin_default
 * padding on every side, a flat background and text colour from RandomTheme, and text_big size.
 * Each setting is applied after the superclass reads the XML, so these override padding, gravity,
 * background, colour and text size given in the layout.
 */
package com.calsatro.randall.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.calsatro.randall.R;

public class TypefaceEditText extends AppCompatEditText {

    private Typeface mCustomTypeface;
    private int      mRandomTextColor;
    private int      mRandomBgColor;

    public TypefaceEditText(Context context) {
        super(context);
        mCustomTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(null);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCustomTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(attrs);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCustomTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(AttributeSet attrs) {
        // White on semi_black, for a field made in code without attributes and for a theme that
        // lacks the colours.
        mRandomTextColor = getResources().getColor(android.R.color.white);
        mRandomBgColor = getResources().getColor(R.color.semi_black);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RandomTheme, 0, 0);
            // The defaults set above act as fallbacks, so a colour left out of the attributes
            // keeps its default.
            mRandomTextColor = a.getColor(R.styleable.RandomTheme_randomTextColor, mRandomTextColor);
            mRandomBgColor = a.getColor(R.styleable.RandomTheme_randomBackgroundColor, mRandomBgColor);
            a.recycle();
        }

        Resources res = getResources();
        final int margin = (int) res.getDimension(R.dimen.margin_default);
        // One margin_default value, already converted to pixels, pads all four sides.
        setPadding(margin, margin, margin, margin);
        setGravity(Gravity.CENTER);
        setTypeface(mCustomTypeface);
        // setBackgroundColor replaces whatever background the field had with a plain colour.
        setBackgroundColor(mRandomBgColor);
        setTextColor(mRandomTextColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.text_big));
    }
}
