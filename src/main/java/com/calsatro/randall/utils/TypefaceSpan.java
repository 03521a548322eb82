/*
 * A text span that draws its text in a font file loaded from the assets fonts folder. Loaded
 * typefaces are shared across instances in a static LRU cache keyed by file name. Measuring and
 * drawing set the same typeface, so laid-out width matches what is drawn.
 */
package com.calsatro.randall.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class TypefaceSpan extends MetricAffectingSpan
{
    /**
     * Holds at most 12 typefaces; the least recently used one is dropped first.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);

    private Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName)
    {
        mTypeface = sTypefaceCache.get(typefaceName);

        if(mTypeface == null)
        {
            mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", typefaceName));
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint ds)
    {
        ds.setTypeface(mTypeface);
        // Subpixel positioning is added to the existing paint flags, keeping any already set.
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setTypeface(mTypeface);
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
