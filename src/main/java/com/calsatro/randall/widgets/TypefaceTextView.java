/*
 * A text view that applies the font loaded from the app's assets once its superclass is built, so
 * it overrides any typeface from the layout; CardView's labels and FontSizeTextView build on it.
 */
package com.calsatro.randall.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TypefaceTextView extends AppCompatTextView {

    private Typeface mCustomTypeface;

    public TypefaceTextView(Context context) {
        super(context);
        // Each instance loads the font from assets anew, before init applies it.
        mCustomTypeface = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/Verdana.ttf");
        init();
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCustomTypeface = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/Verdana.ttf");
        init();
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCustomTypeface = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/Verdana.ttf");
        init();
    }

    private void init() {
        setTypeface(mCustomTypeface);
    }
}
