/*
 * Runs a card-drawing screen with two piles: the remaining pile mLeftCards and the drawn pile
 * mGenCards, each shown in a horizontal list, plus a large CardView for the latest card. The
 * generate button, the reset menu item and the deck-type spinner all end in randomize, which asks
 * CardsHelper.popRandomCard for a card, animates it in, then refreshes the counts, the card color
 * and both adapters. Both adapters wrap the fragment's own ArrayList objects, so the piles are
 * only ever changed in place and then followed by notifyDataSetChanged. The card color index and
 * the deck type are saved through PrefHelper.
 */
package com.calsatro.randall.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.calsatro.randall.R;
import com.calsatro.randall.adapters.CardsAdapter;
import com.calsatro.randall.adapters.SpinnerCustomAdapter;
import com.calsatro.randall.interfaces.Soundable;
import com.calsatro.randall.model.Card;
import com.calsatro.randall.utils.CardsHelper;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.UserStatistics;
import com.calsatro.randall.widgets.CardView;
import com.calsatro.randall.widgets.TypefaceTextView;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

public class CardsFragment extends PlaceholderFragment implements Soundable {

    private CardsAdapter mGenAdapter;
    private CardsAdapter mLeftAdapter;
    /**
     * Starts as RUSSIAN in onCreateView; the spinner listener then replaces it by position.
     * Spinner reports its initial selection after layout, so the saved deck is loaded and the
     * first card dealt there.
     */
    private CardsHelper.Deck deck;
    /**
     * Both piles are handed to the adapters in setupAdapter; reassigning them instead of clearing
     * and refilling would leave the adapters showing stale lists.
     */
    private ArrayList<Card> mGenCards = new ArrayList<>();
    private ArrayList<Card> mLeftCards = new ArrayList<>();
    /**
     * Palette from R.array.card_colors; mColorIndex indexes into it and is persisted, and
     * mColorSelected is the highlight used for the pile counts.
     */
    private int[] mCardColors;
    private int mColorIndex;
    private int mColorSelected;

