/*
 * Shows a translucent full-screen dialog with the developer message from resources. Its OK button
 * closes it, and the aboutWeb view opens a fixed web address. While the dialog is in its window it
 * is subscribed to the default EventBus. Any GetTipEvent posted during that time replaces the
 * title and message with the tip's two HTML strings.
 */
package com.calsatro.randall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.events.GetTipEvent;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.ThemeHelper;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

public class DialogAbout extends Dialog implements View.OnClickListener {
    private final static String WEBSITE = "https://developer-site.example";

    public DialogAbout(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate and unregisters when its window goes, which a dismiss and the
        // activity's destruction both do.
        EventBus.getDefault().register(this);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        setContentView(R.layout.dialog_about);

        findViewById(R.id.dialogLayout).setBackgroundDrawable(ThemeHelper.createDialogFrame(getContext()));
        ((TextView)findViewById(R.id.dialogMessage)).setText(TextAppUtils.fromHtml(getContext()
            .getString(R.string.settings_developer_msg)));

        findViewById(R.id.btnOk).setBackgroundDrawable(ThemeHelper.dialogSingleButton(getContext()));
        findViewById(R.id.btnOk).setOnClickListener(this);

        findViewById(R.id.aboutWeb).setOnClickListener(this);
    }

    /**
     * Index 0 of the tip becomes the title and index 1 the message, so the array needs at least
     * two entries. Greenrobot EventBus runs onEvent on the posting thread, so the event must be
     * posted on the UI thread because this method changes views.
     */
    public void onEvent(GetTipEvent event){
        String[] tip = event.getTip();
        ((TypefaceTextView)findViewById(R.id.dialogTitle)).setText(TextAppUtils.fromHtml(tip[0]));
        ((TypefaceTextView)findViewById(R.id.dialogMessage)).setText(TextAppUtils.fromHtml(tip[1]));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                dismiss();
                break;
            case R.id.aboutWeb:
                openLink();
                break;
        }
    }

    /**
     * NO_HISTORY drops the opened page from the back stack once the user leaves it. MULTIPLE_TASK
     * together with NEW_DOCUMENT opens it as a separate task in recents.
     */
    private void openLink() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        getContext().startActivity(intent);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
