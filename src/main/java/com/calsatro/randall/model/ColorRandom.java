package com.calsatro.randall.model;

/**
 * A saved colour: its "#RRGGBB" value and when it was saved (ms as text).
 */
public class ColorRandom {
    private String timestamp;
    private String value;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
