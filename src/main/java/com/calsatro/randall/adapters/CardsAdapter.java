/*
 * Shows each Card as a small label whose HTML text comes from Card.display. The label's rounded
 * background is tinted with one colour shared by all rows. That colour starts as the semi_black
 * resource and can be swapped through setColor, which redraws the rows already shown.
 */
package com.calsatro.randall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calsatro.randall.R;
import com.calsatro.randall.model.Card;
import com.calsatro.randall.widgets.TypefaceTextView;

import java.util.ArrayList;

public class CardsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Card> mCards;
    /**
     * Holds a resolved colour value, not a resource id, and is applied to each row's background on
     * every bind.
     */
    private int mColor;

    public CardsAdapter(Context context, ArrayList<Card> cards) {
        mCards = cards;
        mContext = context;
        mColor = context.getResources().getColor(R.color.semi_black);
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public Object getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_small, null);

            holder = new ViewHolder();
            holder.cardLabel = (TypefaceTextView) convertView.findViewById(R.id.tvCardSmall);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        // The label's background must be a LayerDrawable, and only the layer with id shape is
        // recoloured. When no such layer is found, the tint step is skipped.
        LayerDrawable ld = (LayerDrawable) holder.cardLabel.getBackground();
        GradientDrawable background = (GradientDrawable) ld.findDrawableByLayerId(R.id.shape);

        if (background != null) {
            background.setColor(mColor);
        }
        holder.cardLabel.setText(Html.fromHtml(mCards.get(position).display(mContext)));
        return convertView;
    }

    class ViewHolder {
        TypefaceTextView cardLabel;
    }

    /**
     * Expects a resolved colour int. notifyDataSetChanged makes getView run again, so the new tint
     * reaches rows already on screen.
     */
    public void setColor(int color) {
        mColor = color;
        notifyDataSetChanged();
    }
}
