/*
 * Checks the changelog screen. Its help chapter list must mirror the main menu, an expanded
 * chapter must stay expanded after leaving and reopening the screen, and the history tab must show
 * the version list. Each visit goes through openChapters, because rows are read by index and must
 * be laid out first.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.model.ChapterAbout;

import org.junit.Test;

public class ChangeLogScreenTest extends ScreenTest {

    /**
     * Opens the screen and waits until the list has an adapter and more than one row laid out,
     * since getChildAt is used on the rows.
     */
    private ListView openChapters() {
        open(MainMenu.CHANGELOG);
        ListView chapters = (ListView) find(R.id.lvChapters);
        waitFor(() -> chapters.getAdapter() != null && chapters.getChildCount() > 1);
        return chapters;
    }

    @Test
    public void helpChaptersToggleAndKeepTheirStateAndVersionsShow() {
        ListView chapters = openChapters();
        // There is one chapter per main menu entry, in menu order, 15 in all.
        assertEquals(15, chapters.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            assertEquals(MainMenu.values()[i].getText(activity),
                    ((ChapterAbout) chapters.getAdapter().getItem(i)).getTitle());
        }
        // Passwords: second in the menu order, fifth in array_main_menu.
        View row = chapters.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.chapterData).getVisibility());
        row.findViewById(R.id.clickableHeader).performClick();
        idle();
        assertEquals(View.VISIBLE, chapters.getChildAt(1).findViewById(R.id.chapterData).getVisibility());

        open(MainMenu.NUMBERS);
        chapters = openChapters();
        // Row 1, expanded before leaving, is still expanded on return, while row 4, never touched,
        // stays collapsed.
        assertEquals(View.VISIBLE, chapters.getChildAt(1).findViewById(R.id.chapterData).getVisibility());
        assertEquals(View.GONE, chapters.getChildAt(4).findViewById(R.id.chapterData).getVisibility());

        // The history tab swaps the options layout for the version list, which must hold at least
        // three entries.
        click(R.id.ddHistory);
        assertEquals(View.VISIBLE, find(R.id.historyLayout).getVisibility());
        assertEquals(View.GONE, find(R.id.optionsLayout).getVisibility());
        ListView versions = (ListView) find(R.id.lvVersions);
        assertTrue(versions.getAdapter().getCount() >= 3);
    }
}
