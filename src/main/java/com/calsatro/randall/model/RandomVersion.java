/*
 * Immutable pair of a version name and its change-list text, set once in the constructor and only
 * read afterward.
 */
package com.calsatro.randall.model;

public class RandomVersion {
    private String versionName;
    private String changesList;

    public RandomVersion(String versionName, String changesList) {
        this.versionName = versionName;
        this.changesList = changesList;
    }

    public String getChangesList() {
        return changesList;
    }

    public String getVersionName() {
        return versionName;
    }
}
