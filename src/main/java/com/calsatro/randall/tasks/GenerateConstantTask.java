/*
 * Parses a constant from the constants file for the user's chosen language in the background, and
 * posts it as a ConstantGeneratedEvent.
 */
package com.calsatro.randall.tasks;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.events.ConstantGeneratedEvent;
import com.calsatro.randall.model.Const;
import com.calsatro.randall.utils.FilesParser;
import com.calsatro.randall.utils.PrefHelper;

import de.greenrobot.event.EventBus;

public class GenerateConstantTask extends BaseTask {
    public GenerateConstantTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Returns null when the activity is gone. The same null also results if the parser returns
        // none, and then onPostExecute posts nothing.
        if (activityRef.get() != null) {
            String lang = PrefHelper.getCustomLanguage(activityRef.get());
            return FilesParser.parseConstantsFile(activityRef.get(), lang);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        Const constant = (Const)object;
        if (constant != null) {
            EventBus.getDefault().post(new ConstantGeneratedEvent(constant));
        }
    }
}
