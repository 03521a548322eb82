package com.calsatro.randall.utils;

import com.calsatro.randall.interfaces.Rank;
import com.calsatro.randall.model.Card;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds, shuffles and deals the card decks.
 */
public class CardsHelper {

    private CardsHelper() {
        // to prevent instantiation
    }

    /**
     * The decks in the order of R.array.card_types: 36 cards from six to ace, 52 from two to ace,
     * and the 52 with the red and the black joker.
     */
    public enum Deck {
        RUSSIAN(Card.RankRussian.values(), false),
        FRENCH(Card.RankFrench.values(), false),
        FRENCH_JOKERS(Card.RankFrench.values(), true);

        Rank[] ranks;
        boolean jokers;

        Deck(Rank[] ranks, boolean jokers) {
            this.ranks = ranks;
            this.jokers = jokers;
        }
    }

    /**
     * Adds every card of the deck to cards, suit by suit.
     */
    public static void refill(ArrayList<Card> cards, Deck deck) {
        for (Card.SuitSimple suit : Card.SuitSimple.values()) {
            for (Rank rank : deck.ranks) {
                cards.add(new Card(rank, suit));
            }
        }
        if (deck.jokers) {
            cards.add(new Card(Card.RankJoker.JOKER_RED, Card.SuitJoker.JOKER_RED));
            cards.add(new Card(Card.RankJoker.JOKER_BLACK, Card.SuitJoker.JOKER_BLACK));
        }
    }

    public static void shuffleDeck(ArrayList<Card> cards) {
        Collections.shuffle(cards, RandomUtils.RANDOM);
    }

    /**
     * Moves a random card from the left pile to the front of the drawn pile and returns it; null
     * when the left pile is empty.
     */
    public static Card popRandomCard(ArrayList<Card> left, ArrayList<Card> drawn) {
        if (left.isEmpty()) {
            return null;
        }
        Card card = left.remove(RandomUtils.RANDOM.nextInt(left.size()));
        drawn.add(0, card);
        return card;
    }
}
