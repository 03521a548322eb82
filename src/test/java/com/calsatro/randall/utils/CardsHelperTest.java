/*
 * Plain JUnit tests for CardsHelper: refill must build every deck type without duplicate rank and
 * suit pairs, and popRandomCard must move cards one at a time from the remaining list to the drawn
 * list until it gives null on an empty deck.
 */
package com.calsatro.randall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calsatro.randall.model.Card;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CardsHelperTest {

    @Test
    public void refillBuildsEachDeckWithDistinctCards() {
        // Indexed by Deck ordinal, so this order must match the declaration order of the enum
        // values.
        int[] sizes = {36, 52, 54};
        for (CardsHelper.Deck deck : CardsHelper.Deck.values()) {
            ArrayList<Card> cards = new ArrayList<>();
            CardsHelper.refill(cards, deck);
            Set<String> names = new HashSet<>();
            for (Card card : cards) {
                // Rank and suit together identify a card, so duplicates shrink the set.
                names.add(card.getRank() + "/" + card.getSuit());
            }
            assertEquals(deck.name(), sizes[deck.ordinal()], cards.size());
            assertEquals(deck.name(), cards.size(), names.size());
        }
    }

    @Test
    public void popRandomCardMovesOneCardAndGivesNullWhenEmpty() {
        ArrayList<Card> left = new ArrayList<>();
        ArrayList<Card> drawn = new ArrayList<>();
        // The RUSSIAN deck holds 36 cards, which matches the loop count below.
        CardsHelper.refill(left, CardsHelper.Deck.RUSSIAN);
        CardsHelper.shuffleDeck(left);
        for (int i = 1; i <= 36; i++) {
            Card card = CardsHelper.popRandomCard(left, drawn);
            assertFalse(left.contains(card));
            // Each drawn card is inserted at the front of the drawn list.
            assertSame(card, drawn.get(0));
            assertEquals(36 - i, left.size());
            assertEquals(i, drawn.size());
        }
        // Drawing from an empty deck gives null and leaves the drawn list unchanged.
        assertNull(CardsHelper.popRandomCard(left, drawn));
        assertEquals(36, drawn.size());
    }
}
