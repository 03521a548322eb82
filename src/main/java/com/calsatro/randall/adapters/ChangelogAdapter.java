/*
 * Lists app versions, one row per RandomVersion, with the version name as a header and its change
 * list rendered from HTML underneath. Rows are recycled through a ViewHolder stored as the view
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.model.RandomVersion;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.widgets.TypefaceTextView;

import java.util.ArrayList;

public class ChangelogAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held as given, not copied. getCount and getItem read it directly, so changes to the caller's
     * list show up once the adapter is notified.
     */
    private ArrayList<RandomVersion> mChapters;

    public ChangelogAdapter(Context context, ArrayList<RandomVersion> chapters) {
        mContext = context;
        mChapters = chapters;
    }

    @Override
    public int getCount() {
        return mChapters.size();
    }

    @Override
    public Object getItem(int position) {
        return mChapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_log, null);

            holder = new ViewHolder();
            holder.version = (TypefaceTextView) convertView.findViewById(R.id.tvHeader);
            holder.changesList = (TypefaceTextView) convertView.findViewById(R.id.tvChanges);
            convertView.setTag(holder);
        }

        RandomVersion currentItem = (RandomVersion) getItem(position);
        holder = (ViewHolder) convertView.getTag();
        holder.version.setText(currentItem.getVersionName());
        // The change list is stored as HTML markup, so it goes through TextAppUtils.fromHtml
        // rather than being set as plain text.
        holder.changesList.setText(TextAppUtils.fromHtml(currentItem.getChangesList()));
        return convertView;
    }

    class ViewHolder {
        TypefaceTextView version;
        TypefaceTextView changesList;
    }
}
