/*
 * A number field with step-down and step-up buttons that keeps its current whole number in value.
 * Every text change, typed or made by the buttons or setValue, passes through textChanged, which
 * checks the text, copies it into value when it parses, shows an error on the field and posts a
 * DisableButtonEvent. The allowed range is ±1000000000, divided by 10 to the power of the decimal
 * count when decimal numbers are on, and limitType, read from XML, goes with the value to
 * NumbersFragment.canChangeValue.
 */
package com.calsatro.randall.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.events.DisableButtonEvent;
import com.calsatro.randall.fragments.NumbersFragment;
import com.calsatro.randall.utils.PrefHelper;

import de.greenrobot.event.EventBus;

public class MinMaxPicker extends LinearLayout implements View.OnClickListener, TextWatcher {

    private static final int DEF_VALUE = 0;

    public static final int MIN_GENERATED_VALUE = -1000000000;
    public static final int MAX_GENERATED_VALUE = 1000000000;

    /**
     * Values for limitType; a layout without the limitType attribute gets MIN_LIMIT, and the
     * one-argument constructor leaves the field at 0, which is also MIN_LIMIT.
     */
    public static final int MIN_LIMIT = 0;
    public static final int MAX_LIMIT = 1;

    Typeface typeface;
    EditText editText;
    /**
     * Last number taken from the text; it can hold a number outside the allowed range while the
     * field shows an error.
     */
    long value;
    int limitType;

    public MinMaxPicker(Context context) {
        super(context);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        init(DEF_VALUE);
    }

