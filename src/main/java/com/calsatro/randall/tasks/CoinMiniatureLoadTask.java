/*
 * Loads the face image of a coin from assets in the background and shows it in one weakly held
 * ImageView. It serves as a miniature sized by the given dimension resource.
 */
package com.calsatro.randall.tasks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.model.Coin;
import com.calsatro.randall.utils.BitmapHelper;

import java.lang.ref.WeakReference;

public class CoinMiniatureLoadTask extends BaseTask {

    private WeakReference<ImageView> ivRef;

    public CoinMiniatureLoadTask(MainActivity mainActivity, ImageView imageView) {
        super(mainActivity);
        ivRef = new WeakReference<>(imageView);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Expects the Coin as params[0] and an Integer dimension resource id as params[1].
        Coin coin = (Coin)params[0];
        int sizeRes = (Integer) params[1];
        Bitmap bitmap = null;
        MainActivity mainActivity = activityRef.get();
        if (mainActivity != null) {
            bitmap = BitmapHelper.loadAssetsBitmap(mainActivity, coin.getFace(), sizeRes);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap)object;
        // Nothing is set when the activity was gone (bitmap null) or the view has been collected.
        if (bitmap != null && ivRef.get() != null) {
            ivRef.get().setImageBitmap(bitmap);
        }
    }
}
