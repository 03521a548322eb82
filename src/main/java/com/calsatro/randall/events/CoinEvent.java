/*
 * Carries one coin result; CoinsFragment reads isFace to set the next starting side.
 */
package com.calsatro.randall.events;

public class CoinEvent {

    boolean face;

    public CoinEvent(boolean face) {
        this.face = face;
    }

    public boolean isFace() {
        return face;
    }
}
