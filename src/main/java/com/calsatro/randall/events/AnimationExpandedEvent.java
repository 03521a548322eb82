/*
 * Carries one flag, needScroll, set at construction and read through isNeedScroll.
 */
package com.calsatro.randall.events;

public class AnimationExpandedEvent {

    boolean needScroll;

    public AnimationExpandedEvent(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public boolean isNeedScroll() {
        return needScroll;
    }
}
