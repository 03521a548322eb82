/*
 * Shows exam tickets as a striped list of numbers whose text colour reflects each Ticket's status.
 * Undecided tickets hide their number behind a question mark in a random light colour. Won or
 * failed tickets reveal the number in their status colour.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.model.Ticket;
import com.calsatro.randall.utils.RandomUtils;
import com.calsatro.randall.widgets.TypefaceTextView;

import java.util.ArrayList;

public class ExamTicketsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Ticket> mTickets;

    public ExamTicketsAdapter(Context context, ArrayList<Ticket> tickets) {
        mTickets = tickets;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTickets.size();
    }

    @Override
    public Object getItem(int position) {
        return mTickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_ticket, null);

            holder = new ViewHolder();
            holder.number = (TypefaceTextView) convertView.findViewById(R.id.tvTicketNumber);
            convertView.setTag(holder);
        }

        // Stripes rows by parity: position 0 gets semi_black_light, position 1 semi_black_dark,
        // and so on. The background is set on every bind because a recycled view keeps its old
        // one.
        int bgColor = (position % 2 == 0) ? R.color.semi_black_light : R.color.semi_black_dark;
        convertView.setBackgroundResource(bgColor);

        holder = (ViewHolder) convertView.getTag();
        Ticket ticket = mTickets.get(position);
        Ticket.Status status = ticket.getStatus();

        // The status supplies a colour resource id, which is resolved here to a colour value. The
        // UNDEF case below overrides it.
        int color = mContext.getResources().getColor(status.getColor());
        holder.number.setTextColor(color);

        switch (status) {
            case UNDEF:
                // A fresh random colour is drawn on every bind, so an undecided ticket can change
                // colour whenever the list redraws.
                holder.number.setTextColor(RandomUtils.getRandomColorLight());
                holder.number.setText("?");
                break;
            case WIN:
            case FAIL:
                holder.number.setText(String.valueOf(ticket.getNumber()));
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TypefaceTextView number;
    }
}
