/*
 * A seek bar whose progress, indeterminate and thumb drawables come from the RandomTheme
 * attributes in its XML; one built in code keeps the default drawables.
 */
package com.calsatro.randall.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.calsatro.randall.R;

public class RandomSeekBar extends AppCompatSeekBar {

    public RandomSeekBar(Context context) {
        super(context);
        init(null);
    }

    public RandomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RandomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The randomSeekBarProgress attribute feeds both the progress and the indeterminate drawable.
     * The lint warning is suppressed because the styleable is RandomTheme rather than one named
     * after this class.
     */
    @SuppressLint("CustomViewStyleable")
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RandomTheme, 0, 0);
            setProgressDrawable(a.getDrawable(R.styleable.RandomTheme_randomSeekBarProgress));
            setIndeterminateDrawable(a.getDrawable(R.styleable.RandomTheme_randomSeekBarProgress));
            setThumb(a.getDrawable(R.styleable.RandomTheme_randomSeekBarThumb));
            a.recycle();
        }
    }
}
