/*
 * Builds configurable dialogs with either one OK button or a Yes/No pair. Each shape shows either
 * an HTML message or, when an edit title is given, an editable text field. Builder gathers the
 * options, build passes them to the private constructor, and onCreate reads the copied fields to
 * choose the buttons and the content. Any button left without a listener falls back to onClick,
 * which only dismisses. Between onStart and onStop the dialog is subscribed to the default
 * EventBus. A DialogClosedEvent makes it post the field's text in a SendEditedTextEvent and close.
 */
package com.calsatro.randall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.events.DialogClosedEvent;
import com.calsatro.randall.events.SendEditedTextEvent;
import com.calsatro.randall.utils.ThemeHelper;

import de.greenrobot.event.EventBus;

// Universal dialog
public class DialogRandom extends Dialog implements View.OnClickListener {
    /**
     * A dimension resource id resolved with getDimension, not a size in pixels; zero means the
     * layout's own size is kept.
     */
    private int mTextSize;
    private String mTitle;
    private String mMessage;
    /**
     * Gravity applied to the message view; it stays 0 when no setMessage variant was called.
     */
    private int mGravity;
    /**
     * Decides the button layout: a non-null label shows the single OK button, and null shows the
     * Yes/No pair.
     */
    private String mButtonLabel;
    private View.OnClickListener mOkListener;
    private int mColor;
    private View.OnClickListener mYesListener;
    private View.OnClickListener mNoListener;
    /**
     * When non-null, the message view is hidden and the editable field is shown with this text in
     * it.
     */
    private String mEditTitle;

    /**
     * Private, so a dialog can only come from Builder.build, which always supplies the translucent
     * no-title theme.
     */
    private DialogRandom(Context context, int theme, Builder builder) {
        super(context, theme);
        mTextSize = builder.textSize;
        mTitle = builder.title;
        mMessage = builder.message;
        mGravity = builder.gravity;
        mButtonLabel = builder.buttonLabel;
        mOkListener = builder.okListener;
        mColor = builder.color;
        mYesListener = builder.yesListener;
        mNoListener = builder.noListener;
        mEditTitle = builder.editTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        setContentView(R.layout.dialog_custom);

        findViewById(R.id.dialogLayout).setBackgroundDrawable(ThemeHelper.createDialogFrame(getContext()));

        toggleButtons();
        setDialogTitle(mTitle);
        // With an edit title set, the message, color, gravity and text size are never applied,
        // because setDialogMessage is skipped.
        if (mEditTitle == null) {
            setDialogMessage(mMessage);
        } else {
            setField(mEditTitle);
        }

        findViewById(R.id.btnOk).setBackgroundDrawable(ThemeHelper.dialogSingleButton(getContext()));
        // Listeners go on all three buttons whichever layout is visible, so each one has at least
        // the dismissing fallback.
        setButtonListener(R.id.btnOk, mOkListener);

        findViewById(R.id.btnYes).setBackgroundDrawable(ThemeHelper.dialogRightButton(getContext()));
        setButtonListener(R.id.btnYes, mYesListener);
        findViewById(R.id.btnNo).setBackgroundDrawable(ThemeHelper.dialogLeftButton(getContext()));
        setButtonListener(R.id.btnNo, mNoListener);
        ((Button)findViewById(R.id.btnOk)).setText(mButtonLabel);
    }

    /**
     * Subscribing in onStart and unsubscribing in onStop keeps this dialog from reacting to
     * DialogClosedEvent before it is shown or after it has been dismissed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    private void setField(String editTitle) {
        findViewById(R.id.dialogMessage).setVisibility(View.GONE);
        EditText field = (EditText)findViewById(R.id.etField);
        field.setVisibility(View.VISIBLE);
        field.setText(editTitle);
    }

    private void setDialogTitle(String title) {
        ((TextView)findViewById(R.id.dialogTitle)).setText(title);
    }

    private void setDialogMessage(String message) {
        final TextView messageView = ((TextView)findViewById(R.id.dialogMessage));
        // A zero color or zero text size means the value was never set, so the layout default is
        // kept; the gravity always comes with the message.
        if (mColor != 0) {
            messageView.setTextColor(mColor);
        }
        messageView.setGravity(mGravity);
        if (mTextSize != 0) {
            // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX. Using SP here
            // would scale the value a second time.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
                    .getResources().getDimension(mTextSize));
            // The movement method is only set together with a custom text size. This means links
            // in the message can only be clicked in dialogs built with setCustomMessage.
            messageView.setMovementMethod(new LinkMovementMethod());
        }
        messageView.setText(Html.fromHtml(message));
    }

    /**
     * A supplied listener replaces the dismissing fallback entirely, so that listener must call
     * dismiss itself if the dialog should close.
     */
    private void setButtonListener(int resId, android.view.View.OnClickListener listener) {
        View button = findViewById(resId);
        if (listener == null) {
            listener = this;
        }
        button.setOnClickListener(listener);
    }

    private void toggleButtons() {
        if (mButtonLabel == null) {
            findViewById(R.id.layoutYesNo).setVisibility(View.VISIBLE);
            findViewById(R.id.btnOk).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnOk).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutYesNo).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * The code and position come back unchanged together with the field's text. Every DialogRandom
     * started at that moment receives the same event, and each one answers and closes.
     */
    public void onEvent(DialogClosedEvent event) {
        EventBus.getDefault().post(new SendEditedTextEvent(event.getCode(), event.getPosition(), getEditedText()));
        dismiss();
    }

    private String getEditedText() {
        return ((EditText) findViewById(R.id.etField)).getText().toString();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Setters return the builder so calls can be chained. Options that are never set keep Java
     * defaults of null or zero, and the dialog reads those as not set.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private int gravity;
        private String buttonLabel;
        private View.OnClickListener okListener;
        private int color;
        private int textSize;
        private String editTitle;
        private View.OnClickListener yesListener;
        private View.OnClickListener noListener;

        public Builder(Context context) {
            this.context = context;
        }
        
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Also the final step of setColorMessage and setCustomMessage, which store their extra
         * value before delegating here.
         */
        public Builder setMessage(String message, int gravity) {
            this.message = message;
            this.gravity = gravity;
            return this;
        }

        /**
         * A later setMessage call overwrites the message and gravity but leaves this color in
         * place.
         */
        public Builder setColorMessage(String message, int gravity, int color) {
            this.color = color;
            return this.setMessage(message, gravity);
        }

        /**
         * A null label keeps the Yes/No layout even when an okListener is passed, and in that case
         * okListener is never shown to the user.
         */
        public Builder setButtonLabel(String buttonLabel, View.OnClickListener okListener) {
            this.buttonLabel = buttonLabel;
            this.okListener = okListener;
            return this;
        }

        /**
         * textSize must be a dimension resource id, because setDialogMessage resolves it through
         * Resources.getDimension.
         */
        public Builder setCustomMessage(String message, int gravity, int textSize) {
            this.textSize = textSize;
            return setMessage(message, gravity);
        }

        public Builder setEditTitle(String editTitle) {
            this.editTitle = editTitle;
            return this;
        }

        public Builder setYesListener(View.OnClickListener yesListener) {
            this.yesListener = yesListener;
            return this;
        }

        public Builder setNoListener(View.OnClickListener noListener) {
            this.noListener = noListener;
            return this;
        }

        public DialogRandom build() {
            return new DialogRandom(context, android.R.style.Theme_Translucent_NoTitleBar, this);
        }
    }
}
