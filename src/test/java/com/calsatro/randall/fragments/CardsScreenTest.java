/*
 * Drives the cards screen through a whole deck. It resets, draws cards and checks they are
 * distinct, empties the deck and sees it refill on the next draw, then switches the deck type. A
 * second test checks that the colour menu action steps through card_colors and that the chosen
 * colour survives leaving and reopening the screen. Counts come from the adapters of the two card
 * strips, and label values come from the last word of the label text.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Spinner;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.model.Card;
import com.calsatro.randall.utils.CardsHelper;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;

import java.util.HashSet;
import java.util.Set;

public class CardsScreenTest extends ScreenTest {

    @Test
    public void drawsDistinctCardsAndRefillsTheEmptyDeck() {
        open(MainMenu.CARDS);
        // the Russian deck is the first one; reset deals its first card
        menu(R.id.action_reset);
        for (int i = 0; i < 4; i++) {
            click(R.id.btnGenerate);
        }
        // Reset dealt one card and four clicks dealt four more, so 5 are drawn and 31 remain; the
        // Russian deck therefore holds 36.
        assertEquals(31, count(R.id.cardLeft));
        assertEquals(5, count(R.id.cardGenerated));
        assertEquals("31", lastWord(R.id.tvDeckInfo));
        assertEquals("5", lastWord(R.id.tvGenerateInfo));
        // Rank and suit are joined into one key, so a repeated card would collapse in the set and
        // leave fewer than 5 entries.
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            Card card = (Card) ((TwoWayView) find(R.id.cardGenerated)).getAdapter().getItem(i);
            drawn.add(card.getRank() + " " + card.getSuit());
        }
        assertEquals(5, drawn.size());
        // the whole drawn card fits the room that the screen leaves
        View shown = find(R.id.cardView);
        assertTrue(shown.getTop() >= 0 && shown.getBottom() <= ((View) shown.getParent()).getHeight());

        // Clicks 6 through 36 are 31 more draws, exactly the 31 cards left, which empties the
        // deck.
        for (int i = 6; i <= 36; i++) {
            click(R.id.btnGenerate);
        }
        assertEquals(0, count(R.id.cardLeft));
        // A draw on the empty deck refills it and deals one card at once, leaving 35 of the 36.
        click(R.id.btnGenerate);
        assertEquals(35, count(R.id.cardLeft));
        assertEquals(1, count(R.id.cardGenerated));

        ((Spinner) find(R.id.typeSpinner)).setSelection(CardsHelper.Deck.FRENCH.ordinal());
        idle();
        // After the switch the French deck's 52 cards are split between left and drawn, so only
        // their sum is checked.
        assertEquals(52, count(R.id.cardLeft) + count(R.id.cardGenerated));
    }

    @Test
    public void colourActionIsRemembered() {
        int[] colors = activity.getResources().getIntArray(R.array.card_colors);
        open(MainMenu.CARDS);
        menu(R.id.action_color);
        // The first colour action must land on index 1 of card_colors, reopening the screen must
        // keep it, and the next action moves to index 2.
        assertEquals(colors[1], cardColour());
        open(MainMenu.COIN);
        open(MainMenu.CARDS);
        assertEquals(colors[1], cardColour());
        menu(R.id.action_color);
        assertEquals(colors[2], cardColour());
    }

    private int count(int listId) {
        return ((TwoWayView) find(listId)).getAdapter().getCount();
    }

    /**
     * Returns the last space-separated word of a label, so a label ending in "... 31" gives "31".
     */
    private String lastWord(int id) {
        String[] words = text(id).trim().split(" ");
        return words[words.length - 1];
    }

    /**
     * Reads the solid fill colour of the card background, which is cast to GradientDrawable.
     */
    private int cardColour() {
        return ((GradientDrawable) find(R.id.cardLayout).getBackground()).getColor().getDefaultColor();
    }
}
