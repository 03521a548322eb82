/*
 * Pairs an int position with a PasswordGeneration; unlike the number variant its fields are
 * package-private, so classes in this package can still change them after construction.
 */
package com.calsatro.randall.events;

import com.calsatro.randall.model.PasswordGeneration;

public class HistoryPasswordItemSelectedEvent {

    PasswordGeneration generation;
    int position;

    public HistoryPasswordItemSelectedEvent(int position, PasswordGeneration generation) {
        this.generation = generation;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public PasswordGeneration getGeneration() {
        return generation;
    }
}
