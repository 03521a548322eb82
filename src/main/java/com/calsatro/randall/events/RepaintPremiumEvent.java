/*
 * Carries one Android Bitmap reference, held exactly as passed in, for receivers to read.
 */
package com.calsatro.randall.events;

import android.graphics.Bitmap;

public class RepaintPremiumEvent {

    private Bitmap bmp;

    public RepaintPremiumEvent(Bitmap bmp) {
        this.bmp = bmp;
    }

    public Bitmap getBmp() {
        return bmp;
    }
}
