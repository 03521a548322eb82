/*
 * Runs a guessing game over shuffled exam tickets. The user sets how many tickets there are, which
 * number is the target and how many tries are allowed, then taps tickets until the target turns up
 * or the tries run out. checkText validates the three EditTexts on every change: it sets field
 * errors, copies valid fields into memory and preferences through readValues, and enables the
 * generate button only when no field has an error. createTickets builds the numbered, shuffled
 * grid, and checkTicket scores each tap and shows a result dialog that starts a new round.
 */
package com.calsatro.randall.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.adapters.ExamTicketsAdapter;
import com.calsatro.randall.dialogs.DialogRandom;
import com.calsatro.randall.events.DialogClosedEvent;
import com.calsatro.randall.events.KeyboardShowEvent;
import com.calsatro.randall.model.Ticket;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.UserStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ExamsFragment extends PlaceholderFragment implements AdapterView.OnItemClickListener {

    /**
     * Allowed range for the ticket count; the target must lie in 1 to count and the attempts in 1
     * to count minus 1.
     */
    public static final int MIN_TICKETS = 5;
    public static final int MAX_TICKETS = 50;
    private ExamTicketsAdapter mAdapter;
    /**
     * Current settings: read from preferences in onStart and updated by readValues whenever the
     * matching field has no error. mAttempts also counts down as tickets are tried.
     */
    private int mTicketsCount;
    private int mTargetTicket;
    private int mAttempts;
    /**
     * Views cached in onCreateView, used directly by the watchers, readValues and checkText.
     */
    private EditText mEtCount;
    private EditText mEtTarget;
    private EditText mEtAttempt;
    private View mGenButton;

    public static PlaceholderFragment newInstance(int position) {
        return PlaceholderFragment.newInstance(position, new ExamsFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive KeyboardShowEvent until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_exams, container, false);
        mEtCount = (EditText) view.findViewById(R.id.etExamCount);
        mEtTarget = (EditText) view.findViewById(R.id.etExamTicket);
        mEtAttempt = (EditText) view.findViewById(R.id.etExamFails);
        mGenButton = view.findViewById(R.id.btnGenerate);
        mGenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manuallyCreateNewTickets();
            }
        });
        view.findViewById(R.id.ddOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDropdown(R.id.ddOptions, R.id.optionsLayout, false);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fields are filled before the watchers are attached, so restoring saved values runs no
        // watcher; checkAll below validates them before the round is built from them.
        mTicketsCount = PrefHelper.getExamCount(getActivity());
        mEtCount.setText(String.valueOf(mTicketsCount));
        mTargetTicket = PrefHelper.getExamTarget(getActivity());
        mEtTarget.setText(String.valueOf(mTargetTicket));
        mAttempts = PrefHelper.getExamFails(getActivity());
        mEtAttempt.setText(String.valueOf(mAttempts));

        // Added on every start and removed in onStop, so each field keeps exactly one watcher
        // across restarts.
        mEtCount.addTextChangedListener(countTextWatcher);
        mEtTarget.addTextChangedListener(targetTextWatcher);
        mEtAttempt.addTextChangedListener(attemptTextWatcher);

        // A count saved below the saved target or attempts leaves those fields in error, and no
        // round that cannot be won is built.
        checkAll();
        View view = getView();
        if (view != null && enableButton()) {
            createTickets(view);
        }
    }

    private void createTickets(View view) {
        ArrayList<Ticket> tickets = new ArrayList<>();
        // Tickets are numbered 1 to mTicketsCount and all start untried, then shuffled so grid
        // position reveals nothing; a count of 5 might display 3, 1, 5, 2, 4.
        for (int i=0;i<mTicketsCount;i++) {
            Ticket ticket = new Ticket();
            ticket.setNumber(i+1);
            ticket.setStatus(Ticket.Status.UNDEF);
            tickets.add(ticket);
        }
        Collections.shuffle(tickets);

        // A new adapter replaces the previous round's tickets, and lockTickets(false) removes the
        // overlay so taps work again.
        mAdapter = new ExamTicketsAdapter(getActivity(), tickets);
        GridView gvTickets = (GridView) view.findViewById(R.id.tickets);
        gvTickets.setAdapter(mAdapter);
        gvTickets.setOnItemClickListener(this);
        lockTickets(false);
        setAttemptsLeft(view);
    }

    private void setAttemptsLeft(View view) {
        // The attempt count is wrapped in a color markup string and rendered through fromHtml.
        String label = getString(R.string.exam_attempts_left) + " "
                + TextAppUtils.setColor(getResources().getColor(R.color.green), String.valueOf(mAttempts));
        TextView tvLeft = (TextView) view.findViewById(R.id.attemptsLeft);
        tvLeft.setText(TextAppUtils.fromHtml(label));
    }

    private void manuallyCreateNewTickets() {
        // checkAll validates the count first, and its readValues updates mTicketsCount before the
        // target and attempt bounds are computed from it. A new round is built only when all three
        // fields are free of errors; otherwise the current round stays.
        checkAll();
        readValues();
        View v = getView();
        if (enableButton() && v!=null) {
            createTickets(v);
        }
    }

    private void readValues() {
        // A field with an error keeps its previous value in memory and in preferences.
        if (mEtCount.getError()==null) {
            mTicketsCount = Integer.parseInt(mEtCount.getText().toString());
            PrefHelper.setExamCount(getActivity(), mTicketsCount);
        }
        if (mEtTarget.getError()==null) {
            mTargetTicket = Integer.parseInt(mEtTarget.getText().toString());
            PrefHelper.setExamTarget(getActivity(), mTargetTicket);
        }
        if (mEtAttempt.getError()==null) {
            mAttempts = Integer.parseInt(mEtAttempt.getText().toString());
            PrefHelper.setExamFails(getActivity(), mAttempts);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_global, menu);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid position maps straight to the shuffled adapter item.
        checkTicket((Ticket) mAdapter.getItem(position));
    }

    private void checkTicket(Ticket ticket) {
        // Tapping a ticket that was already tried does nothing and costs no attempt.
        if (isTicketUndef(ticket)) { //не попробовали еще
            mAttempts--;//use attempt
            View view = getView();
            if (view!=null) {
                setAttemptsLeft(view);
            }
            // The target is checked before the attempt count, so finding it on the last attempt is
            // a win. Example: target 7 with 2 attempts: tapping 12 leaves 1; then 7 wins, while 3
            // would reach 0 and lose.
            if (ticket.getNumber() == mTargetTicket) {
                ticket.setStatus(Ticket.Status.WIN);
                showResult(R.string.exam_win, R.color.green);
                UserStatistics.collectExamStats(getActivity(), true);
                playSound(getMain().getSoundManager().applause);
            } else {
                ticket.setStatus(Ticket.Status.FAIL);
                // A miss with attempts left only marks the ticket, and the round goes on.
                if (mAttempts==0) {
                    showResult(R.string.exam_lose, R.color.red_pressed);
                    UserStatistics.collectExamStats(getActivity(), false);
                    playSound(getMain().getSoundManager().fail);
                }
            }
            // Redraws the grid so the changed ticket status shows.
            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean isTicketUndef(Ticket ticket) {
        return ticket.getStatus().equals(Ticket.Status.UNDEF);
    }

    private void showResult(int resId, int color) {
        // The shadow overlay blocks further taps until createTickets starts a new round.
        lockTickets(true);
        int messageColor = getResources().getColor(color);
        DialogRandom dialogRandom = new DialogRandom.Builder(getActivity())
                .setColorMessage(getString(resId), Gravity.CENTER, messageColor)
                .setTitle(getString(R.string.exam_result))
                .setButtonLabel(getString(R.string.exam_try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts a new round from the current fields, then posts a
                        // DialogClosedEvent with 0 on the EventBus.
                        manuallyCreateNewTickets();
                        EventBus.getDefault().post(new DialogClosedEvent(DialogClosedEvent.CLOSE));
                    }
                })
                .build();
        dialogRandom.show();
    }

    private void lockTickets(boolean lock) {
        View view = getView();
        if (view!=null) {
            view.findViewById(R.id.shadow).setVisibility(lock ? View.VISIBLE : View.GONE);
        }
    }

    private void checkAll() {
        // The target and attempt bounds use the current mTicketsCount; a count of 20 allows
        // targets 1 to 20 and 1 to 19 attempts.
        checkText(mEtCount.getText().toString(), mEtCount, MIN_TICKETS, MAX_TICKETS);
        checkText(mEtTarget.getText().toString(), mEtTarget, 1, mTicketsCount);
        checkText(mEtAttempt.getText().toString(), mEtAttempt, 1, mTicketsCount-1);
    }

    TextWatcher countTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Editing the count rechecks only this field; target and attempts are checked against
            // the new count on their own edits or in checkAll.
            checkText(editable.toString(), mEtCount,MIN_TICKETS, MAX_TICKETS);
        }
    };

    TextWatcher targetTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkText(editable.toString(), mEtTarget,1, mTicketsCount);
        }
    };

    TextWatcher attemptTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkText(editable.toString(), mEtAttempt,1, mTicketsCount-1);
        }
    };


    private void checkText(String s, EditText editText, int min, int max) {
        String error = null;
        // Empty text is an error; otherwise the number must lie within min and max inclusive, and
        // the message names the bound that failed.
        if (TextUtils.isEmpty(s)) {
            error = getString(R.string.error_code_empty);
        } else {
            int value = Integer.parseInt(s);
            if (value > max) {
                error = String.format(Locale.getDefault(), getString(R.string.error_code_max_value), max);
            } else if (value < min) {
                error = String.format(Locale.getDefault(), getString(R.string.error_code_min_value), min);
            }
        }
        // A null error clears the field's error, which readValues and enableButton treat as valid.
        editText.setError(error);
        // Each valid edit is stored at once, not only when a round is generated.
        readValues();
        mGenButton.setEnabled(enableButton());
    }

    private boolean enableButton() {
        return mEtCount.getError()==null
                && mEtTarget.getError()==null
                && mEtAttempt.getError() == null;
    }

    public void onEvent(KeyboardShowEvent keyboardShowEvent) {
        // The generate button is hidden while the keyboard is showing.
        int visibility = keyboardShowEvent.isKeyboardShow() ? View.GONE : View.VISIBLE;
        mGenButton.setVisibility(visibility);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the onStart registration so the next start doesn't add duplicate watchers.
        mEtCount.removeTextChangedListener(countTextWatcher);
        mEtTarget.removeTextChangedListener(targetTextWatcher);
        mEtAttempt.removeTextChangedListener(attemptTextWatcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
