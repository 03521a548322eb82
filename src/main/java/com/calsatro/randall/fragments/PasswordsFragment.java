/*
 * Screen for password options, generation and history. Every control saves its value to PrefHelper
 * as it changes. The generate button starts GeneratePasswordTask, and its result returns as a
 * PasswordGeneratedEvent: the fragment then shows the password, reloads the history, records
 * statistics and plays a click. History rows come from PasswordsTable through a CursorLoader.
 * After each load, the newest row is selected and posted as a HistoryPasswordItemSelectedEvent,
 * which this fragment also handles to show the details. The copy action copies the row in
 * mSelectedItemPosition. The fragment stays registered on the EventBus from onCreate to onDestroy,
 * so each handler first checks that a view exists.
 */
package com.calsatro.randall.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.randall.R;
import com.calsatro.randall.adapters.HistoryPasswordsAdapter;
import com.calsatro.randall.adapters.SpecCharsAdapter;
import com.calsatro.randall.db.PasswordsTable;
import com.calsatro.randall.events.AnimationExpandedEvent;
import com.calsatro.randall.events.HistoryPasswordItemSelectedEvent;
import com.calsatro.randall.events.KeyboardShowEvent;
import com.calsatro.randall.events.PasswordGeneratedEvent;
import com.calsatro.randall.model.PasswordGeneration;
import com.calsatro.randall.tasks.GeneratePasswordTask;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.UserStatistics;
import com.calsatro.randall.widgets.TypefaceEditText;
import com.calsatro.randall.widgets.TypefaceSwitchCompat;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.lucasr.twowayview.TwoWayView;

/**
 * Implements the loader callbacks itself, so getLoaderManager feeds the history grid through
 * onCreateLoader and onLoadFinished.
 */
