/*
 * Shows a grid of the characters in PrefHelper.SPEC_CHARS and lets the user toggle each on or off.
 * The selection lives in a preference string that is read at the same positions, where each
 * position holds either the character itself or '\0'. getView reads that string to shade selected
 * cells. Each click flips one position and saves the string through PrefHelper.setSpecChars.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.widgets.TypefaceTextView;

public class SpecCharsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Background for selected cells, read once in the constructor from the theme's shadowLight
	 * attribute, with semi_white_light as the fallback.
	 */
	private int     mColorSelected = 0;
	
	
	public SpecCharsAdapter(Context context){
		mContext = context;
		
		TypedArray array = mContext.obtainStyledAttributes(new int[] {
			R.attr.shadowLight
		});
		mColorSelected = array.getColor(0, mContext.getResources().getColor(
			R.color.semi_white_light));
		// The TypedArray is recycled once the color has been read.
		array.recycle();
	}
	
	@Override
	public int getCount() {
		return PrefHelper.SPEC_CHARS.length();
	}

	@Override
	public Object getItem(int position) {
		return PrefHelper.SPEC_CHARS.charAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spec_char, null);
			ViewHolder holder = new ViewHolder();
			holder.specChar  = (TypefaceTextView) convertView.findViewById(R.id.tvSpecChar);
			convertView.setTag(holder);
		}
		
		final char   specChar = (Character) getItem(position);
		ViewHolder holder     = (ViewHolder) convertView.getTag();
		
		holder.specChar.setText(String.valueOf(specChar));
		// '\0' marks a character that is not selected
		char currIndexValue = PrefHelper.getSpecChars(mContext).charAt(position);
		if(currIndexValue == '\0'){
			holder.specChar.setBackgroundResource(android.R.color.transparent);
		} else {
			holder.specChar.setBackgroundColor(mColorSelected);
		}
		
		holder.specChar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the preference again at click time rather than using the value seen at
				// bind time, so the toggle acts on the current state.
				StringBuilder builder = new StringBuilder(PrefHelper.getSpecChars(mContext));
				char currIndexValue = builder.charAt(position);
				// Toggles: '\0' becomes the character from SPEC_CHARS at that position, and any
				// other value becomes '\0'.
				builder.setCharAt(position, currIndexValue == '\0' ? PrefHelper.SPEC_CHARS.charAt(position) : '\0');
				PrefHelper.setSpecChars(mContext, builder.toString());
				// Redraws so the new background shows at once.
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		TypefaceTextView specChar;
	}

}
