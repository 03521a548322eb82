/*
 * Holds the ArrayList of ChapterAbout items passed to the constructor; getChapters returns that
 * same list reference, so changes to it are shared.
 */
package com.calsatro.randall.events;

import com.calsatro.randall.model.ChapterAbout;

import java.util.ArrayList;

public class ChaptersCreatedEvent {

    ArrayList<ChapterAbout> chapters;

    public ChaptersCreatedEvent(ArrayList<ChapterAbout> chapters) {
        this.chapters = chapters;
    }

    public ArrayList<ChapterAbout> getChapters() {
        return chapters;
    }
}
