/*
 * Lists saved passwords from a database cursor, one row per PasswordGeneration, showing its
 * short-date timestamp and the password text. Tapping a row posts a
 * HistoryPasswordItemSelectedEvent on the default EventBus carrying the row position and the
 * generation read for that row. Binding is done by hand in getView rather than through
 * SimpleCursorAdapter's column mapping.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.db.PasswordsTable;
import com.calsatro.randall.events.HistoryPasswordItemSelectedEvent;
import com.calsatro.randall.model.PasswordGeneration;
import com.calsatro.randall.utils.DateHelper;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;

public class HistoryPasswordsAdapter extends SimpleCursorAdapter {

    class ViewHolder {
        TypefaceTextView time;
        TypefaceTextView password;
    }

    public HistoryPasswordsAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Cursor cursor = getCursor();

        // PasswordsTable.createFromCursor reads the cursor's current row, so the cursor is moved
        // to the requested position first. When the move fails, no binding takes place.
        if (cursor.moveToPosition(position)) {
            Context context = parent.getContext();
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history_password, null);

                holder = new ViewHolder();
                holder.time = (TypefaceTextView) convertView.findViewById(R.id.tvHistoryPasswordTime);
                holder.password = (TypefaceTextView) convertView.findViewById(R.id.tvHistoryPassword);

                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();
            final PasswordGeneration generation = PasswordsTable.createFromCursor(getCursor());

            // The listener is replaced on every bind and captures this bind's position and
            // generation, so a recycled row never reports an earlier item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoryPasswordItemSelectedEvent event = new HistoryPasswordItemSelectedEvent(
                            position,
                            generation
                    );
                    EventBus.getDefault().post(event);
                }
            });

            try {
                // DateHelper can throw ParseException. It is only logged, and the password is
                // still bound below.
                String date = DateHelper
                        .convertLongToShortDate(generation.getTimestamp());

                holder.time.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.password.setText(generation.getPassword());
        }
        return convertView;
    }
}
