/*
 * Holds one int color value, set by the constructor and returned unchanged.
 */
package com.calsatro.randall.events;

public class ColorGenEvent {

    int color;

    public ColorGenEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
