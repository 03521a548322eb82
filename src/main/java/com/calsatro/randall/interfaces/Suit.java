/*
 * Contract for a card suit: the symbol character and its color resource id.
 */
package com.calsatro.randall.interfaces;

public interface Suit {

    char getSymbol();
    int getColor();
}
