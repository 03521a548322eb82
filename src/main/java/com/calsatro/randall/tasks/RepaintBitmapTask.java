/*
 * Animates a dice throw. In the background it loads one bitmap per face from assets, optionally
 * tinting all of them with one random light color. It then publishes several random rolls, pausing
 * between them. Each progress update shows the rolled faces on the UI thread, and the last roll is
 * posted as a DicesThrowEvent.
 */
package com.calsatro.randall.tasks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.events.DicesThrowEvent;
import com.calsatro.randall.fragments.DicesFragment;
import com.calsatro.randall.utils.BitmapHelper;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.RandomUtils;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.Random;

public class RepaintBitmapTask extends BaseTask {

    /**
     * The base number of rolls; a random 0 to 4 more are added, giving 7 to 11 rolls, each
     * followed by a PAUSE of 150 ms.
     */
    private static final int MIN_ROLLS = 7;
    private static final int PAUSE = 150;

    /**
     * These fields are written in doInBackground and read by onProgressUpdate and onPostExecute on
     * the UI thread.
     */
    private ImageView[] images;
    private Integer[] values;
    private Bitmap[] bitmaps;

    public RepaintBitmapTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        MainActivity mainActivity = activityRef.get();
        if (mainActivity == null) {
            return null;
        }
        // The cast works only when execute was handed an ImageView[] directly, which Java passes
        // through as the varargs array. One die is rolled per view.
        images = (ImageView[]) params;
        int diceCount = images.length;
        bitmaps = loadAndSetupBitmaps(mainActivity);
        int rolls = MIN_ROLLS + new Random().nextInt(5);
        for (int i=0; i<rolls; i++) {
            values = generateRandomDices(diceCount);
            publishProgress(values);
            try {
                Thread.sleep(PAUSE);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the remaining rolls continue.
                e.printStackTrace();
            }
        }
        return null;
    }

    private Bitmap[] loadAndSetupBitmaps(MainActivity mainActivity) {
        boolean randomColors = PrefHelper.isDiceRandomColor(mainActivity);
        Bitmap[] bitmaps = new Bitmap[DicesFragment.DICES];
        int randomColor = RandomUtils.getRandomColorLight();
        // All faces share one tint, picked once before the loop. File names come from FILE_DICE
        // with faces numbered 1 to DICES.
        for (int i=0; i<bitmaps.length; i++) {
            bitmaps[i] = BitmapHelper.loadAssetsBitmap(mainActivity,
                    String.format(Locale.getDefault(), DicesFragment.FILE_DICE, i+1), R.dimen.dice_size);
            if (randomColors) {
                BitmapHelper.paintInColor(bitmaps[i], randomColor);
            }
        }
        return bitmaps;
    }

    private Integer[] generateRandomDices(int diceCount) {
        Integer[] values = new Integer[diceCount];
        for (int i=0; i<diceCount; i++) {
            // Each value is 1 to DICES inclusive, matching the 1-based face numbers of the loaded
            // bitmaps.
            values[i] = 1 + new Random().nextInt(DicesFragment.DICES);
        }
        return values;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        for (int i=0; i<values.length; i++) {
            int value = values[i];
            // A rolled value v shows bitmaps[v-1]; for example, a 3 shows the bitmap loaded for
            // face 3.
            images[i].setImageBitmap(bitmaps[value-1]);
        }
    }

    @Override
    protected void onPostExecute(Object object) {
        // values holds the last published roll. It stays null only when the activity was gone and
        // no roll ran.
        if (values != null) {
            EventBus.getDefault().post(new DicesThrowEvent(values));
        }
    }
}
