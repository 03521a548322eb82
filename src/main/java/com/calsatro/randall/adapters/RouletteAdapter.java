/*
 * Displays roulette cells from an ArrayList, each showing its number on a background color taken
 * from the cell's color resource.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.model.RouletteCell;
import com.calsatro.randall.widgets.TypefaceTextView;

import java.util.ArrayList;

public class RouletteAdapter extends BaseAdapter {

	private Context      context;
	/**
	 * Kept by reference, not copied, so changes made to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<RouletteCell> cells;
	
	public RouletteAdapter(Context context, ArrayList<RouletteCell> cells) {
		this.cells = cells;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(final int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates and caches the text view only for new rows; recycled rows reuse the holder
			// stored in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_roulette, null);

			ViewHolder holder = new ViewHolder();
			holder.cell  = (TypefaceTextView) convertView.findViewById(R.id.tvRouletteCell);
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		final RouletteCell item = (RouletteCell) getItem(position);
		// The inner getColor yields a resource id, which Resources.getColor turns into the ARGB
		// value that setBackgroundColor needs.
		final int backgroundColor = context.getResources().getColor(item.getColor().getColor()); 
		holder.cell.setBackgroundColor(backgroundColor);
		holder.cell.setText(String.valueOf(item.getValue()));
		return convertView;
	}
	
	class ViewHolder{
		TypefaceTextView cell;
	}

}
