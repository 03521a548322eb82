/*
 * Pairs an int position with a Generation; the constructor takes position first, and both private
 * fields have no setters, so they are fixed after construction.
 */
package com.calsatro.randall.events;

import com.calsatro.randall.model.Generation;

public class HistoryNumberItemSelectedEvent {

    private Generation generation;
    private int position;

    public HistoryNumberItemSelectedEvent(int position, Generation generation) {
        this.generation = generation;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public Generation getGeneration() {
        return generation;
    }
}
