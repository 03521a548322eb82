package com.calsatro.randall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * Decodes an image from assets as a mutable bitmap scaled to a square of the given dimension
     * resource; null when the file cannot be read.
     */
    public static Bitmap loadAssetsBitmap(Context context, String assetPath, int dimenRes) {
        int size = context.getResources().getDimensionPixelSize(dimenRes);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        try (InputStream is = context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Multiplies every drawn pixel of a mutable bitmap by the colour in place: white turns into the
     * colour, dark details stay dark and transparent pixels stay transparent.
     */
    public static void paintInColor(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (Color.alpha(p) != 0) {
                pixels[i] = Color.argb(Color.alpha(p),
                        Color.red(p) * Color.red(color) / 255,
                        Color.green(p) * Color.green(color) / 255,
                        Color.blue(p) * Color.blue(color) / 255);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
