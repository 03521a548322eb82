/*
 * Shows a Card as a view inflated from a layout with four corner labels and one centre label, kept
 * in a 2:3 width-to-height box. setCard stores the card and fills every corner with the suit
 * symbol in the suit colour and the centre with the rank text in the rank colour. setColor
 * recolours the card's background shape, and isEmpty reports whether a card has been given yet.
 */
package com.calsatro.randall.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calsatro.randall.R;
import com.calsatro.randall.interfaces.Rank;
import com.calsatro.randall.interfaces.Suit;
import com.calsatro.randall.model.Card;

public class CardView extends LinearLayout {

    /**
     * Null until setCard runs; isEmpty reads it.
     */
    private Card card;
    TypefaceTextView topLeft;
    TypefaceTextView topRight;
    TypefaceTextView bottomLeft;
    TypefaceTextView bottomRight;
    TypefaceTextView main;
    View layout;

    public CardView(Context context) {
        super(context);
        init();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the label fields are set before any setCard or setColor call
     * uses them.
     */
    private void init() {
        inflate(getContext(), R.layout.widget_card_deck, this);
        layout = findViewById(R.id.cardLayout);
        topLeft = (TypefaceTextView) findViewById(R.id.topLeftLabel);
        topRight = (TypefaceTextView) findViewById(R.id.topRightLabel);
        bottomLeft = (TypefaceTextView) findViewById(R.id.bottomLeftLabel);
        bottomRight = (TypefaceTextView) findViewById(R.id.bottomRightLabel);
        main = (TypefaceTextView) findViewById(R.id.mainLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The card keeps its 2:3 shape inside the room that it is given.
        int width = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec) * 2 / 3);
        // Example: 300 wide by 600 high gives min(300, 400) = 300 wide and 450 high; 300 by 300
        // gives min(300, 200) = 200 wide and 300 high.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 3 / 2, MeasureSpec.EXACTLY));
    }

    /**
     * The layout's background must be a GradientDrawable or the cast fails. The stroke keeps only
     * the RGB bits, so it is drawn opaque: 0x80FF0000 becomes "#FF0000", solid red.
     */
    public void setColor(int randomBgColor) {
        final GradientDrawable drawable = (GradientDrawable) layout.getBackground();
        drawable.setColor(randomBgColor);
        drawable.setStroke((int) getResources().getDimension(R.dimen.white_stroke_width_small), Color.parseColor(String.format("#%06X", 0xFFFFFF & randomBgColor)));
    }

    public boolean isEmpty() {
        return card == null;
    }

    /**
     * card must not be null, since setupLabels reads its suit and rank at once.
     */
    public void setCard(Card card) {
        this.card = card;
        setupLabels();
    }

    private void setupLabels() {
        Suit suit = card.getSuit();
        setLabel(topLeft, suit);
        setLabel(topRight, suit);
        setLabel(bottomLeft, suit);
        setLabel(bottomRight, suit);

        setMainLabel(card.getRank());
    }

    private void setLabel(TypefaceTextView view, Suit suit) {
        view.setTextColor(getResources().getColor(suit.getColor()));
        view.setText(String.valueOf(suit.getSymbol()));
    }

    private void setMainLabel(Rank rank) {
        main.setTextColor(getResources().getColor(rank.getColor()));
        main.setText(rank.getDesc());
    }
}
