/*
 * Feeds a fixed String array to a Spinner, with one layout for the closed spinner and another for
 * the drop-down rows. getView and getDropDownView both keep a ViewHolder in the view tag, but they
 * inflate different layouts and look up different text views.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.widgets.TypefaceTextView;

public class SpinnerCustomAdapter extends BaseAdapter implements SpinnerAdapter {

    Context context;
    /**
     * Kept by reference. getItem and both view methods index into it directly, so positions must
     * be below its length.
     */
    private String[] mValues;

    public SpinnerCustomAdapter(Context context,String[] items) {
	this.context = context;
	mValues = items;
    }

    @Override
    public int getCount() {
	return mValues.length;
    }

    @Override
    public Object getItem(int position) {
	return mValues[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // The closed spinner shows the selected value through widget_spinner and its
            // spinnerDeckItem text view.
            convertView = View.inflate(context,R.layout.widget_spinner,null);
            ViewHolder holder = new ViewHolder();
            holder.view = (TypefaceTextView) convertView.findViewById(R.id.spinnerDeckItem);
	    convertView.setTag(holder);
        }
        
        ViewHolder holder = (ViewHolder) convertView.getTag();
     	holder.view.setText(mValues[position]);
	
        return convertView;
   }
  
   /**
    * Builds each open-list row from item_spinner and spinnerItemText, with the same holder caching
    * as getView.
    */
   public View getDropDownView(int position, View convertView, ViewGroup parent) {         
	if(convertView == null){
            convertView = View.inflate(context,R.layout.item_spinner,null);
            ViewHolder holder = new ViewHolder();
            holder.view = (TypefaceTextView) convertView.findViewById(R.id.spinnerItemText);
	    convertView.setTag(holder);
        }
     
        ViewHolder holder = (ViewHolder) convertView.getTag();
     
     	holder.view.setText(mValues[position]);
     
        return convertView;
   }

    class ViewHolder{
        TypefaceTextView view;
    }
}
