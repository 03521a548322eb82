/*
 * A text view that picks its text size from the length of each new text, so short texts show large
 * and longer ones smaller, with every size taken from a dimension resource.
 */
package com.calsatro.randall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.calsatro.randall.R;

public class FontSizeTextView extends TypefaceTextView {

    public static final int    MEDIUM_FONT_MAX_LENGTH = 10;
    public static final int    BIG_FONT_MAX_LENGTH    = 6;
    public static final int    SMALL_FONT_MAX_LENGTH  = 24;

    public FontSizeTextView(Context context) {
        super(context);
    }

    public FontSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Size is set before super.setText so the new text is laid out at its final size; a null
        // text is sized as empty text.
        String result = text == null ? "" : text.toString();
        calculateFontSize(result);
        super.setText(text, type);
    }

    /**
     * Thresholds are checked from shortest up: 5 characters get text_result_big, 8 get
     * text_result_medium, 20 get text_result_small, and 25 or more fall through to text_big. The
     * size is applied in pixels because getDimension already returns the dimension converted to
     * pixels.
     */
    private void calculateFontSize(String result) {
        int length = result.length();
        int fontRes;
        if (length <= BIG_FONT_MAX_LENGTH) {
            fontRes = R.dimen.text_result_big;
        } else if (length <= MEDIUM_FONT_MAX_LENGTH) {
            fontRes = R.dimen.text_result_medium;
        } else if (length <= SMALL_FONT_MAX_LENGTH) {
            fontRes = R.dimen.text_result_small;
        } else {
            fontRes = R.dimen.text_big;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(fontRes));
    }
}
