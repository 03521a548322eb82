/*
 * Adds a liked color to the colors table or removes an unliked one, in the background. After a
 * like it posts a ColorAddEvent carrying the activity's like sound id.
 */
package com.calsatro.randall.tasks;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.db.ColorsTable;
import com.calsatro.randall.events.ColorAddEvent;
import com.calsatro.randall.fragments.ColorsFragment;
import com.calsatro.randall.model.ColorRandom;

import de.greenrobot.event.EventBus;

public class ColorAddTask extends BaseTask {
    public ColorAddTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        boolean liked = (Boolean)params[0];
        // The color arrives as params[1] and is stored and deleted by its string form.
        String value = String.valueOf(params[1]);
        int likeSound = 0;
        if (liked) {
            ColorRandom color = new ColorRandom();
            color.setTimestamp(String.valueOf(System.currentTimeMillis()));
            color.setValue(value);
            ColorsTable.insert(color);
            // Called with ColorsFragment.MAX_COLORS right after the insert, so the new row is
            // present when the limit is applied.
            ColorsTable.delete(ColorsFragment.MAX_COLORS);
            MainActivity activity = activityRef.get();
            likeSound = activity != null ? activity.getSoundManager().like : 0;
        } else {
            ColorsTable.delete(value);
        }
        return likeSound;
    }

    @Override
    protected void onPostExecute(Object object) {
        int likeSound = (Integer)object;
        // Zero covers an unlike, a missing activity or a zero sound id; in each case no event is
        // posted.
        if (likeSound != 0) {
            EventBus.getDefault().post(new ColorAddEvent(likeSound));
        }
    }
}
