/*
 * Renders rows of a colours cursor. Each row reads a ColorRandom from the cursor and shows its
 * value as text on a background of that same colour. getView bypasses SimpleCursorAdapter's column
 * mapping and binds the row itself.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.db.ColorsTable;
import com.calsatro.randall.model.ColorRandom;
import com.calsatro.randall.widgets.TypefaceTextView;

public class ColorAdapter extends SimpleCursorAdapter {

    class ViewHolder {
        TypefaceTextView item;
    }

    public ColorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cursor cursor = getCursor();

        // createFromCursor reads the cursor's current row, so the cursor has to be moved to the
        // requested position before it is called.
        if (cursor.moveToPosition(position)) {
            Context context = parent.getContext();
            ViewHolder holder;

            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_color, null);

                holder = new ViewHolder();
                holder.item = (TypefaceTextView) convertView.findViewById(R.id.colorItem);
                convertView.setTag(holder);
            }

            ColorRandom item = ColorsTable.createFromCursor(cursor);
            holder = (ViewHolder) convertView.getTag();
            holder.item.setText(item.getValue());
            // Color.parseColor needs a colour string such as #FF0000 and throws
            // IllegalArgumentException for anything it cannot parse.
            holder.item.setBackgroundColor(Color.parseColor(item.getValue()));
        }
        return convertView;
    }
}
