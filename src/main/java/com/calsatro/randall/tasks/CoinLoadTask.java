/*
 * Loads a coin's face and back images from assets off the UI thread and sets them into a head view
 * and a tail view. Both views are held through weak references.
 */
package com.calsatro.randall.tasks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.model.Coin;
import com.calsatro.randall.utils.BitmapHelper;

import java.lang.ref.WeakReference;

public class CoinLoadTask extends BaseTask {

    private WeakReference<ImageView> tailRef;
    private WeakReference<ImageView> headRef;


    public CoinLoadTask(MainActivity mainActivity, ImageView headView, ImageView tailView) {
        super(mainActivity);
        headRef = new WeakReference<>(headView);
        tailRef = new WeakReference<>(tailView);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] must be a Coin and params[1] an Integer size resource id. In the result, index
        // 0 is the face and index 1 is the back.
        Coin coin = (Coin)params[0];
        int sizeRes = (Integer) params[1];
        Bitmap[] bitmaps = new Bitmap[2];
        MainActivity mainActivity = activityRef.get();
        if (mainActivity != null) {
            bitmaps[0] = BitmapHelper.loadAssetsBitmap(mainActivity, coin.getFace(), sizeRes);
            bitmaps[1] = BitmapHelper.loadAssetsBitmap(mainActivity, coin.getBack(), sizeRes);
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(Object object) {
        Bitmap[] bitmaps = (Bitmap[])object;
        // Both views must still exist; if either has been collected, neither is updated. The
        // bitmaps stay null when the activity was already gone.
        if (tailRef.get() != null && headRef.get() != null) {
            tailRef.get().setImageBitmap(bitmaps[1]);
            headRef.get().setImageBitmap(bitmaps[0]);
        }
    }
}
