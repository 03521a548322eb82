/*
 * Deletes one custom list from the lists table in the background, then posts a
 * CustomListDeletedEvent.
 */
package com.calsatro.randall.tasks;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.db.ListsTable;
import com.calsatro.randall.events.CustomListDeletedEvent;
import com.calsatro.randall.model.CustomList;

import de.greenrobot.event.EventBus;

public class DeleteCustomListTask extends BaseTask {
    public DeleteCustomListTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        CustomList customList = (CustomList)params[0];
        ListsTable.delete(customList);
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        // Posted in every case, because this task never checks whether the activity still exists.
        EventBus.getDefault().post(new CustomListDeletedEvent());
    }
}
