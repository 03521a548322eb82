/*
 * Models a single-zero roulette wheel: VALUES lists the 37 pockets in wheel order starting from 0,
 * and createRoulette turns them into colored cells repeated three times. A pocket's color comes
 * from its position in VALUES, not its number, with odd positions red and even positions black.
 * The Bet enum gives each bet a category, a coefficient and label text. The static is* predicates
 * decide whether a drawn number wins a bet, and every one except isStraightUp loses on zero.
 */
package com.calsatro.randall.model;

import android.content.Context;

import com.calsatro.randall.R;

import java.util.ArrayList;

public class RouletteCell {

    /**
     * Boundaries for low/high (1-18 vs 19-36) and for the dozens (1-12, 13-24, 25-36); each upper
     * end is checked with <=.
     */
    private static final int MIDDLE = 18;
    private static final int FIRST_BARRIER = 12;
    private static final int MIDDLE_BARRIER = 24;
    /**
     * Highest pocket number; VALUES holds 37 entries because it also includes zero.
     */
    public static final int ROULETTE_SIZE = 36;
    public static final int[] VALUES = new int[] {
            0, 32, 15, 19, 4, 21, 2, 25,
            17, 27, 6, 34, 13, 36, 11, 30,
            8, 23, 10, 5, 24, 16, 33, 1,
            20, 14, 31, 9, 22, 18, 29, 7,
            28, 12, 35, 3, 26
    };

    private CellColor color;
    private int value;

    private RouletteCell(int value, CellColor color) {
        this.value = value;
        this.color = color;
    }

    public int getValue() {
        return value;
    }

    public CellColor getColor() {
        return color;
    }

    public enum CellColor {
        RED(R.color.red),
        BLACK(android.R.color.black),
        GREEN(R.color.green);

        int color;

        CellColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * category groups bets of one kind (0 color, 1 parity, 2 halves, 3 dozens, 4 single number),
     * and coef is 2 for these halves, 3 for a dozen and 35 for a straight-up bet.
     */
    public enum Bet {
        RED(0, R.string.roulette_bet_red, R.color.red, "", 2),
        BLACK(0, R.string.roulette_bet_black, android.R.color.black,  "", 2),
        ODD(1, R.string.roulette_bet_odd, R.color.wordpress, "1", 2),
        EVEN(1, R.string.roulette_bet_even, R.color.wordpress,"2", 2),
        LOW(2, R.string.roulette_bet_low, R.color.wordpress,"0-18", 2),
        HIGH(2, R.string.roulette_bet_high, R.color.wordpress,"19-36", 2),
        FIRST(3, R.string.roulette_bet_first_d, R.color.wordpress,"0-12", 3),
        MIDDLE(3, R.string.roulette_bet_middle_d, R.color.wordpress,"13-24", 3),
        LAST(3, R.string.roulette_bet_last_d, R.color.wordpress, "25-36", 3),
        STRAIGHT(4, R.string.roulette_bet_straight_up, R.color.wordpress, "", 35);

        int category;
        String text;
        int description;
        int coef;
        int color;

        Bet(int category, int description, int color, String text, int coef) {
            this.category = category;
            this.coef = coef;
            this.description = description;
            this.color = color;
            this.text = text;
        }

        public int getCoef() {
            return coef;
        }

        public int getCategory() {
            return category;
        }

        public String getDescription(Context context) {
            return context.getString(description);
        }

        public int getColor(Context context) {
            return context.getResources().getColor(color);
        }

        public String getText() {
            return text;
        }
    }


    /**
     * Counts k down from 3, adding all 37 cells on each pass for 111 cells in total. Index 0 is
     * green, even indices are black and odd ones red; for example, index 1 holds 32 and is red,
     * and index 2 holds 15 and is black.
     */
    public static ArrayList<RouletteCell> createRoulette() {
        ArrayList<RouletteCell> roulette = new ArrayList<>();
        int k = 3;

        while (k-- > 0) {
            for (int i = 0; i < VALUES.length; i++) {
                if (i == 0) {
                    roulette.add(new RouletteCell(VALUES[i], CellColor.GREEN));
                } else if (i % 2 == 0) {
                    roulette.add(new RouletteCell(VALUES[i], CellColor.BLACK));
                } else {
                    roulette.add(new RouletteCell(VALUES[i], CellColor.RED));
                }
            }
        }

        return roulette;
    }

    /**
     * Linear search over the wheel order; returns -1 when the value is not in VALUES.
     */
    private static int getPosition(int value) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses wheel position so that it agrees with createRoulette; for example, 32 sits at index 1,
     * so it is red.
     */
    public static boolean isRed(int number) {
        return noZero(number) && getPosition(number) % 2 != 0;
    }


    /**
     * For example, 15 sits at index 2, so it is black; zero sits at even index 0 but is excluded
     * by noZero.
     */
    public static boolean isBlack(int number) {
        return noZero(number) && getPosition(number) % 2 == 0;
    }


    /**
     * Zero counts as neither odd nor even here, so both parity bets lose on it.
     */
    public static boolean isOdd(int number) {
        return noZero(number) && number % 2 != 0;
    }


    public static boolean isEven(int number) {
        return noZero(number) && number % 2 == 0;
    }


    /**
     * For example, 18 is low and 19 is high, while 0 is neither.
     */
    public static boolean isLow(int number) {
        return noZero(number) && number <= MIDDLE;
    }

    public static boolean isHigh(int number) {
        return noZero(number) && number > MIDDLE;
    }


    /**
     * For example, 12 falls in the first dozen, 13 in the middle one and 25 in the last.
     */
    public static boolean isFirst(int number) {
        return noZero(number) && number <= FIRST_BARRIER;
    }


    public static boolean isMiddle(int number) {
        return noZero(number) && number > FIRST_BARRIER && number <= MIDDLE_BARRIER;
    }


    public static boolean isLast(int number) {
        return noZero(number) && number > MIDDLE_BARRIER;
    }


    /**
     * The only predicate that does not exclude zero, so a straight-up bet on 0 wins when 0 is
     * drawn.
     */
    public static boolean isStraightUp(int number, int result) {
        return number == result;
    }


    private static boolean noZero(int number) {
        return number != 0;
    }
}
