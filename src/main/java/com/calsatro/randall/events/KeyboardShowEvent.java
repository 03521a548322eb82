/*
 * Carries one boolean, keyboardShow, set at construction and read via isKeyboardShow.
 */
package com.calsatro.randall.events;

public class KeyboardShowEvent {

    boolean keyboardShow;

    public KeyboardShowEvent(boolean keyboardShow) {
        this.keyboardShow = keyboardShow;
    }

    public boolean isKeyboardShow() {
        return keyboardShow;
    }
}
