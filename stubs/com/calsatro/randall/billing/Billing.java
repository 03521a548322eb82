/*
 * Stand-in for the store billing service, which is not rebuilt here. It answers as a store would
 * for a user who has not paid: premium was never bought, and a purchase does not go through.
 */
package com.calsatro.randall.billing;

import android.app.Activity;
import android.content.Context;

public class Billing {

    public interface PurchaseListener {
        void onPurchaseFinished(boolean purchased);
    }

    private Billing() {
    }

    public static boolean isPurchased(Context context) {
        return false;
    }

    public static void purchase(Activity activity, PurchaseListener listener) {
        listener.onPurchaseFinished(false);
    }
}
