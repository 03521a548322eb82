/*
 * Models a playing card as a pairing of any Rank with any Suit. Nested enums supply the French
 * ranks from two to ace, a shorter Russian set starting at six, two jokers and their suits. Each
 * enum constant carries a color resource id taken from the shared constants at the top of the
 * class. display resolves only the suit's color through the Context and applies it to the suit
 * symbol, leaving the rank text uncolored.
 */
package com.calsatro.randall.model;

import android.content.Context;

import com.calsatro.randall.R;
import com.calsatro.randall.interfaces.Rank;
import com.calsatro.randall.interfaces.Suit;
import com.calsatro.randall.utils.TextAppUtils;

public class Card {
    /**
     * Color resource ids shared by the rank and suit enums; the nested enums can read these
     * private statics of the enclosing class.
     */
    private static final int COLOR_RED = R.color.red;
    private static final int COLOR_BIG = R.color.green;
    /**
     * Number ranks use the platform white resource, while face cards and aces use COLOR_BIG.
     */
    private static final int COLOR_SMALL = android.R.color.white;
    private static final int COLOR_BLACK = R.color.blue;
    private Suit suit;
    private Rank rank;

    /**
     * Neither argument is checked, so a null suit only fails later, when display calls a method on
     * it.
     */
    public Card(Rank rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }

    public Suit getSuit() {
        return suit;
    }

    public Rank getRank() {
        return rank;
    }

    /**
     * Values run from 2 to 14, so the ace ranks highest when cards are compared by getValue.
     */
    public enum RankFrench implements Rank {
        TWO(2, "2", COLOR_SMALL),
        THREE(3, "3", COLOR_SMALL),
        FOUR(4, "4", COLOR_SMALL),
        FIVE(5, "5", COLOR_SMALL),
        SIX(6, "6", COLOR_SMALL),
        SEVEN(7, "7", COLOR_SMALL),
        EIGHT(8, "8", COLOR_SMALL),
        NINE(9, "9", COLOR_SMALL),
        TEN(10, "10", COLOR_SMALL),
        JACK(11, "J", COLOR_BIG),
        QUEEN(12, "Q", COLOR_BIG),
        KING(13, "K", COLOR_BIG),
        ACE(14, "A", COLOR_BIG);

        int value;
        String desc;
        int color;

        RankFrench(int value, String desc, int color) {
            this.value = value;
            this.desc = desc;
            this.color = color;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public int getColor() {
            return color;
        }
    }
    /**
     * From SIX up it uses the same values and texts as RankFrench, so cards from either set
     * compare alike by getValue.
     */
    public enum RankRussian implements Rank {
        SIX(6, "6", COLOR_SMALL),
        SEVEN(7, "7", COLOR_SMALL),
        EIGHT(8, "8", COLOR_SMALL),
        NINE(9, "9", COLOR_SMALL),
        TEN(10, "10", COLOR_SMALL),
        JACK(11, "J", COLOR_BIG),
        QUEEN(12, "Q", COLOR_BIG),
        KING(13, "K", COLOR_BIG),
        ACE(14, "A", COLOR_BIG);

        int value;
        String desc;
        int color;

        RankRussian(int value, String desc, int color) {
            this.value = value;
            this.desc = desc;
            this.color = color;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public int getColor() {
            return color;
        }
    }

    /**
     * Both jokers share value 15, above any ace, so getValue alone cannot tell them apart; only
     * desc and color differ.
     */
    public enum RankJoker implements Rank {
        JOKER_RED(15, "JR", COLOR_RED),
        JOKER_BLACK(15, "JB", COLOR_BLACK);

        int value;
        String desc;
        int color;

        RankJoker(int value, String desc, int color) {
            this.value = value;
            this.desc = desc;
            this.color = color;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public int getColor() {
            return color;
        }
    }

    /**
     * Hearts and diamonds use COLOR_RED, and clubs and spades use COLOR_BLACK, which points at the
     * blue resource.
     */
    public enum SuitSimple implements Suit {
        HEARTS('♥', COLOR_RED),
        DIAMONDS('♦', COLOR_RED),
        CLUBS('♣', COLOR_BLACK),
        SPADES('♠', COLOR_BLACK);

        int color;
        char symbol;

        SuitSimple(char symbol, int color) {
            this.color = color;
            this.symbol = symbol;
        }

        @Override
        public char getSymbol() {
            return symbol;
        }

        @Override
        public int getColor() {
            return color;
        }
    }

    /**
     * Both jokers draw the same star symbol, so color is the only thing that separates them,
     * matching RankJoker's colors.
     */
    public enum SuitJoker implements Suit {
        JOKER_RED('\u2605', COLOR_RED),
        JOKER_BLACK('\u2605', COLOR_BLACK);

        int color;
        char symbol;

        SuitJoker(char symbol, int color) {
            this.color = color;
            this.symbol = symbol;
        }

        @Override
        public char getSymbol() {
            return symbol;
        }

        @Override
        public int getColor() {
            return color;
        }
    }

    /**
     * Resolves the suit's color resource to a color int, then appends the colored suit symbol
     * after the rank text. For example, QUEEN of HEARTS gives "Q" followed by the heart symbol
     * colored with the red resource.
     */
    public String display(Context context) {
        int color = context.getResources().getColor(suit.getColor());
        return this.rank.getDesc() + TextAppUtils.setColor(color, String.valueOf(this.suit.getSymbol()));
    }
}
