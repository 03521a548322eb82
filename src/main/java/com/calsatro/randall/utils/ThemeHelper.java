/*
 * Builds themed backgrounds as drawables in code rather than XML: a result panel, a generate
 * button, a dialog frame and dialog buttons. Each public method reads colours from the current
 * theme attributes, falling back to fixed resource colours, then delegates to
 * createRoundedRectangle for every shape. Button backgrounds are StateListDrawables whose states
 * are added from most specific to the wildcard, because a StateListDrawable uses the first state
 * that matches. The three dialog button variants differ only in which bottom corners are rounded,
 * chosen through the alignment constants.
 */
package com.calsatro.randall.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.util.StateSet;

import com.calsatro.randall.R;

public class ThemeHelper
{
    /**
     * Alignment codes passed to dialogButton; they choose which bottom corners are rounded.
     */
    private static final int SINGLE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private ThemeHelper()
    {
        // to prevent instantiation
    }

    public static Drawable resultTablo(Context context)
    {
        Resources resources = context.getResources();

        // The attribute array is read by position, so index 0 is randomTextColor; the TypedArray
        // must be recycled once the colours are read.
        TypedArray attrs = context.obtainStyledAttributes(new int[]{R.attr.randomTextColor});
        int textColorValue = attrs.getColor(0, resources.getColor(android.R.color.white));
        attrs.recycle();

        // Stroke and fill both get the text colour, giving a solid shape with all four corners
        // rounded and the thin stroke width.
        return createRoundedRectangle(context, textColorValue, false, textColorValue,
                true, true, true, true);
    }

    public static Drawable generateButton(Context context)
    {
        Resources resources = context.getResources();

        // Index 0 is randomTextColor (the stroke) and index 1 is shadow (the fill of the normal
        // state).
        TypedArray attrs = context.obtainStyledAttributes(new int[]{R.attr.randomTextColor, R.attr.shadow});
        int color = attrs.getColor(0, resources.getColor(android.R.color.white));
        int pressedColor = resources.getColor(R.color.semi_black);
        int disabledColor = resources.getColor(R.color.semi_red);
        int shadowColor = attrs.getColor(1, resources.getColor(R.color.semi_black));
        attrs.recycle();

        // The stroke stays the text colour in every state; only the fill changes: semi-black when
        // pressed, semi-red when disabled, the shadow colour otherwise.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed},
                createRoundedRectangle(context, color, true, pressedColor,
                        false, false, false, false));
        background.addState(new int[] {-android.R.attr.state_enabled},
                createRoundedRectangle(context, color, true, disabledColor,
                        false, false, false, false));
        // The wildcard matches any state, so it has to be added last or the pressed and disabled
        // entries would never be reached.
        background.addState(StateSet.WILD_CARD, createRoundedRectangle(context, color,
                        true, shadowColor, false, false,
                        false, false));
        return background;
    }

    public static Drawable createDialogFrame(Context context)
    {
        Resources resources = context.getResources();

        // Index 0, mainColor, fills the frame and index 1, randomTextColor, draws its stroke.
        TypedArray attrs = context.obtainStyledAttributes(new int[]{R.attr.mainColor, R.attr.randomTextColor});
        int color = attrs.getColor(0, resources.getColor(R.color.brown));
        int strokeColor = attrs.getColor(1, resources.getColor(android.R.color.white));
        attrs.recycle();

        return createRoundedRectangle(context, color, false, strokeColor,
                true, true, true, true);
    }

    public static Drawable dialogLeftButton(Context context)
    {
        return dialogButton(context, LEFT);
    }

    public static Drawable dialogRightButton(Context context)
    {
        return dialogButton(context, RIGHT);
    }

    public static Drawable dialogSingleButton(Context context)
    {
        return dialogButton(context, SINGLE);
    }

    /**
     * Top corners are always square, so the button can sit flush under the dialog body; stroke and
     * fill share mainColor, and the fill turns mainColorPressed while pressed.
     */
    private static Drawable dialogButton(Context context, int alignment)
    {
        Resources resources = context.getResources();

        TypedArray attrs = context.obtainStyledAttributes(new int[]{R.attr.mainColor, R.attr.mainColorPressed});
        int color = attrs.getColor(0, resources.getColor(R.color.brown));
        int pressedColor = attrs.getColor(1, resources.getColor(R.color.brown_pressed));
        attrs.recycle();

        StateListDrawable background = new StateListDrawable();

        // SINGLE rounds both bottom corners, LEFT only the bottom-left and RIGHT only the
        // bottom-right, so a pair of buttons together matches the rounded frame.
        switch(alignment)
        {
            case SINGLE:
                background.addState(new int[] {android.R.attr.state_pressed},
                        createRoundedRectangle(context, color, false, pressedColor,
                                false, false, true, true));
                background.addState(StateSet.WILD_CARD, createRoundedRectangle(context, color,
                        false, color, false, false,
                        true, true));
                break;
            case LEFT:
                background.addState(new int[] {android.R.attr.state_pressed},
                        createRoundedRectangle(context, color, false, pressedColor,
                                false, false, false, true));
                background.addState(StateSet.WILD_CARD, createRoundedRectangle(context, color,
                        false, color, false, false,
                        false, true));
                break;
            case RIGHT:
                background.addState(new int[] {android.R.attr.state_pressed},
                        createRoundedRectangle(context, color, false, pressedColor,
                                false, false, true, false));
                background.addState(StateSet.WILD_CARD, createRoundedRectangle(context, color,
                        false, color, false, false,
                        true, false));
                break;
            // An unknown alignment returns an empty StateListDrawable with no states.
            default:
                break;
        }

        return background;
    }

    /**
     * frameColor is the stroke colour and insideColor the fill; each corner flag switches that
     * corner between the shared radius and 0.
     */
    private static Drawable createRoundedRectangle(Context context,
                                                   @ColorInt int frameColor, boolean isFramePainted, @ColorInt int insideColor,
                                                   boolean isTopLeft, boolean isTopRight, boolean isBottomRight, boolean isBottomLeft)
    {
        Resources resources = context.getResources();

        // A painted frame uses the wider stroke dimension; otherwise the small one. Casting to int
        // drops the fraction, e.g. 2.75 px becomes 2.
        int frameWidth = (int)resources.getDimension(
                isFramePainted ? R.dimen.white_stroke_width : R.dimen.white_stroke_width_small);
        int cornersRadius = (int)resources.getDimension(R.dimen.round_corners);

        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable reads eight values as x/y radius pairs in the order top-left,
        // top-right, bottom-right, bottom-left, which is why each flag appears twice.
        rectangle.setCornerRadii(
                new float[]{isTopLeft ? cornersRadius : 0, isTopLeft ? cornersRadius : 0,
                    isTopRight ? cornersRadius : 0, isTopRight ? cornersRadius : 0,
                    isBottomRight ? cornersRadius : 0, isBottomRight ? cornersRadius : 0,
                    isBottomLeft ? cornersRadius : 0, isBottomLeft ? cornersRadius : 0});
        rectangle.setStroke(frameWidth, frameColor);
        rectangle.setColor(insideColor);

        return rectangle;
    }
}
