/*
 * Wraps the NumberGeneration reference passed to the constructor; getGeneration returns that same
 * reference unchanged.
 */
package com.calsatro.randall.events;

import com.calsatro.randall.model.NumberGeneration;

public class NumberGeneratedEvent {

    NumberGeneration generation;

    public NumberGeneratedEvent(NumberGeneration generation) {
        this.generation = generation;
    }

    public NumberGeneration getGeneration() {
        return generation;
    }
}
