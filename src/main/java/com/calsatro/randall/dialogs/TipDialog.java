/*
 * Shows a tip for one position. It starts GetTipTask on the thread pool for that position and
 * fills the title and message when a GetTipEvent arrives on the default EventBus. OK simply closes
 * the dialog. "Don't show" first replaces the character at that position in the stored hints
 * string with '-' and then closes. The subscription begins in onCreate and ends in dismiss.
 */
package com.calsatro.randall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.events.GetTipEvent;
import com.calsatro.randall.tasks.GetTipTask;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.ThemeHelper;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

public class TipDialog extends Dialog implements View.OnClickListener {
    private int mPosition;
    /**
     * The constructor casts its context to MainActivity, so creating this dialog from any other
     * context throws ClassCastException.
     */
    private MainActivity mMainActivity;


    public TipDialog(Context context, int position) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mPosition = position;
        mMainActivity  = (MainActivity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        setContentView(R.layout.dialog_tip);

        findViewById(R.id.dialogLayout).setBackgroundDrawable(ThemeHelper.createDialogFrame(getContext()));

        loadTip();

        findViewById(R.id.btnDontShow).setBackgroundDrawable(ThemeHelper.dialogLeftButton(getContext()));
        findViewById(R.id.btnDontShow).setOnClickListener(this);
        findViewById(R.id.btnOk).setBackgroundDrawable(ThemeHelper.dialogRightButton(getContext()));
        findViewById(R.id.btnOk).setOnClickListener(this);
    }

    private void loadTip() {
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        new GetTipTask(mMainActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPosition);
    }

    /**
     * The title takes tip[0] and the message takes tip[1]. Because these are view changes, the
     * event has to be delivered on the UI thread.
     */
    public void onEvent(GetTipEvent event){
        String[] tip = event.getTip();
        ((TypefaceTextView)findViewById(R.id.dialogTitle)).setText(TextAppUtils.fromHtml(tip[0]));
        ((TypefaceTextView)findViewById(R.id.dialogMessage)).setText(TextAppUtils.fromHtml(tip[1]));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDontShow:
                rewritePrefs();
                dismiss();
                break;
            case R.id.btnOk:
                dismiss();
                break;
        }
    }

    /**
     * Each position owns one character of the hints string, so position must be less than its
     * length or setCharAt throws. For example, position 2 turns "abc" into "ab-".
     */
    private void rewritePrefs() {
        String src = PrefHelper.getFragmentsHints(getContext());
        StringBuilder sb = new StringBuilder(src);
        sb.setCharAt(mPosition, '-');
        PrefHelper.setFragmentsHints(getContext(), sb.toString());
    }

    /**
     * Unsubscribing here covers both buttons, and it also covers back presses, because a cancel
     * ends in dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
