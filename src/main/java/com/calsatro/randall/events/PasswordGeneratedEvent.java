/*
 * Wraps the PasswordGeneration reference passed to the constructor; getGeneration returns that
 * same reference unchanged.
 */
package com.calsatro.randall.events;

import com.calsatro.randall.model.PasswordGeneration;

public class PasswordGeneratedEvent {
    PasswordGeneration generation;

    public PasswordGeneratedEvent(PasswordGeneration generation) {
        this.generation = generation;
    }

    public PasswordGeneration getGeneration() {
        return generation;
    }
}
