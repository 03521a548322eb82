/*
 * Holds the Const reference given at construction; getConstant returns that same reference.
 */
package com.calsatro.randall.events;

import com.calsatro.randall.model.Const;

public class ConstantGeneratedEvent {

    Const constant;

    public ConstantGeneratedEvent(Const constant) {
        this.constant = constant;
    }

    public Const getConstant() {
        return constant;
    }
}
