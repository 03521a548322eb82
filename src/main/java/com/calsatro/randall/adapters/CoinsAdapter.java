package com.calsatro.randall.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.model.Coin;
import com.calsatro.randall.tasks.CoinMiniatureLoadTask;

import java.util.ArrayList;

/**
 * Coin strip: each row shows the coin's face, and the selected coin sits on the theme's main
 * colour. The context must be a MainActivity, which the image loading task needs.
 */
public class CoinsAdapter extends BaseAdapter {

    class ViewHolder {
        ImageView face;
        Coin coin;
    }

    private Context mContext;
    private ArrayList<Coin> mCoins;
    private int mSelectedColor;

    public CoinsAdapter(Context context, ArrayList<Coin> coins) {
        mContext = context;
        mCoins = coins;
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.mainColor});
        mSelectedColor = a.getColor(0, Color.GRAY);
        a.recycle();
    }

    @Override
    public int getCount() {
        return mCoins.size();
    }

    @Override
    public Object getItem(int position) {
        return mCoins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coin, parent, false);
            holder = new ViewHolder();
            holder.face = (ImageView) convertView.findViewById(R.id.ivCoinFace);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        Coin coin = mCoins.get(position);
        // The face is loaded only when the row shows another coin, so a reselect does not reload
        // every image.
        if (holder.coin != coin) {
            holder.coin = coin;
            holder.face.setImageDrawable(null);
            new CoinMiniatureLoadTask((MainActivity) mContext, holder.face)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, coin, R.dimen.coin_miniature_size);
        }
        convertView.setBackgroundColor(coin.isSelected() ? mSelectedColor : Color.TRANSPARENT);
        return convertView;
    }
}
