/*
 * Maps each theme choice to a string resource that holds its numeric code and to a style resource.
 * getThemeStyle turns a stored integer code into the matching style and falls back to OLD's style
 * when no code matches.
 */
package com.calsatro.randall.model;

import android.content.Context;

import com.calsatro.randall.R;

public enum AppTheme {
    OLD(R.string.theme_old, R.style.OldTheme),
    LIGHT(R.string.theme_light, R.style.LightTheme),
    SOCIAL(R.string.theme_social, R.style.SocialTheme),
    DARK(R.string.theme_dark, R.style.DarkTheme);

    int themeAlias;
    int resId;

    AppTheme(int themeAlias, int resId) {
        this.themeAlias = themeAlias;
        this.resId = resId;
    }

    /**
     * Each alias string resource must parse as an integer, or Integer.parseInt throws a
     * NumberFormatException.
     */
    public static int getThemeStyle(Context context, int theme) {
        for (int i = 0; i < AppTheme.values().length; i++) {
            if(theme == Integer.parseInt(
                    context.getString(AppTheme.values()[i].themeAlias))) {

                return AppTheme.values()[i].resId;
            }
        }
        return AppTheme.OLD.resId;
    }
}
