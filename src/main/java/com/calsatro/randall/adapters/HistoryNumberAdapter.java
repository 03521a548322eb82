/*
 * Lists saved number generations from a database cursor, showing each one's timestamp as a short
 * date and how many numbers it holds. Tapping a row posts a HistoryNumberItemSelectedEvent on the
 * default EventBus with the row position and the generation read from that row. getView binds rows
 * by hand instead of through SimpleCursorAdapter's column mapping.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.db.NumbersTable;
import com.calsatro.randall.events.HistoryNumberItemSelectedEvent;
import com.calsatro.randall.model.NumberGeneration;
import com.calsatro.randall.utils.DateHelper;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Locale;

public class HistoryNumberAdapter extends SimpleCursorAdapter {

    class ViewHolder {
        TypefaceTextView tvTimestamp;
        TypefaceTextView tvNumbersCount;
        LinearLayout element;
    }

    public HistoryNumberAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Cursor cursor = getCursor();

        // NumbersTable.createFromCursor reads whatever row the cursor points at, so the move must
        // succeed first. If it fails, nothing is bound.
        if (cursor.moveToPosition(position)) {
            Context context = parent.getContext();
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history_number, null);

                holder = new ViewHolder();
                holder.tvNumbersCount = (TypefaceTextView) convertView.findViewById(R.id.tvHistoryItemCount);
                holder.tvTimestamp = (TypefaceTextView) convertView.findViewById(R.id.tvHistoryItemTime);
                holder.element = (LinearLayout) convertView.findViewById(R.id.historyElement);
                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();
            // Built once per bind and captured by the listener below, so a tap reports the
            // generation as it was read here without touching the cursor again.
            final NumberGeneration generation = NumbersTable.createFromCursor(getCursor());

            // Set on every bind so a recycled row reports its current position and generation, not
            // those of an earlier row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoryNumberItemSelectedEvent event =
                            new HistoryNumberItemSelectedEvent(position, generation);
                    EventBus.getDefault().post(event);
                }
            });

            String numbersLabel = context.getString(R.string.num_history_item_elem_number);


            try {
                String date = DateHelper
                        .convertLongToShortDate(generation.getTimestamp());

                holder.tvTimestamp.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Puts the count before the label, so a generation of 5 numbers shows "5" followed by
            // a space and the num_history_item_elem_number text.
            holder.tvNumbersCount.setText(String.format(
                    Locale.getDefault(),
                    "%s %s",
                    String.valueOf(generation.getNumbers().length),
                    numbersLabel
            ));
        }
        return convertView;
    }
}
