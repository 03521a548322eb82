/*
 * Shows the items of one CustomList as a numbered, striped list, with delete and edit actions that
 * work only in EDIT mode. getView binds each row through a ViewHolder kept in the view tag. It
 * wires a delete button that rebuilds the items array without that position. In EDIT mode, tapping
 * a row's text opens a DialogRandom, and confirming posts a DialogClosedEvent with the row
 * position to the default EventBus. setListItems, setMode and setNewList each change state and
 * call notifyDataSetChanged so the list redraws.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.calsatro.randall.R;
import com.calsatro.randall.dialogs.DialogRandom;
import com.calsatro.randall.events.DialogClosedEvent;
import com.calsatro.randall.fragments.MixFragment;
import com.calsatro.randall.model.CustomList;
import com.calsatro.randall.widgets.TypefaceButton;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

public class MixAdapter extends BaseAdapter {

	/**
	 * getView switches on this: EDIT shows the delete button and makes the text editable, and
	 * every other mode hides both.
	 */
	private MixFragment.Mode mMode;
	private Context      mContext;
	private CustomList   mCustomList;
	
	public MixAdapter(Context context,final CustomList list,final MixFragment.Mode mode){
		mContext = context;
		mCustomList = list;
		mMode = mode;
	}
	
	@Override
	public int getCount() {
		// Reads the array length on each call, so replacing the items through setListItems or
		// setNewList changes the count at once.
		return mCustomList.getItems().length;
	}

	@Override
	public Object getItem(int position) {
		return mCustomList.getItems()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its ViewHolder as its tag, so inflation and view lookup
		// happen only for new rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mix_list, null);
			ViewHolder holder = new ViewHolder();
			holder.order   = (TypefaceTextView) convertView.findViewById(R.id.tvShuffleOrder);
			holder.data    = (TypefaceTextView) convertView.findViewById(R.id.tvShuffleData);
			holder.delete  = (TypefaceButton)   convertView.findViewById(R.id.btnShuffleItemDelete);
			convertView.setTag(holder);
		}
		
		final String data = mCustomList.getItems()[position];
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// Alternates colors by parity: row 0 (shown as 1) gets the light background with a dark
		// order cell, and row 1 gets a transparent background with a light order cell.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(android.R.color.transparent);
			holder.order.setBackgroundResource(R.color.semi_white);
		} else {
			convertView.setBackgroundResource(R.color.semi_white_light);
			holder.order.setBackgroundResource(R.color.semi_black_light);
		}
		// Numbers are 1-based, so position 0 displays as 1.
		holder.order.setText(String.valueOf(position + 1));
		holder.data.setText(data);
		// The listener is set again on every bind because a recycled view may now stand for a
		// different position.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refuses to delete the last remaining item, so this button never leaves the list
				// empty.
				if (getCount() > 1) {
					removeItem(position);
				} else {
					Toast.makeText(mContext, R.string.shuffle_delete_error, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		switch (mMode) {
		
			case EDIT:
				holder.delete.setVisibility(View.VISIBLE);
				holder.data.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new DialogRandom.Builder(mContext)
								.setEditTitle(data)
								.setTitle(mContext.getString(R.string.dialog_mix_item))
								.setYesListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Only reports the confirmed position; the adapter does
										// not change mCustomList here.
										EventBus.getDefault().post(new DialogClosedEvent(DialogClosedEvent.MIX_ITEM, position));
									}
								})
								.build()
								.show();
					}
				});
				break;
	
			default:
				holder.delete.setVisibility(View.GONE);
				// Clearing the listener matters because a recycled row may have been bound in EDIT
				// mode before.
				holder.data.setOnClickListener(null);
				break;
		}
		
		return convertView;
	}
	
	/**
	 * Copies every item except the one at position into an array one shorter, e.g. items [a, b, c]
	 * with position 1 give [a, c]. It is called only when the count is above 1, so the new array
	 * is never empty.
	 */
	private void removeItem(final int position) {
		String[] filteredList = new String[getCount() - 1];
		int counter = 0;
		for (int i = 0; i < getCount(); i++) {
			if (i != position) {
				filteredList[counter] = getListItems()[i];
				counter++;
			}
		}
		setListItems(filteredList);
	}
	
	public String[] getListItems() {
		return mCustomList.getItems();
	}
	
	/**
	 * Writes into the same CustomList object the adapter was given, so other holders of that
	 * object see the new items too.
	 */
	public void setListItems(final String[] list){
		mCustomList.setItems(list);
		notifyDataSetChanged();
	}
	
	public void setMode(final MixFragment.Mode mode) {
		mMode = mode;
		notifyDataSetChanged();
	}
	
	public CustomList getList(){
		return mCustomList;
	}
	
	/**
	 * Swaps in a different list object; later deletes and setListItems calls change that one
	 * instead.
	 */
	public void setNewList(final CustomList list){
		mCustomList = list;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TypefaceTextView order;
		TypefaceTextView data;
		TypefaceButton   delete;
	}

}
