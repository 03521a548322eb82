/*
 * A button that always uses the font loaded from the app's assets and, when built from XML, takes
 * its text colour from the RandomTheme attribute randomTextColor and a fixed text_big size.
 */
package com.calsatro.randall.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.calsatro.randall.R;

public class TypefaceButton extends AppCompatButton {

    private Typeface mCustomTypeface;

    public TypefaceButton(Context context) {
        super(context);
        // Each instance loads the font from assets anew; it is loaded before init, which applies
        // it.
        mCustomTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(null);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCustomTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(attrs);
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCustomTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(AttributeSet set) {
        // init runs after the superclass has applied the XML, so the colour and size set here
        // override any textColor or textSize in the layout.
        if (set != null) {
            TypedArray a = getContext().obtainStyledAttributes(set, R.styleable.RandomTheme, 0, 0);
            // White when the theme lacks the text colour.
            int textColor = a.getColor(R.styleable.RandomTheme_randomTextColor, getResources().getColor(android.R.color.white));
            a.recycle();
            setTextColor(textColor);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_big));
        }
        setTypeface(mCustomTypeface);
    }
}
