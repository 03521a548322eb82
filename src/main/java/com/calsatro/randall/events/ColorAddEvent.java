/*
 * Holds one int named sound, set by the constructor, read by getSound.
 */
package com.calsatro.randall.events;

public class ColorAddEvent {
    int sound;

    public ColorAddEvent(int sound) {
        this.sound = sound;
    }

    public int getSound() {
        return sound;
    }
}
