/*
 * Holds the Integer array given at construction; the same array is shared with receivers.
 */
package com.calsatro.randall.events;

public class DicesThrowEvent {

    Integer[] values;

    public DicesThrowEvent(Integer[] values) {
        this.values = values;
    }

    public Integer[] getValues() {
        return values;
    }
}
