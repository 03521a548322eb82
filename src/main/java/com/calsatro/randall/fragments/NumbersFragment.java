/*
 * Drives the random-number screen. A min and a max picker plus option controls save each change to
 * PrefHelper, and the generate button runs GenerateNumberTask on the thread pool with the two
 * picker values. Results come back through EventBus handlers: a NumberGeneratedEvent saves the
 * range, shows the numbers and restarts the history loader. When the loader finishes it swaps the
 * cursor into the adapter, selects row 0 and posts a HistoryNumberItemSelectedEvent, which fills
 * the detail text. The fragment registers with EventBus in onCreate and unregisters in onDestroy,
 * and every view-touching handler first checks that getView() is non-null.
 */
package com.calsatro.randall.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.randall.R;
import com.calsatro.randall.RandomApp;
import com.calsatro.randall.adapters.HistoryNumberAdapter;
import com.calsatro.randall.db.NumbersTable;
import com.calsatro.randall.events.AnimationExpandedEvent;
import com.calsatro.randall.events.DisableButtonEvent;
import com.calsatro.randall.events.HistoryNumberItemSelectedEvent;
import com.calsatro.randall.events.KeyboardShowEvent;
import com.calsatro.randall.events.NumberGeneratedEvent;
import com.calsatro.randall.model.Generation;
import com.calsatro.randall.model.NumberGeneration;
import com.calsatro.randall.tasks.GenerateNumberTask;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.UserStatistics;
import com.calsatro.randall.widgets.MinMaxPicker;
import com.calsatro.randall.widgets.TypefaceSwitchCompat;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.lucasr.twowayview.TwoWayView;

