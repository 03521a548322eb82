/*
 * Base AsyncTask for the app's tasks. It holds the MainActivity only through a weak reference, so
 * a running task does not keep a finished activity alive. Its default background step returns
 * null.
 */
package com.calsatro.randall.tasks;

import android.os.AsyncTask;

import com.calsatro.randall.MainActivity;

import java.lang.ref.WeakReference;

public class BaseTask extends AsyncTask<Object, Integer, Object> {

    protected WeakReference<MainActivity> activityRef;

    public BaseTask(MainActivity mainActivity) {
        activityRef = new WeakReference<>(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }
}
