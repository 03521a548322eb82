package com.calsatro.randall.model;

import android.graphics.drawable.Drawable;

/**
 * One chapter of the About screen: menu title and icon, html text and whether it is collapsed.
 */
public class ChapterAbout {
    private String title;
    private Drawable icon;
    private String htmlData;
    private boolean hide;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getHtmlData() {
        return htmlData;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
