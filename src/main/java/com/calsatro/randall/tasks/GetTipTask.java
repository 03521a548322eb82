/*
 * Looks up the title and about text for one main-menu position in the background and posts the
 * pair as a GetTipEvent.
 */
package com.calsatro.randall.tasks;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.events.GetTipEvent;
import com.calsatro.randall.utils.FilesParser;
import com.calsatro.randall.utils.PrefHelper;

import de.greenrobot.event.EventBus;

public class GetTipTask extends BaseTask {
    public GetTipTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        MainActivity mainActivity = activityRef.get();
        if (mainActivity == null) {
            return null;
        }
        // params[0] is the Integer position. It indexes both the titles array and the parsed about
        // data, so both must hold that index.
        int position = (Integer)params[0];
        String[] titles = mainActivity.getResources().getStringArray(R.array.array_main_menu);
        String[] data = FilesParser.parseAbout(mainActivity, PrefHelper.getCustomLanguage(mainActivity));
        if (data != null) {
            return new String[] {titles[position], data[position]};
        } else {
            // Unparseable data yields an empty array, which is still posted. Only a missing
            // activity returns null and suppresses the event.
            return new String[]{};
        }
    }

    @Override
    protected void onPostExecute(Object object) {
        String[] tip = (String[])object;
        if (tip != null) {
            EventBus.getDefault().post(new GetTipEvent(tip));
        }
    }
}
