/*
 * Binds each row of a cursor over saved lists to a two-text layout. For every row it rebuilds a
 * CustomList through ListsTable.createFromCursor and shows the title and the item count.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.db.ListsTable;
import com.calsatro.randall.model.CustomList;
import com.calsatro.randall.widgets.TypefaceTextView;

import java.util.Locale;

public class MixHorizontalAdapter extends SimpleCursorAdapter {
	
	public MixHorizontalAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		Cursor cursor = getCursor();

		// The cursor must be moved first because createFromCursor reads from its current row; if
		// the move fails, the view is returned unbound.
		if (cursor.moveToPosition(position)) {
			final Context context = container.getContext();

			if (view == null) {

				view = LayoutInflater.from(context).inflate(R.layout.item_history_password, null);

				ViewHolder holder = new ViewHolder();
				holder.title = (TypefaceTextView) view.findViewById(R.id.tvHistoryPasswordTime);
				holder.itemsCount = (TypefaceTextView) view.findViewById(R.id.tvHistoryPassword);
				view.setTag(holder);
			}
			
			final CustomList list = ListsTable.createFromCursor(getCursor());
			final ViewHolder holder = (ViewHolder) view.getTag();
			holder.title.setText(list.getTitle());
			// Shows the item count followed by a localized label, e.g. a list of 5 items shows "5
			// " plus the label string.
			holder.itemsCount.setText(String.format(Locale.getDefault(), "%s %s", String.valueOf(list.getItems().length), context.getString(R.string.num_history_item_elem_number)));
		}

		return view;
	
	}
	
	class ViewHolder {
		TypefaceTextView title;
		TypefaceTextView itemsCount;
	}

}
