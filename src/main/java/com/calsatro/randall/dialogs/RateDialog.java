/*
 * Asks the user to rate the app. Later only closes the dialog, while Rate opens the app's store
 * page and then closes. The market: scheme link is tried first. Only when that starts is the rate
 * dialog switched off through PrefHelper. If no app handles it, the web store page is opened
 * instead.
 */
package com.calsatro.randall.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calsatro.randall.R;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.ThemeHelper;

import java.util.Locale;

public class RateDialog extends Dialog implements View.OnClickListener {
    public static final int SHOWS_COUNT = 2;
    /**
     * 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, which still fits in an int.
     */
    public static final int SHOW_INTERVALS_MS = 1000 * 60 * 60 * 24;


    public RateDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.dialogLayout).setBackgroundDrawable(ThemeHelper.createDialogFrame(getContext()));
        findViewById(R.id.btnRateLater).setBackgroundDrawable(ThemeHelper.dialogLeftButton(getContext()));
        findViewById(R.id.btnRateLater).setOnClickListener(this);
        findViewById(R.id.btnRate).setBackgroundDrawable(ThemeHelper.dialogRightButton(getContext()));
        findViewById(R.id.btnRate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRateLater:
                dismiss();
                break;
            case R.id.btnRate:
                redirectGooglePlay();
                dismiss();
                break;
        }
    }

    /**
     * doNotShowRateDialog runs only when the market intent starts without throwing. A user sent to
     * the web page is therefore still eligible to see the dialog again. The fallback intent
     * carries none of the flags set above.
     */
    private void redirectGooglePlay() {
        final Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            getContext().startActivity(intent);
            PrefHelper.doNotShowRateDialog(getContext());
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String
                    .format(Locale.getDefault(), "https://play.google.com/store/apps/details?id=%s",
                            getContext().getPackageName()))));
        }
    }
}