    public static PlaceholderFragment newInstance(int pos) {
        return newInstance(pos, new CardsFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the theme's randomTextColorSelected attribute, falling back to R.color.green when
        // the theme lacks it; the TypedArray is recycled once the color is read.
        int[] attrs = { R.attr.randomTextColorSelected };
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        mColorSelected = ta.getColor(0, getResources().getColor(R.color.green));
        ta.recycle();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cards, container, false);

        mCardColors = getResources().getIntArray(R.array.card_colors);
        mColorIndex = PrefHelper.getCardColor(getActivity());
        deck = CardsHelper.Deck.RUSSIAN;

        setupAdapter(v);
        setupDeckTypes(v);

        // Inside onClick, v is the button itself, so the fragment's root view is fetched with
        // getView() instead.
        v.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomize(getView());
            }
        });

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops any items the menu already holds, so only this screen's color and reset actions
        // appear.
        menu.clear();
        inflater.inflate(R.menu.menu_color, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_color:
                nextColor();
                return true;
            // Rebuilds the whole deck, emptying the drawn pile, then draws one card at once so the
            // screen still shows a card.
            case R.id.action_reset:
                setupDeck();
                randomize(getView());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Steps through the palette and wraps at the end: with 4 colors, index 3 becomes 0. The index
     * is saved before repainting so the choice survives a restart.
     */
    private void nextColor() {
        mColorIndex++;
        if (mColorIndex > mCardColors.length - 1) {
            mColorIndex = 0;
        }
        PrefHelper.setCardColor(getActivity(), mColorIndex);
        repaintCards();
    }

    /**
     * getView() is null once the view has been destroyed, so a repaint at that point does nothing.
     */
    private void repaintCards() {
        View v = getView();
        if (v != null) {
            int cardColor = mCardColors[mColorIndex];

            CardView cardView = (CardView) v.findViewById(R.id.cardView);
            cardView.setColor(cardColor);
            mGenAdapter.setColor(cardColor);
            mLeftAdapter.setColor(cardColor);
        }
    }

    private void setupDeckTypes(View v) {
        // The saved index serves as both the spinner position and the CardsHelper.Deck ordinal, so
        // R.array.card_types must list the decks in enum order.
        int deckIndex = PrefHelper.getCardDeck(getActivity());
        String[] types = getResources().getStringArray(R.array.card_types);
        Spinner typeSpinner = (Spinner) v.findViewById(R.id.typeSpinner);
        SpinnerCustomAdapter spinnerAdapter = new SpinnerCustomAdapter(getActivity(), types);
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setSelection(deckIndex);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                deck = CardsHelper.Deck.values()[position];
                PrefHelper.setCardDeck(getActivity(), position);
                setupDeck();
                randomize(getView());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Clears both piles before CardsHelper.refill and shuffleDeck rebuild the remaining pile for
     * the current deck, so a deck change also empties the drawn history.
     */
    private void setupDeck() {
        mLeftCards.clear();
        mGenCards.clear();
        CardsHelper.refill(mLeftCards, deck);
        CardsHelper.shuffleDeck(mLeftCards);
    }

    private void setupAdapter(View v) {
        mLeftAdapter = new CardsAdapter(v.getContext(), mLeftCards);
        TwoWayView leftView = (TwoWayView) v.findViewById(R.id.cardLeft);
        leftView.setAdapter(mLeftAdapter);
        mGenAdapter = new CardsAdapter(v.getContext(), mGenCards);
        TwoWayView genView = (TwoWayView) v.findViewById(R.id.cardGenerated);
        genView.setAdapter(mGenAdapter);
    }

    /**
     * A null from popRandomCard is treated as an exhausted remaining pile: the deck is rebuilt,
     * the fan sound plays, and randomize calls itself to draw from the fresh deck. After that
     * inner call returns, the outer call still runs the steps below, passing its null genCard to
     * collectCardsStats.
     */
    private void randomize(final View v) {
        final Card genCard = CardsHelper.popRandomCard(mLeftCards, mGenCards);
        if (genCard != null) {
            setupCard(v, genCard);
        } else {
            setupDeck();
            playSound(getMain().getSoundManager().cardFan);
            randomize(v);
        }
        // Counts, color and both lists are refreshed after every draw, so the sizes shown by
        // displayInfo match what the adapters display.
        UserStatistics.collectCardsStats(getActivity(), genCard);
        displayInfo(v);
        repaintCards();
        update();
    }

    /**
     * When a card is already showing, it slides out to the right, and the new card is set only
     * when that animation ends; an empty CardView gets the new card straight away.
     */
    private void setupCard(View v, final Card genCard) {
        final CardView cardView = (CardView) v.findViewById(R.id.cardView);
        cardView.setVisibility(View.VISIBLE);
        if (!cardView.isEmpty()) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cardAnimationIn(cardView, genCard);
                }
            });

            cardView.startAnimation(animation);
        } else {
            cardAnimationIn(cardView, genCard);
        }
    }

    private void cardAnimationIn(final CardView cardView, final Card genCard) {
        // The card is set before the slide-in starts, so the new face is what animates in; the
        // place sound plays only once the animation has finished.
        cardView.setCard(genCard);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playSound(getMain().getSoundManager().cardPlace);
            }
        });
        cardView.startAnimation(animation);
    }

    private void update() {
        mLeftAdapter.notifyDataSetChanged();
        mGenAdapter.notifyDataSetChanged();
    }

    /**
     * Each label is followed by its pile size, wrapped in mColorSelected by TextAppUtils.setColor
     * and parsed as HTML; for example, a drawn pile of 3 shows the drawn label followed by a
     * colored 3.
     */
    private void displayInfo(View v) {
        TypefaceTextView generateInfo = (TypefaceTextView) v.findViewById(R.id.tvGenerateInfo);
        String genInfo = getString(R.string.cards_gen_info);
        generateInfo.setText(TextAppUtils.fromHtml(genInfo + " "
                + colorText(mColorSelected, mGenCards.size())));
        TypefaceTextView deckInfo = (TypefaceTextView) v.findViewById(R.id.tvDeckInfo);
        String deckStr = getString(R.string.cards_deck_info);
        deckInfo.setText(TextAppUtils.fromHtml(deckStr + " "
                + colorText(mColorSelected, mLeftCards.size())));
    }

    private String colorText(int color, int count) {
        return TextAppUtils.setColor(color, String.valueOf(count));
    }
}
