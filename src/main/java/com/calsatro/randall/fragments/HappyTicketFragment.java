/*
 * Generates random ticket numbers of an even length and colors each one green when RandomUtils
 * judges it happy, red otherwise. A seek bar picks the length in steps of two from 6 to 14; each
 * change saves it to preferences, resets the running statistics and generates a ticket at once.
 * Every generated ticket updates the on-screen counter and the collected statistics in
 * UserStatistics, plays a click sound and vibrates when happy. The reset menu item clears the
 * counter and generates again.
 */
package com.calsatro.randall.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.RandomUtils;
import com.calsatro.randall.utils.UserStatistics;

import java.util.Locale;

public class HappyTicketFragment extends PlaceholderFragment {

    public static final int MAX_HAPPY_TICKET_LENGTH = 14;
    public static final int MIN_HAPPY_TICKET_LENGTH = 6;
    private int mTicketSize;

    public static PlaceholderFragment newInstance(int position) {
        return PlaceholderFragment.newInstance(position, new HappyTicketFragment());
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_ticket, container, false);
        // The length is restored before setupTicketLength, which positions the seek bar from it.
        mTicketSize = PrefHelper.getTicketSize(getActivity());
        setupTicketLength(view);
        styleResultField(view);
        view.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultText();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view!=null) {
            // start=true only redraws the stats text without counting a ticket.
            setStats(view, true, false);
        }
    }

    private void setResultText() {
        String ticketNumber = RandomUtils.generateHappyTicket(mTicketSize);
        boolean isHappy = RandomUtils.isHappy(ticketNumber);
        View view = getView();
        if (view!=null) {
            TextView tvResult = (TextView) view.findViewById(R.id.tvResult);
            int color = isHappy ? getResources().getColor(R.color.green) : getResources().getColor(R.color.red);
            tvResult.setTextColor(color);
            tvResult.setText(ticketNumber);
            TextView tvTicketLength = (TextView) view.findViewById(R.id.tvTicketLength);
            tvTicketLength.setText(String.format(Locale.getDefault(), "%s: %d",
                    getString(R.string.tickets_num_length),
                    ticketNumber.length()));
            // Counts this ticket in the on-screen stats; collectTicketsStats below records it even
            // when there is no view.
            setStats(view, false, isHappy);
        }
        UserStatistics.collectTicketsStats(getActivity(), isHappy);
        playSound(getMain().getSoundManager().click);
        if (isHappy) {
            vibrate(500);
        }
    }

    private void setStats(View view, boolean start, boolean isHappy) {
        if (!start) {
            // Only generated tickets are counted; the start call just refreshes the text.
            UserStatistics.ticketsAdd(isHappy);
        }
        TextView tvStats = (TextView) view.findViewById(R.id.tvTicketStats);
        tvStats.setText(UserStatistics.showTicketStats());
    }

    private void setupTicketLength(View view) {
        SeekBar sbTicketSize = (SeekBar) view.findViewById(R.id.sbTicketSize);
        // Progress is set before the listener is attached, so restoring it neither resets stats
        // nor generates a ticket.
        sbTicketSize.setProgress(convertValueToProgress(mTicketSize));
        // The max works out to 4, giving lengths 6, 8, 10, 12 and 14.
        sbTicketSize.setMax(convertValueToProgress(MAX_HAPPY_TICKET_LENGTH));
        sbTicketSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTicketSize = convertProgressToValue(progress);
                // Results from a different length are cleared so the counter covers one length
                // only, before that length's first ticket.
                UserStatistics.resetTickets();
                PrefHelper.setTicketSize(getActivity(), mTicketSize);
                setResultText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(
            Menu menu,
            MenuInflater inflater
    ) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_reset, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==R.id.action_reset) {
            // The counter is cleared first, so the ticket generated next becomes the first one
            // counted.
            UserStatistics.resetTickets();
            setResultText();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public int convertValueToProgress(int val) {
        // Integer division: length 10 gives 2, and an odd length such as 7 rounds down to 0.
        return (val-MIN_HAPPY_TICKET_LENGTH)/2;
    }

    public int convertProgressToValue(int progress) {
        // Inverse of convertValueToProgress: progress 3 gives 3*2+6 = 12.
        return progress*2+MIN_HAPPY_TICKET_LENGTH;
    }

}
