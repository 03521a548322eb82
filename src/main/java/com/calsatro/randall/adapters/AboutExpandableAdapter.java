/*
 * Feeds a list of collapsible text sections. Each row shows a chapter title with the same icon on
 * both sides and an HTML body below it. Tapping the header flips that chapter's hidden flag. The
 * hidden state lives on the ChapterAbout objects themselves, and the list is kept by reference, so
 * the caller's list sees the change. After a toggle the adapter rebinds its rows and posts an
 * ItemToggleEvent on the default EventBus so other components can react.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsatro.randall.R;
import com.calsatro.randall.events.ItemToggleEvent;
import com.calsatro.randall.model.ChapterAbout;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AboutExpandableAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ChapterAbout> mChapters;

    public AboutExpandableAdapter(Context context, ArrayList<ChapterAbout> chapters) {
        mChapters = chapters;
        mContext = context;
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
    public View getView(final int currentPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_about, null);

            holder = new ViewHolder();
            holder.headerClick = (RelativeLayout) convertView.findViewById(R.id.clickableHeader);
            holder.header = (TypefaceTextView) convertView.findViewById(R.id.chapterHeader);
            holder.data = (TypefaceTextView) convertView.findViewById(R.id.chapterData);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.leftIcon);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.rightIcon);
            convertView.setTag(holder);
        }
        ChapterAbout currentItem = (ChapterAbout) getItem(currentPosition);
        holder = (ViewHolder) convertView.getTag();
        // The listener is replaced on every bind, so a recycled row always toggles the chapter at
        // its current position rather than the one it was first inflated for.
        holder.headerClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChapterAbout item = (ChapterAbout) getItem(currentPosition);
                boolean isHide = !item.isHide();
                item.setHide(isHide);
                // Rebinding applies the change: getView reads isHide and sets the body to GONE or
                // VISIBLE, so a visible chapter that is tapped becomes hidden and its body
                // collapses.
                notifyDataSetChanged();
                EventBus.getDefault().post(new ItemToggleEvent(currentPosition, isHide));
            }
        });
        holder.header.setText(currentItem.getTitle());
        holder.leftIcon.setImageDrawable(currentItem.getIcon());
        holder.rightIcon.setImageDrawable(currentItem.getIcon());
        holder.data.setText(TextAppUtils.fromHtml(currentItem.getHtmlData()));

        // GONE rather than INVISIBLE drops the body's space, so a hidden chapter takes only its
        // header's height.
        int visibility = (currentItem.isHide()) ? View.GONE : View.VISIBLE;
        holder.data.setVisibility(visibility);
        return convertView;
    }

    class ViewHolder {
        RelativeLayout headerClick;
        TypefaceTextView header;
        TypefaceTextView data;
        ImageView leftIcon;
        ImageView rightIcon;
    }
}
