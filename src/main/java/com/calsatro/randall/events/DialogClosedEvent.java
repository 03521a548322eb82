/*
 * Reports a dialog closing with an int code, such as the CLOSE, MIX_TITLE or MIX_ITEM constants,
 * plus a position that stays -1 when the one-argument constructor is used.
 */
package com.calsatro.randall.events;

public class DialogClosedEvent {

    public static final int CLOSE = 0;
    public static final int MIX_TITLE = 1;
    public static final int MIX_ITEM = 2;
    private int position = -1;
    private int code;

    public DialogClosedEvent(int code) {
        this.code = code;
    }

    public DialogClosedEvent(int code, int position) {
        this(code);
        this.position = position;
    }

    public int getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }

}
