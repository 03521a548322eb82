/*
 * Holds the Const reference given at construction; getObject returns that same reference.
 */
package com.calsatro.randall.events;

import com.calsatro.randall.model.Const;

public class ConstantGeneratedEvent {

    Const object;

    public ConstantGeneratedEvent(Const object) {
        this.object = object;
    }

    public Const getObject() {
        return object;
    }
}