@SuppressWarnings("ConstantConditions")
public class PasswordsFragment extends PlaceholderFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * A loader id only has to be unique within this fragment's LoaderManager.
     */
    private static final int LOADER_HISTORY_ID = 2;
    /**
     * Length SeekBar: progress 0..PASS_MAX_LENGTH - PASS_MIN_LENGTH maps to 4..32 characters.
     */
    public static final int PASS_MIN_LENGTH = 4;
    public static final int PASS_MAX_LENGTH = 32;

    /**
     * A cursor adapter that has no cursor until the first load finishes.
     */
    private HistoryPasswordsAdapter mAdapter;
    /**
     * Row of the history item being shown and copied; the newest record is row 0.
     */
    private int mSelectedItemPosition;

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return PlaceholderFragment.newInstance(sectionNumber, new PasswordsFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unregistered only in onDestroy, so events can arrive after the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_passwords, container, false);

        view.findViewById(R.id.ddOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleExpandMode(R.id.ddOptions);
            }
        });
        // Each setup step restores its control from PrefHelper before attaching a listener, so
        // restoring writes nothing back.
        setupSeekBar(view);
        setupSwitches(view);
        setupUserSet(view);
        setupHistory(view);
        styleResultField(view);

        view.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task runs on the thread pool; its result arrives through
                // onEvent(PasswordGeneratedEvent).
                new GeneratePasswordTask(getMain())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        return view;
    }

    private void setupSeekBar(View view) {
        final TextView lengthLabel = (TextView) view.findViewById(R.id.tvPassLength);
        SeekBar length = (SeekBar) view.findViewById(R.id.sbPassLength);

        // 32 - 4 gives a max of 28, so progress runs from 0 to 28.
        length.setMax(PASS_MAX_LENGTH - PASS_MIN_LENGTH);
        // A stored length of 12 gives progress 8. SeekBar clamps progress to 0..max, so the label
        // on the next line shows the clamped length.
        length.setProgress(PrefHelper.getPassLength(getActivity()) - PASS_MIN_LENGTH);
        lengthLabel.setText(String.format(Locale.getDefault(), "%s %d",
                getString(R.string.pass_length), length.getProgress() + PASS_MIN_LENGTH));

        length.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 8 gives a length of 12.
                int value = progress + PASS_MIN_LENGTH;
                // fromUser is ignored, so programmatic changes are saved too.
                PrefHelper.setPassLength(getActivity(), value);
                lengthLabel.setText(String.format(Locale.getDefault(), "%s %d",
                        getString(R.string.pass_length), value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void setupSwitches(final View view) {
        final TypefaceSwitchCompat digits = (TypefaceSwitchCompat) view.findViewById(R.id.swPassDigits);
        final TypefaceSwitchCompat specChars = (TypefaceSwitchCompat) view.findViewById(R.id.swPassSpecChars);
        final TypefaceSwitchCompat onlyDigits = (TypefaceSwitchCompat) view.findViewById(R.id.swPassOnlyDigits);
        final TypefaceSwitchCompat onlyHex = (TypefaceSwitchCompat) view.findViewById(R.id.swPassOnlyHex);
        final TypefaceSwitchCompat userSet = (TypefaceSwitchCompat) view.findViewById(R.id.swPassUserSet);
        TypefaceSwitchCompat noRepeats = (TypefaceSwitchCompat) view.findViewById(R.id.swPassNoRepeats);

        ((GridView) view.findViewById(R.id.gvSpecChars)).setAdapter(new SpecCharsAdapter(getActivity()));

        // Checked before the listener exists, so restoring fires no saves.
        digits.setChecked(PrefHelper.isPassUseDigits(getActivity()));
        specChars.setChecked(PrefHelper.isPassUseSpecChars(getActivity()));
        onlyDigits.setChecked(PrefHelper.isPassOnlyDigits(getActivity()));
        onlyHex.setChecked(PrefHelper.isPassOnlyHex(getActivity()));
        userSet.setChecked(PrefHelper.isPassUseUserSet(getActivity()));
        noRepeats.setChecked(PrefHelper.isPassNoRepeats(getActivity()));
        // The edit box is usable only while the user's set is the alphabet.
        view.findViewById(R.id.etPassUserSet).setEnabled(userSet.isChecked());

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only digits, only hex and the user's set each replace the whole alphabet, so
                // turning one on turns the other two off.
                if (isChecked && (buttonView == onlyDigits || buttonView == onlyHex || buttonView == userSet)) {
                    for (CompoundButton other : new CompoundButton[]{onlyDigits, onlyHex, userSet}) {
                        if (other != buttonView) {
                            // This call re-enters the same listener for the other switch, which
                            // saves false for it and runs checkUserSet again.
                            other.setChecked(false);
                        }
                    }
                }
                switch (buttonView.getId()) {
                    case R.id.swPassDigits:
                        PrefHelper.setPassUseDigits(getActivity(), isChecked);
                        break;
                    case R.id.swPassSpecChars:
                        PrefHelper.setPassUseSpecChars(getActivity(), isChecked);
                        break;
                    case R.id.swPassOnlyDigits:
                        PrefHelper.setPassOnlyDigits(getActivity(), isChecked);
                        break;
                    case R.id.swPassOnlyHex:
                        PrefHelper.setPassOnlyHex(getActivity(), isChecked);
                        break;
                    case R.id.swPassUserSet:
                        PrefHelper.setPassUseUserSet(getActivity(), isChecked);
                        view.findViewById(R.id.etPassUserSet).setEnabled(isChecked);
                        break;
                    case R.id.swPassNoRepeats:
                        PrefHelper.setPassNoRepeats(getActivity(), isChecked);
                        break;
                }
                // Runs after every toggle, because the user-set switch decides whether the set's
                // error blocks generation.
                checkUserSet(view);
            }
        };
        digits.setOnCheckedChangeListener(listener);
        specChars.setOnCheckedChangeListener(listener);
        onlyDigits.setOnCheckedChangeListener(listener);
        onlyHex.setOnCheckedChangeListener(listener);
        userSet.setOnCheckedChangeListener(listener);
        noRepeats.setOnCheckedChangeListener(listener);
    }

    private void setupUserSet(final View view) {
        TypefaceEditText set = (TypefaceEditText) view.findViewById(R.id.etPassUserSet);
        // Filled in before the watcher is added, so restoring saves nothing.
        set.setText(PrefHelper.getPassUserSet(getActivity()));
        set.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is saved at once, so the next generation uses the current text.
                PrefHelper.setPassUserSet(getActivity(), s.toString());
                checkUserSet(view);
            }
        });
        checkUserSet(view);
    }

    /**
     * Shows the user set's error and keeps the generate button off while the set is in use and
     * wrong.
     */
    private void checkUserSet(View view) {
        TypefaceEditText set = (TypefaceEditText) view.findViewById(R.id.etPassUserSet);
        // The error is always computed but only shown and enforced while the user set is on. For
        // example, with the switch off the button stays enabled whatever the box holds.
        String error = TextAppUtils.uniqueSetError(getActivity(), set.getText().toString());
        boolean isUserSet = PrefHelper.isPassUseUserSet(getActivity());
        set.setError(isUserSet ? error : null);
        view.findViewById(R.id.btnGenerate).setEnabled(!isUserSet || error == null);
    }

    private void setupHistory(View view) {
        mAdapter = new HistoryPasswordsAdapter(getActivity(), R.layout.item_history_password, null,
                new String[0], new int[0], 0);

        TwoWayView historyList = (TwoWayView) view.findViewById(R.id.historyItems);
        // Single choice, so setItemChecked marks one history row at a time.
        historyList.setChoiceMode(TwoWayView.ChoiceMode.SINGLE);
        historyList.setAdapter(mAdapter);
        view.findViewById(R.id.ddHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleExpandMode(R.id.ddHistory);
            }
        });

        // initLoader reuses a loader that survived recreation and calls onCreateLoader only if
        // none exists yet.
        getLoaderManager().initLoader(LOADER_HISTORY_ID, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_copy) {
            String message;
            // The cursor is null before the first load, and moveToPosition fails when the row is
            // past the end, as in an empty history.
            if (mAdapter.getCursor() != null && mAdapter.getCursor().moveToPosition(mSelectedItemPosition)) {
                copyData(PasswordsTable.createFromCursor(mAdapter.getCursor()).getPassword());
                message = getString(R.string.pass_copy_done);
            } else {
                message = getString(R.string.action_copy_not_done);
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new GetHistoryCursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);

        View view = getView();
        if (view != null) {
            // Each load resets the selection to row 0, the newest record.
            mSelectedItemPosition = 0;
            ((TwoWayView) view.findViewById(R.id.historyItems)).setItemChecked(mSelectedItemPosition, true);
            // For an empty history, the header stays as it was and nothing is posted.
            if (mAdapter.getCursor().moveToPosition(0)) {
                view.findViewById(R.id.ddHistory).setVisibility(View.VISIBLE);
                PasswordGeneration item = PasswordsTable.createFromCursor(mAdapter.getCursor());
                // Going through the bus makes onEvent(HistoryPasswordItemSelectedEvent) fill in
                // the details, just as a selection event would.
                EventBus.getDefault().post(new HistoryPasswordItemSelectedEvent(0, item));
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
            // Passing the container's height as y scrolls as far down as ScrollView allows, since
            // it clamps to its largest offset.
            scrollContainer.smoothScrollTo(0, scrollContainer.getHeight());
        }
    }

    public void onEvent(PasswordGeneratedEvent event) {
        View view = getView();
        if (view != null) {
            String password = event.getGeneration().getPassword();

            // Reloading puts the new record at row 0; the load then reselects that row and shows
            // its details.
            getLoaderManager().restartLoader(LOADER_HISTORY_ID, null, this);

            ((TextView) view.findViewById(R.id.tvResult)).setText(password);
            // The newest row is the one just generated, so it becomes the row that copy uses.
            mSelectedItemPosition = 0;
            ((TwoWayView) view.findViewById(R.id.historyItems)).smoothScrollToPosition(mSelectedItemPosition);

            UserStatistics.collectPassStats(getActivity(), password);
            // click is the SoundManager's sound for this action; playSound comes from
            // PlaceholderFragment.
            playSound(getMain().getSoundManager().click);
        }
    }

    public void onEvent(HistoryPasswordItemSelectedEvent event) {
        View view = getView();
        if (view != null) {
            // The event's position becomes the row used by the copy action.
            mSelectedItemPosition = event.getPosition();
            ((TwoWayView) view.findViewById(R.id.historyItems)).setItemChecked(mSelectedItemPosition, true);
            String result = TextAppUtils.getDetailedInfo(getActivity(), event.getGeneration());
            ((TextView) view.findViewById(R.id.tvDetailedInfo)).setText(TextAppUtils.fromHtml(result));
        }
    }

    public void onEvent(KeyboardShowEvent event) {
        View view = getView();
        if (view != null) {
            // The generate button is hidden while the keyboard is shown and returns when it
            // closes.
            view.findViewById(R.id.btnGenerate).setVisibility(event.isKeyboardShow() ? View.GONE : View.VISIBLE);
        }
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
        GetHistoryCursorLoader(Context context) {
            super(context);
        }

        @Override
        public Cursor loadInBackground() {
            // PasswordsTable.query(null) runs on the loader's background thread, away from the UI
            // thread.
            return PasswordsTable.query(null);
        }
    }
}
