package com.calsatro.randall;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calsatro.randall.billing.Billing;
import com.calsatro.randall.db.DbHelper;
import com.calsatro.randall.utils.PrefHelper;

import java.util.Locale;

/**
 * Applies the chosen language, opens the database (with the sample lists on a fresh install) and
 * learns from the billing service whether premium was bought.
 */
public class RandomApp extends Application {

    /**
     * Set only by a purchase that went through (MainActivity.onPurchaseFinished).
     */
    static boolean sPremium;

    public static boolean isPremium() {
        return sPremium;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        updateLanguage(this, PrefHelper.getCustomLanguage(this));
        DbHelper.init(this);

        int starts = PrefHelper.getStartsCount(this);
        if (starts == 0) {
            DbHelper.createSampleLists(this);
            // The rate dialog counts its interval from the install.
            PrefHelper.setRateShownTime(this, System.currentTimeMillis());
        }
        PrefHelper.setStartsCount(this, starts + 1);

        sPremium = Billing.isPurchased(this);
    }

    /**
     * Sets the locale of the given context's resources and the default locale.
     */
    @SuppressWarnings("deprecation")
    public static void updateLanguage(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
