/*
 * A round, tappable view that writes answers to a result label and recolours itself on tap. init
 * inflates the content, reads two theme colours and applies the ball colour stored through
 * PrefHelper; onClick picks a random colour from a resource array, stores it through PrefHelper
 * and repaints. generate and noAsk write to the result label in the selected text colour.
 */
package com.calsatro.randall.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.ThemeHelper;

import java.util.Random;

public class MagicBall extends RelativeLayout implements View.OnClickListener {

    private String[] mAnswers;

    private int mTextColor;
    private int mStrokeColor;

    public MagicBall(Context context) {
        super(context);
        init();
    }

    public MagicBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MagicBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.widget_ball, this);

        // Indices 0 and 1 follow this array's order: randomTextColor becomes the ball's outline
        // and randomTextColorSelected the answer text colour.
        final TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.randomTextColor, R.attr.randomTextColorSelected});
        mStrokeColor = a.getColor(0, getResources().getColor(android.R.color.white));
        mTextColor = a.getColor(1, getResources().getColor(R.color.blue_gray_pressed));
        a.recycle();

        findViewById(R.id.tvResult).setBackgroundDrawable(ThemeHelper.resultTablo(getContext()));

        // 0 means no colour is stored, so the drawable resource is used; mStrokeColor is already
        // read, which setBg needs for the outline.
        int bgColor = PrefHelper.getBallColor(getContext());
        if (bgColor == 0) {
            setBackgroundResource(R.drawable.shape_ball);
        } else {
            setBg(bgColor);
        }

        setOnClickListener(this);
        mAnswers = getResources().getStringArray(R.array.ball_answers);
    }

    public void generate() {
        // The answers array must not be empty, since nextInt(0) throws; each index from 0 to
        // length - 1 is equally likely.
        int index = new Random().nextInt(mAnswers.length);

        TextView result = (TextView) getRootView().findViewById(R.id.tvResult);
        result.setTextColor(mTextColor);
        result.setText(mAnswers[index]);
    }

    public void noAsk() {
        TextView result = (TextView) getRootView().findViewById(R.id.tvResult);
        result.setTextColor(mTextColor);
        result.setText(getResources().getString(R.string.ball_no_ask));
    }

    @Override
    public void onClick(View v) {
        // The current colour can be drawn again, since the pick ignores it.
        final int[] colors = getResources().getIntArray(R.array.ball_colors);
        int index = new Random().nextInt(colors.length);
        final int color = colors[index];
        PrefHelper.setBallColor(getContext(), color);
        setBg(color);
    }

    private void setBg(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(createGradient(color));
        } else {
            setBackgroundDrawable(createGradient(color));
        }
    }

    /**
     * Three stops run from bottom-left to top-right, semi_white, the chosen colour, then
     * semi_black, on an oval outlined in mStrokeColor. A fresh drawable is built on each call.
     */
    private GradientDrawable createGradient(int color) {
        final int[] colors = {getResources().getColor(R.color.semi_white), color, getResources().getColor(R.color.semi_black)};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke((int) getResources().getDimension(R.dimen.white_stroke_width), mStrokeColor);
        return drawable;
    }
}
