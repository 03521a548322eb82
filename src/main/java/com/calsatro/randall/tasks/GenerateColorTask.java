/*
 * Picks a random color in the background, records a color statistic while the activity exists, and
 * posts the color as a ColorGenEvent.
 */
package com.calsatro.randall.tasks;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.events.ColorGenEvent;
import com.calsatro.randall.utils.RandomUtils;
import com.calsatro.randall.utils.UserStatistics;

import de.greenrobot.event.EventBus;

public class GenerateColorTask extends BaseTask {
    public GenerateColorTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        int color = RandomUtils.getRandomColor();
        // The color is generated and posted even without an activity; only the statistic is
        // skipped.
        if (activityRef.get() != null) {
            UserStatistics.collectColorStats(activityRef.get());
        }
        return color;
    }

    @Override
    protected void onPostExecute(Object object) {
        int color = (Integer)object;
        EventBus.getDefault().post(new ColorGenEvent(color));
    }
}
