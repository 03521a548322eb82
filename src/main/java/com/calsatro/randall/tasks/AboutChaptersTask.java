/*
 * Builds the list of about-screen chapters on a background thread, then posts it as a
 * ChaptersCreatedEvent from the UI thread. Each chapter combines a main-menu title, an icon read
 * from theme attributes, parsed about HTML and a hidden flag taken from the saved expand string.
 * The activity is held weakly through BaseTask. If the activity is gone or the about data parses
 * to null, an empty list is still posted.
 */
package com.calsatro.randall.tasks;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.adapters.MainMenuAdapter;
import com.calsatro.randall.events.ChaptersCreatedEvent;
import com.calsatro.randall.model.ChapterAbout;
import com.calsatro.randall.utils.FilesParser;
import com.calsatro.randall.utils.PrefHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AboutChaptersTask extends BaseTask {

    public AboutChaptersTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        ArrayList<ChapterAbout> chapters = new ArrayList<>();
        MainActivity mainActivity = activityRef.get();
        if (mainActivity != null) {
            String[] titles = mainActivity.getResources().getStringArray(R.array.array_main_menu);
            Drawable[] iconDrawables = getMenuIcons(mainActivity);
            String aboutExpands = PrefHelper.getAboutExpands(mainActivity);
            String[] data = FilesParser.parseAbout(mainActivity, PrefHelper.getCustomLanguage(mainActivity));
            if (data != null) {
                // Stops one short of the titles array, so the last menu title gets no chapter.
                // Each enum entry's position picks the title, HTML and expand character, while the
                // icon is taken by enum order i.
                for (int i=0; i<titles.length-1; i++) {
                    int idx = MainMenuAdapter.MainMenu.values()[i].getPosition();
                    ChapterAbout chapter = new ChapterAbout();
                    chapter.setTitle(titles[idx]);
                    chapter.setIcon(iconDrawables[i]);
                    chapter.setHtmlData(data[idx]);
                    // A '-' at the chapter's position marks it hidden, so the saved string must be
                    // at least as long as the largest position used.
                    chapter.setHide(aboutExpands.charAt(idx) == '-');
                    chapters.add(chapter);
                }
            }
        }
        return chapters;
    }

    private Drawable[] getMenuIcons(MainActivity mainActivity) {
        int len = MainMenuAdapter.MainMenu.values().length;
        int[] attrs = new int[len];
        for (int i=0; i<len; i++) {
            attrs[i] = MainMenuAdapter.MainMenu.values()[i].getIconAttr();
        }
        Drawable[] iconDrawables = new Drawable[len];
        // The drawables come back in the same order as the attrs array, so iconDrawables[i]
        // belongs to the i-th MainMenu entry.
        TypedArray ta = mainActivity.obtainStyledAttributes(attrs);
        for (int i = 0; i < len; i++)
            iconDrawables[i] = ta.getDrawable(i);
        // The TypedArray is recycled only after every drawable has been read from it.
        ta.recycle();

        return iconDrawables;
    }

    @Override
    protected void onPostExecute(Object object) {
        ArrayList<ChapterAbout> chapters = (ArrayList<ChapterAbout>)object;
        if (chapters != null) {
            EventBus.getDefault().post(new ChaptersCreatedEvent(chapters));
        }
    }
}