@SuppressWarnings("ConstantConditions")
public class NumbersFragment extends PlaceholderFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The same id is used by initLoader and restartLoader, so a restart replaces the one history
     * loader instead of adding another.
     */
    private static final int LOADER_HISTORY_ID = 1;
    public static final int HISTORY_NUMBER_LIMIT = 100;
    /**
     * Maximum of the decimals SeekBar. Progress 0..4 is stored as a decimal count of 1..5, because
     * every read and write adds or subtracts one.
     */
    public static final int NUMBER_MAX_DECIMALS = 4;
    /**
     * Default maximum of the count SeekBar. Progress 0..49 maps to 1..50 numbers through the same
     * +1 offset.
     */
    public static final int NUMBERS_COUNT = 49;

    private MinMaxPicker mPickerMax;
    private MinMaxPicker mPickerMin;
    private HistoryNumberAdapter mAdapter;
    /**
     * Index of the history row that copy reads. It is reset to 0 after each load or generation and
     * set from HistoryNumberItemSelectedEvent when the user picks a row.
     */
    private int mSelectedItemPosition;

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return PlaceholderFragment.newInstance(sectionNumber, new NumbersFragment());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before any view exists, so each onEvent handler must tolerate a
        // null view or null pickers.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_numbers, container, false);

        ((TextView) view.findViewById(R.id.tvResult)).setMovementMethod(new ScrollingMovementMethod());

        mPickerMin = (MinMaxPicker) view.findViewById(R.id.minPicker);
        mPickerMin.setValue(PrefHelper.getNumberMin(getActivity()));
        mPickerMax = (MinMaxPicker) view.findViewById(R.id.maxPicker);
        mPickerMax.setValue(PrefHelper.getNumberMax(getActivity()));

        setupOptions(view);
        setupHistory(view);
        styleResultField(view);

        view.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both picker values are narrowed to int by the cast before they are handed to the
                // task.
                new GenerateNumberTask(getMain())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                (int) mPickerMin.getValue(),
                                (int) mPickerMax.getValue());
            }
        });

        return view;
    }

    private void setupOptions(View view) {
        view.findViewById(R.id.ddOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleExpandMode(R.id.ddOptions);
            }
        });

        setupSeekBar(view);
        setupSwitches(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus delivers this to this fragment's own onEvent(DisableButtonEvent) now that the
        // pickers exist. That sets the generate button's enabled state and the count limit from
        // the restored range.
        EventBus.getDefault().post(new DisableButtonEvent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_copy) {
            String message;
            // Copies only if the cursor can move to the selected row. A history not loaded yet, an
            // empty one, or a position past the end, shows the "not done" message instead.
            if (mAdapter.getCursor() != null && mAdapter.getCursor().moveToPosition(mSelectedItemPosition)) {
                // getNumbersToCopy reads whichever row the cursor is on, so the moveToPosition in
                // the condition above is what selects the copied row.
                copyData(getNumbersToCopy());
                message = getString(R.string.action_copy_done_numbers);
            } else {
                message = getString(R.string.action_copy_not_done);
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private String getNumbersToCopy() {
        return TextAppUtils.convertArrayRepresentation(NumbersTable.createFromCursor(mAdapter.getCursor()));
    }


    private void setupSeekBar(View view) {
        final TypefaceTextView numbersCountLabel = (TypefaceTextView) view.findViewById(R.id.tvNumbersCount);
        SeekBar numbersCount = (SeekBar) view.findViewById(R.id.sbNumbersCount);

        numbersCount.setMax(NUMBERS_COUNT);
        // A saved count of 6 becomes progress 5, and the label below shows 6 again.
        numbersCount.setProgress(PrefHelper.getNumberCount(getActivity()) - 1);

        String label = String.format(Locale.getDefault(), "%s %d",
                getString(R.string.num_numbers_count), numbersCount.getProgress() + 1);
        numbersCountLabel.setText(label);

        numbersCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progress + 1;
                String label = String.format(Locale.getDefault(), "%s %d",
                        getString(R.string.num_numbers_count), value);
                // fromUser is ignored, so a progress change made by code (for example a clamp
                // after setMax in setupSeekBarLimit) is saved as well.
                PrefHelper.setNumberCount(getActivity(), value);
                numbersCountLabel.setText(label);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void setupHistory(View view) {
        // The adapter starts with no cursor and empty column mappings. Rows appear only once
        // onLoadFinished swaps a cursor in.
        mAdapter = new HistoryNumberAdapter(getActivity(), R.layout.item_history_number, null, new String[0],
                new int[0], 0);

        TwoWayView historyList = (TwoWayView) view.findViewById(R.id.historyItems);
        historyList.setChoiceMode(TwoWayView.ChoiceMode.SINGLE);
        historyList.setAdapter(mAdapter);
        view.findViewById(R.id.ddHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleExpandMode(R.id.ddHistory);
            }
        });

        // Called once per view creation. Later refreshes go through restartLoader in
        // onEvent(NumberGeneratedEvent).
        getLoaderManager().initLoader(LOADER_HISTORY_ID, null, this);
    }

    private void setupSwitches(final View view) {
        final TypefaceSwitchCompat decimal = (TypefaceSwitchCompat) view.findViewById(R.id.swDecimal);
        final boolean isDecimal = PrefHelper.isNumberDecimal(getActivity());
        final int decimalCountValue = PrefHelper.getNumberDecimalCount(getActivity());
        final boolean isPremium = RandomApp.isPremium();

        String decimalLabel;
        if (!isPremium) {
            decimalLabel = TextAppUtils.addPremiumLabel(view.getContext(),
                    getString(R.string.num_sw_decimal), R.color.green);
            // Without premium the decimal switch is disabled and unchecked and the saved
            // preference is cleared, so the task and the pickers generate whole numbers; the
            // decimals bar stays disabled too.
            PrefHelper.setNumberDecimal(getActivity(), false);
            redirectToPremiumBuy(view);
        } else {
            // For premium users the label carries the saved decimal count, e.g. a count of 2 gives
            // the switch text plus ": 2".
            decimalLabel = getString(R.string.num_sw_decimal) + ": " + decimalCountValue;
        }

        decimal.setText(TextAppUtils.fromHtml(decimalLabel));
        decimal.setEnabled(isPremium);
        // The state is set before the listener is attached, so restoring it does not write prefs
        // or toggle the decimals bar.
        decimal.setChecked(isPremium && isDecimal);
        decimal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefHelper.setNumberDecimal(getActivity(), isChecked);
                View root = getView();
                if (root != null) {
                    View decimalCount = root.findViewById(R.id.sbDecimals);
                    // This toggles rather than sets the bar. It therefore depends on the bar's
                    // enabled state matching the switch, which the setEnabled call below sets up
                    // with the same isPremium && isDecimal condition.
                    decimalCount.setEnabled(!decimalCount.isEnabled());
                }
                // Decimal mode changes what the pickers accept, so their current values are
                // rechecked.
                checkWhenDecimals();
            }
        });

        // Decimal SeekBar
        final SeekBar decimalCount = (SeekBar) view.findViewById(R.id.sbDecimals);

        decimalCount.setMax(NUMBER_MAX_DECIMALS);
        decimalCount.setEnabled(isPremium && isDecimal);
        // A saved count of 2 becomes progress 1.
        decimalCount.setProgress(decimalCountValue - 1);
        decimalCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefHelper.setNumberDecimalCount(getActivity(), progress + 1);
                String label = String.format(Locale.getDefault(), "%s: %d",
                        getString(R.string.num_sw_decimal), progress + 1);
                // This replaces the premium label with plain text and does not go through
                // fromHtml.
                decimal.setText(label);
                checkWhenDecimals();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        TypefaceSwitchCompat noRepeats = (TypefaceSwitchCompat) view.findViewById(R.id.swNoRepeats);
        noRepeats.setChecked(PrefHelper.isNumberNoRepeats(getActivity()));
        noRepeats.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefHelper.setNumberNoRepeats(getActivity(), isChecked);
                // Turning no-repeats on or off changes how many distinct values can be drawn, so
                // the count SeekBar's maximum is recomputed.
                setupSeekBarLimit();
            }
        });

        TypefaceSwitchCompat sortNumbers = (TypefaceSwitchCompat) view.findViewById(R.id.swSortNumbers);
        sortNumbers.setChecked(PrefHelper.isNumberSort(getActivity()));
        sortNumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefHelper.setNumberSort(getActivity(), isChecked);
            }
        });
    }

    private void checkWhenDecimals() {
        // Feeds each picker its own current value as text. Whatever the picker does on text input
        // then runs again under the new decimal settings.
        mPickerMax.textChanged(String.valueOf(mPickerMax.getValue()));
        mPickerMin.textChanged(String.valueOf(mPickerMin.getValue()));
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The timestamp is null, so NumbersTable.query gets no timestamp argument.
        return new GetHistoryCursorLoader(getActivity(), null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // the Cursor is swapped
        mAdapter.swapCursor(cursor);

        View view = getView();

        if (view != null) {
            // Row 0 is selected on every load, which discards any earlier selection once a new
            // generation reloads the history.
            mSelectedItemPosition = 0;
            ((TwoWayView) view.findViewById(R.id.historyItems)).setItemChecked(mSelectedItemPosition, true);
            // False on an empty history. ddHistory then keeps its layout visibility and no detail
            // event is posted.
            if (mAdapter.getCursor().moveToPosition(0)) {
                view.findViewById(R.id.ddHistory).setVisibility(View.VISIBLE);
                // post event with newest record
                NumberGeneration item = NumbersTable.createFromCursor(mAdapter.getCursor());
                // Goes through onEvent(HistoryNumberItemSelectedEvent), which checks row 0 and
                // fills tvDetailedInfo.
                EventBus.getDefault().post(new HistoryNumberItemSelectedEvent(0, item));
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }


    // EVENT SUBSCRIBERS

    public void onEvent(AnimationExpandedEvent event) {
        View view = getView();
        if (event.isNeedScroll() && view != null) {
            ScrollView scrollContainer = (ScrollView) view.findViewById(R.id.scrollContainer);
            // Scrolling to the container's own height moves toward the bottom, so the section that
            // just expanded comes into view.
            scrollContainer.smoothScrollTo(0, scrollContainer.getHeight());
        }
    }

    public void onEvent(NumberGeneratedEvent event) {
        final View view = getView();
        if (view != null) {
            NumberGeneration item = event.getGeneration();

            // rebind cursor
            getLoaderManager().restartLoader(LOADER_HISTORY_ID, null, this);

            // The range is saved only after a generation comes back, not while the pickers are
            // edited.
            recordConfigToPrefs();
            displayResult(view, item);
            mSelectedItemPosition = 0;
            ((TwoWayView) view.findViewById(R.id.historyItems)).smoothScrollToPosition(mSelectedItemPosition);

            UserStatistics.collectNumStats(getActivity(), item.getNumbers());
            playSound(getMain().getSoundManager().click);
        }
    }

    private void recordConfigToPrefs() {
        PrefHelper.setNumberMax(getActivity(), (int) mPickerMax.getValue());
        PrefHelper.setNumberMin(getActivity(), (int) mPickerMin.getValue());
    }

    private void displayResult(final View view, NumberGeneration item) {
        // remove brackets
        String result = TextAppUtils.convertArrayRepresentation(item);
        // Drops the first and last characters of the array text. The string must be at least two
        // characters long or substring throws.
        result = result.substring(1, result.length() - 1);

        ((TextView) view.findViewById(R.id.tvResult)).setText(result);
        // tvResult scrolls with ScrollingMovementMethod, so a new result is shown from its start.
        view.findViewById(R.id.tvResult).scrollTo(0, 0);
    }

    public void onEvent(HistoryNumberItemSelectedEvent event) {
        final View view = getView();
        if (view != null) {
            Generation item = event.getGeneration();
            mSelectedItemPosition = event.getPosition();
            ((TwoWayView) view.findViewById(R.id.historyItems)).setItemChecked(mSelectedItemPosition, true);
            final String result = TextAppUtils.getDetailedInfo(getActivity(), item);
            ((TextView) view.findViewById(R.id.tvDetailedInfo)).setText(TextAppUtils.fromHtml(result));
        }
    }

    public void onEvent(DisableButtonEvent event) {
        if ((mPickerMax != null) && (mPickerMin != null)) {
            // The generate button is enabled only when neither picker reports an error.
            boolean isEnabled = mPickerMax.getError() == null && mPickerMin.getError() == null;

            View view = getView();
            if (view != null) {
                view.findViewById(R.id.btnGenerate).setEnabled(isEnabled);
            }

            setupSeekBarLimit();

            if (isEnabled) {
                // Errors are cleared only when both pickers are valid, so one picker's error is
                // never cleared while the other's remains.
                mPickerMax.removeErrors();
                mPickerMin.removeErrors();
            }
        }
    }

    private void setupSeekBarLimit() {
        final View view = getView();
        if (view != null) {
            int max = (int) mPickerMax.getValue();
            int min = (int) mPickerMin.getValue();
            boolean isNoRepeats = PrefHelper.isNumberNoRepeats(getActivity());
            boolean isDecimals = PrefHelper.isNumberDecimal(getActivity());

            SeekBar numbersCount = (SeekBar) view.findViewById(R.id.sbNumbersCount);
            SeekBar decimalCount = (SeekBar) view.findViewById(R.id.sbDecimals);

            if (isNoRepeats) {
                // Example with no-repeats on and no decimals: min 1 and max 10 give 9, which is
                // within 49. The SeekBar maximum becomes 9, allowing 1..10 numbers, one per
                // integer in the range.
                int difference = max - min;

                if (isDecimals) {
                    // The count is scaled by 10 to the decimal count (progress + 1). In the
                    // example above, one decimal gives 90, which is over 49, so the full maximum
                    // applies.
                    difference = (int) (difference * Math.pow(10, decimalCount.getProgress() + 1));
                }

                // The limit is applied only when it is NUMBERS_COUNT or less. Otherwise, or when
                // repeats are allowed, the full range up to NUMBERS_COUNT is restored.
                if (difference <= NUMBERS_COUNT) {
                    // If the current progress is above the new maximum, the SeekBar clamps it.
                    numbersCount.setMax(difference);
                    return;
                }
            }
            numbersCount.setMax(NUMBERS_COUNT);
        }
    }

    public void onEvent(KeyboardShowEvent event) {
        int visibility = event.isKeyboardShow() ? View.GONE : View.VISIBLE;
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.btnGenerate).setVisibility(visibility);
        }
    }

    public boolean canChangeValue(int limitType, long value) {
        if ((mPickerMin == null) || (mPickerMax == null)) {
            // Before onCreateView builds the pickers, every value is accepted.
            return true;
        }

        // MIN_LIMIT is the minimum picker and must stay strictly below max. MAX_LIMIT is the
        // maximum and must stay strictly above min. Any other limit type is refused. If the
        // pickers are not built yet, any value is accepted.
        if (limitType == MinMaxPicker.MIN_LIMIT)
            return value < mPickerMax.getValue();
        else if (limitType == MinMaxPicker.MAX_LIMIT)
            return value > mPickerMin.getValue();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    //==============================================================================================
    //  History Loader
    //==============================================================================================

    private static class GetHistoryCursorLoader extends CursorLoader {
        /**
         * Passed unchanged to NumbersTable.query on each background load.
         */
        private String mTimestamp;

        GetHistoryCursorLoader(Context context, String timestamp) {
            super(context);
            mTimestamp = timestamp;
        }

        /**
         * This is where the bulk of our work is done.  This function
         * is called in a background thread and should generate a
         * new set of data to be published by the loader.
         */
        @Override
        public Cursor loadInBackground() {
            return NumbersTable.query(mTimestamp);
        }

    }
}
