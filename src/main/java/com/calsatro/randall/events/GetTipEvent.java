/*
 * Holds the String array given at construction and returns that same array.
 */
package com.calsatro.randall.events;

public class GetTipEvent {

    String[] tip;

    public GetTipEvent(String[] tip) {
        this.tip = tip;
    }

    public String[] getTip() {
        return tip;
    }
}
