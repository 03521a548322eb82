/*
 * Clears one kind of stored history (numbers, passwords or mixes) selected by a SettingsFragment
 * clear code. It then shows a long Snackbar over the activity's content view with the returned row
 * count.
 */
package com.calsatro.randall.tasks;

import android.support.design.widget.Snackbar;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.db.ListsTable;
import com.calsatro.randall.db.NumbersTable;
import com.calsatro.randall.db.PasswordsTable;
import com.calsatro.randall.fragments.SettingsFragment;

public class DeleteHistoryTask extends BaseTask {

    public DeleteHistoryTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        int clearCode = (Integer)params[0];
        int rows = 0;
        // A code that matches no case deletes nothing and reports 0 rows.
        switch (clearCode) {
            case SettingsFragment.CLEAR_NUMBERS:
                // Each table's delete is called with -1 here, and its returned count is what the
                // user sees.
                rows = NumbersTable.delete(-1);
                break;

            case SettingsFragment.CLEAR_PASS:
                rows = PasswordsTable.delete(-1);
                break;

            case SettingsFragment.CLEAR_MIXES:
                rows = ListsTable.delete(-1);
                break;
        }
        return rows;
    }

    @Override
    protected void onPostExecute(Object object) {
        MainActivity mainActivity = activityRef.get();
        // The count fills the settings_deleted_rows format string. No Snackbar is shown if the
        // activity has gone.
        if (mainActivity != null) {
            int rows = (Integer)object;
            Snackbar.make(mainActivity.findViewById(android.R.id.content),
                    String.format(mainActivity.getString(R.string.settings_deleted_rows), rows), Snackbar.LENGTH_LONG)
                    .show();
        }
    }
}
