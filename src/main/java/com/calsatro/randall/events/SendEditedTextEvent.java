/*
 * Carries edited text with an int code and a position; the -1 default for position is always
 * overwritten, because the only constructor assigns it.
 */
package com.calsatro.randall.events;

public class SendEditedTextEvent {
    private String text;
    private int position = -1;
    private int code;

    public SendEditedTextEvent(int code, int position, String text) {
        this.text = text;
        this.code = code;
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }

}
