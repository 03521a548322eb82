package com.calsatro.randall.model;

import com.calsatro.randall.R;

/**
 * An exam ticket: its number and whether it is still hidden, the target (WIN) or a miss (FAIL).
 */
public class Ticket {
    private int number;
    private Status status = Status.UNDEF;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Each status carries the colour resource its number is shown in.
     */
    public enum Status {
        UNDEF(R.color.white),
        WIN(R.color.green),
        FAIL(R.color.red);

        int color;

        Status(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
