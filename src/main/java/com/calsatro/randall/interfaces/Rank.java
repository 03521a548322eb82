/*
 * Contract for a card rank: its comparable value, display text and color resource id.
 */
package com.calsatro.randall.interfaces;

public interface Rank {

    int getValue();

    String getDesc();

    int getColor();
}