    public MinMaxPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MinMaxPicker, 0, 0);
        value = a.getInt(R.styleable.MinMaxPicker_initialValue, DEF_VALUE);
        limitType = a.getInt(R.styleable.MinMaxPicker_limitType, MIN_LIMIT);
        a.recycle();

        init(value);
    }

    public MinMaxPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Verdana.ttf");
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MinMaxPicker, defStyleAttr, 0);
        value = a.getInt(R.styleable.MinMaxPicker_initialValue, DEF_VALUE);
        limitType = a.getInt(R.styleable.MinMaxPicker_limitType, MIN_LIMIT);
        a.recycle();

        init(value);
    }

    /**
     * typeface must be set first, as every constructor does. The listener is added before setText,
     * so the initial text already runs through textChanged, which sets value and posts a
     * DisableButtonEvent.
     */
    private void init(long initValue) {
        View view = inflate(getContext(), R.layout.widget_min_max_picker, this);
        editText = (EditText) view.findViewById(R.id.etThresholdValue);
        editText.setTypeface(typeface);
        editText.addTextChangedListener(this);
        editText.setText(String.valueOf(initValue));
        view.findViewById(R.id.btnPrevValue).setOnClickListener(this);
        view.findViewById(R.id.btnNextValue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrevValue:
                changeValue(false);
                break;
            case R.id.btnNextValue:
                changeValue(true);
                break;
        }
    }

    /**
     * Steps by one unless value is already at the int bound. setText then re-enters textChanged,
     * which re-checks the new number and may mark it as out of range.
     */
    private void changeValue(boolean add) {
        if (add) {
            if (value < Integer.MAX_VALUE) {
                value = value + 1;
                editText.setText(String.valueOf(value));
            }
        } else {
            if (value > Integer.MIN_VALUE) {
                value = value - 1;
                editText.setText(String.valueOf(value));
            }
        }
    }

    public long getValue() {
        return value;
    }

    /**
     * As with typed text, the new text is validated through textChanged.
     */
    public void setValue(int val) {
        this.value = val;
        editText.setText(String.valueOf(val));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // NOP
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // NOP
    }

    @Override
    public void afterTextChanged(Editable s) {
        textChanged(s.toString());
    }

    public void textChanged(String text) {
        ErrorCode error = null;

        // divisor is 10^digits, e.g. 3 decimal digits give 1000; it scales the allowed integer
        // range down.
        boolean isDecimal = PrefHelper.isNumberDecimal(getContext());
        int digits = PrefHelper.getNumberDecimalCount(getContext());
        int divisor = 1;
        if (isDecimal) {
            divisor = (int) Math.pow(10, digits);
        }

        try {
            error = checkError(text, divisor);
        } catch (NumberFormatException e) {
            error = ErrorCode.ERROR_INCORRECT_NUMBER;
            Log.e(getClass().getName(), e.getMessage());
        }

        // On error, value still follows the text whenever checkError got as far as parsing it,
        // which covers range and limit errors. Empty text, a lone minus, text that failed to parse
        // and texts of 18 or more characters leave value as it was, so the parse below cannot
        // throw.
        if (error != null) {
            if (!(error.equals(ErrorCode.ERROR_EMPTY_FIELD) ||
                    error.equals(ErrorCode.ERROR_INCORRECT_NUMBER) || isBiggerThanLong(text))) {
                value = Long.parseLong(text);
            }
            if (error.equals(ErrorCode.ERROR_MIN_GEN)) {
                // The message takes the scaled bound as its number: with 3 decimal digits it shows
                // -1000000.
                editText.setError(String.format(getError(error), MIN_GENERATED_VALUE / divisor));
            } else if (error.equals(ErrorCode.ERROR_MAX_GEN)) {
                editText.setError(String.format(getError(error), MAX_GENERATED_VALUE / divisor));
            } else {
                editText.setError(getError(error));
            }
        } else {
            removeErrors();
            value = Long.parseLong(text);
        }

        // Posted for every change, valid or not.
        EventBus.getDefault().post(new DisableButtonEvent());
    }

    /**
     * Checks run in order and the first match wins: empty, a lone minus, length, then the parsed
     * number against the range and the fragment's limits. Text that is not a number throws
     * NumberFormatException back to textChanged.
     */
    private ErrorCode checkError(String text, int divisor) throws NumberFormatException {
        if (TextUtils.isEmpty(text)) {
            return ErrorCode.ERROR_EMPTY_FIELD;
        }

        if ("-".equals(text)) {
            return ErrorCode.ERROR_INCORRECT_NUMBER;
        }

        String maxLong = String.valueOf(Long.MAX_VALUE);

        // Long.MAX_VALUE has 19 digits, so any text of 18 or more characters is turned away before
        // parsing, which keeps Long.parseLong from overflowing; "-12345678901234567" has 18
        // characters and gives ERROR_MIN_GEN.
        if (text.length() >= maxLong.length() - 1) {
            if (text.startsWith("-")) {
                return ErrorCode.ERROR_MIN_GEN;
            } else {
                return ErrorCode.ERROR_MAX_GEN;
            }
        }

        Long val = Long.parseLong(text);
        // Bounds use integer division: with divisor 100, numbers from -10000000 to 10000000 pass.
        if (val > MAX_GENERATED_VALUE / divisor) {
            return ErrorCode.ERROR_MAX_GEN;
        } else if (val < MIN_GENERATED_VALUE / divisor) {
            return ErrorCode.ERROR_MIN_GEN;
        } else if (!checkLimits(val)) {
            return ErrorCode.ERROR_INCORRECT_LIMITS;
        } else {
            return null;
        }
    }

    /**
     * Same 18-character threshold as the length check in checkError.
     */
    private boolean isBiggerThanLong(String text) {
        return text.length() >= String.valueOf(Long.MAX_VALUE).length() - 1;
    }

    public void removeErrors() {
        editText.setError(null);
    }

    public CharSequence getError() {
        return editText.getError();
    }

    /**
     * The context must be a MainActivity, or the cast throws. Outside NumbersFragment every number
     * passes.
     */
    private boolean checkLimits(Long val) {
        Fragment fragment = ((MainActivity) getContext()).getCurrentFragment();
        if (fragment instanceof NumbersFragment) {
            return ((NumbersFragment) fragment).canChangeValue(limitType, val);
        } else {
            return true;
        }
    }

    private String getError(ErrorCode code) {
        return getResources().getString(code.getDescription());
    }

    /**
     * Each code holds a string resource id for its message; ERROR_INCORRECT_LIMITS shares its text
     * with ERROR_INCORRECT_NUMBER. The strings for ERROR_MIN_GEN and ERROR_MAX_GEN are used as
     * format strings with the bound as argument.
     */
    public enum ErrorCode {
        ERROR_EMPTY_FIELD(R.string.error_code_empty),
        ERROR_INCORRECT_NUMBER(R.string.error_code_incorrect_number),
        ERROR_MIN_GEN(R.string.error_code_min_value),
        ERROR_MAX_GEN(R.string.error_code_max_value),
        ERROR_INCORRECT_LIMITS(R.string.error_code_incorrect_number);

        int description;

        ErrorCode(int desc) {
            this.description = desc;
        }

        public int getDescription() {
            return description;
        }
    }
}
