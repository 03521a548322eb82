/*
 * Carries a list position and a hide flag; the constructor takes position first, then hide.
 */
package com.calsatro.randall.events;

public class ItemToggleEvent {

    boolean hide;
    int position;

    public ItemToggleEvent(int position, boolean hide) {
        this.hide = hide;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isHide() {
        return hide;
    }
}
