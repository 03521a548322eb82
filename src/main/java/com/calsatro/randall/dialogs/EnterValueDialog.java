/*
 * Asks for a whole number from 0 to 36, posts it as a StraightUpEvent on the default EventBus, and
 * closes. Cancel closes without posting. Input that is empty, not an integer, or out of range
 * keeps the dialog open and puts an error message on the field. The error is cleared as soon as
 * the text changes again.
 */
package com.calsatro.randall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calsatro.randall.R;
import com.calsatro.randall.events.StraightUpEvent;
import com.calsatro.randall.utils.ThemeHelper;

import de.greenrobot.event.EventBus;

public class EnterValueDialog extends Dialog implements View.OnClickListener, TextWatcher {
    /**
     * Both bounds are inclusive: 0 and 36 are accepted, while -1 and 37 get the interval error.
     */
    private static final int MIN = 0;
    private static final int MAX = 36;


    public EnterValueDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        setContentView(R.layout.dialog_enter_value);
        findViewById(R.id.dialogLayout).setBackgroundDrawable(ThemeHelper.createDialogFrame(getContext()));

        findViewById(R.id.btnCancel).setBackgroundDrawable(ThemeHelper.dialogLeftButton(getContext()));
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setBackgroundDrawable(ThemeHelper.dialogRightButton(getContext()));
        findViewById(R.id.btnOk).setOnClickListener(this);

        ((EditText) findViewById(R.id.etRouletteNumber)).addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnOk:
                checkValueAndPost();
                break;
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Clearing on every edit means an error stays visible only until the user types again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ((EditText) findViewById(R.id.etRouletteNumber)).setError(null);
    }

    /**
     * The checks run in order: empty, then parse, then range. For example, "40" parses but fails
     * the range check, "4a" and values too big for an int go to the NumberFormatException branch,
     * and "7" or "+7" is posted as 7. The keyboard is hidden first, even when the input is then
     * rejected.
     */
    private void checkValueAndPost() {
        hideKeyboard();
        EditText etValue = ((EditText)findViewById(R.id.etRouletteNumber));
        String s = etValue.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            try {
                int num = Integer.parseInt(s);
                if (num <= MAX && num >= MIN) {
                    EventBus.getDefault().post(new StraightUpEvent(num));
                    dismiss();
                } else {
                    etValue.setError(getContext().getString(R.string.error_roulette_interval));
                }
            } catch (NumberFormatException e) {
                etValue.setError(getContext().getString(R.string.error_code_incorrect_number));
            }
        } else {
            etValue.setError(getContext().getString(R.string.error_code_empty));
        }

    }

    /**
     * Uses the currently focused view's window token. When nothing has focus, the keyboard is left
     * as it is.
     */
    private void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            final InputMethodManager imm = (InputMethodManager)
            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }
}
