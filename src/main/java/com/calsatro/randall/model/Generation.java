package com.calsatro.randall.model;

/**
 * One stored generation: its timestamp (ms as text), how long it took in ns and its option bits.
 */
public class Generation {
    private String timestamp;
    private long executionTime;
    private int flags;

    /**
     * True when the bit (or any of the bits) of flag is set in flags, e.g. flags 3 has 1 and 2.
     */
    public static boolean getFlagValue(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public long getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(long executionTime) {
        this.executionTime = executionTime;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
