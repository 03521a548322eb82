/*
 * Lets callers play a sound by id or vibrate for a given number of milliseconds.
 */
package com.calsatro.randall.interfaces;

public interface Soundable {
    void playSound(int id);
    void vibrate(int millis);
}
