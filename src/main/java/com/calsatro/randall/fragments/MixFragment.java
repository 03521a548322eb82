/*
 * Lists saved in the local table are loaded by a CursorLoader into the horizontal list strip, and
 * the selected row is turned into a CustomList shown in the shuffle strip, whose items the
 * generate button reorders. Three modes drive the screen: SIMPLE for browsing, NEW_LIST entered
 * from the add menu item and EDIT entered by a long press, each backed by an action mode whose
 * teardown returns to SIMPLE and then inserts or updates the list and restarts the loader.
 * mUserList is the list being built or edited and is shared by the text field handler and the
 * EventBus handlers for edited titles and items.
 */
package com.calsatro.randall.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.randall.R;
import com.calsatro.randall.adapters.MixAdapter;
import com.calsatro.randall.adapters.MixHorizontalAdapter;
import com.calsatro.randall.db.ListsTable;
import com.calsatro.randall.dialogs.DialogRandom;
import com.calsatro.randall.events.CustomListDeletedEvent;
import com.calsatro.randall.events.DialogClosedEvent;
import com.calsatro.randall.events.SendEditedTextEvent;
import com.calsatro.randall.model.CustomList;
import com.calsatro.randall.tasks.DeleteCustomListTask;
import com.calsatro.randall.utils.AnimationHelper;
import com.calsatro.randall.utils.RandomUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import org.lucasr.twowayview.TwoWayView;

/**
 * Screen for CUSTOM_LIST mix feature. Lists are stored in local DB.<br>
 * User can create their lists and shuffle and edit them.<br>
 * Provide easy way to add new input items to list with enter key pressing.<br>
 * Also can copy list of items.
 */
public class MixFragment extends PlaceholderFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Identifies the single cursor loader; init and every restart use this id, so a reload
     * replaces the same loader.
     */
    private static final int LOADER_LIST_ID = 345;

    /**
     * The list being created or edited: a fresh list in NEW_LIST, the adapter's current list in
     * EDIT; onEditorAction and the edit events write into it.
     */
    private CustomList mUserList;
    private MixAdapter mMixAdapter;
    private Mode mMode;
    private MixHorizontalAdapter mAdapter;
    /**
     * Row of the list strip last clicked; onLoadFinished clamps it to the new row count, e.g. with
     * 3 rows a position of 5 becomes 2.
     */
    private int mSelectedPosition;
    /**
     * Set by the delete event so the next return to SIMPLE skips saving a list that was just
     * deleted.
     */
    private boolean afterDelete;

    /**
     * Non-null while the matching action mode is open; onItemLongClick checks both to refuse a
     * second mode.
     */
    private ActionMode mActionModeNewList;
    private ActionMode mActionModeEditList;

    public MixFragment() {
    }

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return newInstance(sectionNumber, new MixFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mix, container, false);

        mMode = Mode.SIMPLE;
        EditText etNewItem = (EditText) rootView.findViewById(R.id.etShuffleNewItem);
        etNewItem.setOnEditorActionListener(this);

        setupLists(rootView);

        Button btnShuffle = (Button) rootView.findViewById(R.id.btnGenerate);
        btnShuffle.setText(R.string.shuffle_action);
        btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shuffled result replaces the adapter's items, so each press reshuffles the
                // previous order.
                String[] list = RandomUtils.shuffleList(mMixAdapter.getListItems());
                mMixAdapter.setListItems(list);
                playSound(getMain().getSoundManager().shuffle);
            }
        });

        return rootView;
    }

    private void setupLists(View rootView) {
        // Starts with no cursor; rows arrive through swapCursor in onLoadFinished.
        mAdapter = new MixHorizontalAdapter(getActivity(), R.layout.item_history_password, null, new String[] { }, new int[] { }, 0);
        TwoWayView twoWayView = (TwoWayView) rootView.findViewById(R.id.customLists);
        twoWayView.setAdapter(mAdapter);
        twoWayView.setChoiceMode(TwoWayView.ChoiceMode.SINGLE);
        twoWayView.setOnItemClickListener(this);
        twoWayView.setOnItemLongClickListener(this);

        // A stub list fills the shuffle strip until the loader delivers a saved one.
        mMixAdapter = new MixAdapter(getActivity(), CustomList.createStub(), mMode);
        TwoWayView shuffleList = (TwoWayView) rootView.findViewById(R.id.shuffleList);
        shuffleList.setAdapter(mMixAdapter);

        // initLoader reuses an existing loader for this id, so only restartLoader forces a new
        // query.
        getLoaderManager().initLoader(LOADER_LIST_ID, null, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                if (getActivity() != null && getView() != null) {
                    // Opening the action mode runs setupNewListMode through mNewListCallback,
                    // which needs the view, hence the null checks.
                    mActionModeNewList = getActivity().startActionMode(mNewListCallback);
                    mMode = Mode.NEW_LIST;
                }
                return true;
            case R.id.action_copy:
                // collectData returns null when the current list has no items, so nothing is
                // copied and the not-done message is shown.
                if (collectData() != null) {
                    copyData(collectData());
                    Toast.makeText(getActivity(), getString(R.string.action_copy_done_list), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.action_copy_not_done), Toast.LENGTH_LONG).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupNewListMode(View view) {
        // With no saved lists the empty-state views are hidden so the list being built is visible.
        if (mAdapter.getCount() == 0) {
            setupUINoData(false);
        }
        setListTitle("");
        EditText etNewItem = (EditText) view.findViewById(R.id.etShuffleNewItem);
        AnimationHelper.expand(etNewItem, false);
        // The new list starts without a title, so onEditorAction treats the first entry as the
        // title and later ones as items.
        mUserList = CustomList.initNewList();
        mMixAdapter.setNewList(mUserList);
        // Shows the shadow and disables the list strip so another saved list cannot be picked
        // mid-edit.
        toggleLock(true);
        hideKeyboard(etNewItem);
        etNewItem.setHint(R.string.shuffle_title_hint);
    }

    private void setupSimpleMode(View view, boolean fromEditMode) {
        mMode = Mode.SIMPLE;
        View etNewItem = view.findViewById(R.id.etShuffleNewItem);
        AnimationHelper.collapse(etNewItem);
        toggleLock(false);
        // fromEditMode is true when leaving edit mode and false when leaving new-list mode.
        if (fromEditMode) {
            // After a delete the list is already gone, so the update is skipped and the flag reset
            // once; otherwise the adapter's edited list is saved.
            if (afterDelete) {
                afterDelete = false;
            } else {
                ListsTable.update(mMixAdapter.getList());
            }
            getLoaderManager().restartLoader(LOADER_LIST_ID, null, this);
            mMixAdapter.setMode(mMode);
        } else {
            // An empty new list is discarded: the previously selected saved list is shown again,
            // or the empty state if the cursor has no such row, followed by a toast.
            if (mUserList.getItems().length == 0) {
                Cursor cursor = mAdapter.getCursor();
                if (cursor.moveToPosition(mSelectedPosition)) {
                    setupShuffleList(ListsTable.createFromCursor(cursor));
                } else {
                    setupUINoData(true);
                }
                Toast.makeText(getActivity(), getString(R.string.shuffle_list_not_created), Toast.LENGTH_LONG).show();
            } else {
                // A list with items is inserted and the loader restarted so the strip shows it.
                ListsTable.insert(mUserList);
                getLoaderManager().restartLoader(LOADER_LIST_ID, null, this);
            }
        }
    }

    private void setupEditMode(View view) {
        EditText etNewItem = (EditText) view.findViewById(R.id.etShuffleNewItem);
        etNewItem.setHint(R.string.shuffle_new_item_hint);
        AnimationHelper.expand(etNewItem, false);
        // mUserList now refers to the adapter's list, so title and item changes appear after
        // notifyDataSetChanged.
        mUserList = mMixAdapter.getList();
    }

    private ActionMode.Callback mNewListCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            if (getView() != null) {
                actionMode.getMenuInflater().inflate(R.menu.context_new_list, menu);
                setupNewListMode(getView());
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false reports that the menu needs no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_list_done:
                    mActionModeNewList.finish();
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Closing the mode, by the done item or by back, saves or discards the new list
            // through setupSimpleMode and then clears the input field and its error.
            mActionModeNewList = null;
            if (getView() != null) {
                setupSimpleMode(getView(), false);
            }
            if (getView() != null) {
                EditText editText = (EditText) getView().findViewById(R.id.etShuffleNewItem);
                editText.setText("");
                editText.setError(null);
                hideKeyboard(editText);
            }
        }
    };

    private ActionMode.Callback mEditListCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            if (getView() != null) {
                actionMode.getMenuInflater().inflate(R.menu.context_edit_list, menu);
                setupEditMode(getView());
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // Deletion runs on the serial executor only after the user confirms in the
                    // dialog.
                    new DialogRandom.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_alert))
                            .setColorMessage(getString(R.string.dialog_delete_mix_single),
                                    Gravity.CENTER, getResources().getColor(R.color.red))
                            .setYesListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DeleteCustomListTask(getMain()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mMixAdapter.getList());
                                }
                            })
                            .build()
                            .show();
                    return true;
                case R.id.action_edit:
                    new DialogRandom.Builder(getActivity())
                            .setEditTitle(mUserList.getTitle())
                            .setTitle(getString(R.string.dialog_edit_title))
                            .setYesListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new DialogClosedEvent(DialogClosedEvent.MIX_TITLE));
                                }
                            }).build()
                            .show();
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            mActionModeEditList = null;
            if (getView() != null) {
                // Leaving edit mode saves the edited list unless it was deleted, then reloads the
                // strip.
                setupSimpleMode(getView(), true);
            }
            if (getView() != null) {
                EditText editText = (EditText) getView().findViewById(R.id.etShuffleNewItem);
                editText.setText("");
                editText.setError(null);
                hideKeyboard(editText);
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Empty input only sets an error and leaves the list unchanged; the field is cleared in
        // every case and the action is always consumed.
        String text = textView.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(mUserList.getTitle())) {
                mUserList.setTitle(text);
                setListTitle(mUserList.getTitle());
                textView.setHint(R.string.shuffle_new_item_hint);
            } else {
                // Items are held as an array, so appending copies them into a list and back, e.g.
                // [a, b] plus c becomes a new array [a, b, c].
                ArrayList<String> items = new ArrayList<>(Arrays.asList(mUserList.getItems()));
                items.add(text);
                mUserList.setItems(items.toArray(new String[0]));
                mMixAdapter.notifyDataSetChanged();
            }
        } else {
            textView.setError(getString(R.string.error_code_empty));
        }
        textView.setText("");
        return true;
    }

    private String collectData() {
        String text = null;
        CustomList currentList = mMixAdapter.getList();
        if (currentList.getItems().length > 0) {
            // Builds text such as "Colors": [red, green] from the title and Arrays.toString of the
            // items.
            text = "\"" + currentList.getTitle() + "\": " + Arrays.toString(currentList.getItems());
        }
        return text;
    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; the loader always queries with a null timestamp.
        return new MyListLoader(getActivity(), null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);

        int count = mAdapter.getCount();
        // Clamps the selection when the table has shrunk, e.g. after a delete; with zero rows it
        // is left as is and the empty state follows.
        if (count > 0 && mSelectedPosition > count - 1) {
            mSelectedPosition = count - 1;
        }
        CustomList currentList = null;
        // moveToPosition fails on an empty cursor, which leads to the empty state and a
        // placeholder title.
        if (data.moveToPosition(mSelectedPosition)) {
            setupUINoData(false);
            currentList = ListsTable.createFromCursor(data);
            if (getView() != null) {
                ((TwoWayView) getView().findViewById(R.id.customLists)).setItemChecked(mSelectedPosition, true);
            }
        } else {
            setupUINoData(true);
        }
        setupShuffleList(currentList);
    }

    /**
     * noData shows the placeholder and hides the title and both strips; false does the reverse.
     */
    private void setupUINoData(boolean noData) {
        View rootView = getView();
        if (rootView != null) {
            rootView.findViewById(R.id.noDataTop).setVisibility(noData ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.tvShuffleListTitle).setVisibility(noData ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.customLists).setVisibility(noData ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.shuffleList).setVisibility(noData ? View.GONE : View.VISIBLE);
        }
    }

    private void setupShuffleList(CustomList currentList) {
        if (currentList != null) {
            mMixAdapter.setNewList(currentList);
            setListTitle(currentList.getTitle());
        } else {
            setListTitle(getString(R.string.shuffle_current_list));
        }
    }

    /**
     * show true dims the screen with the shadow and disables the list strip; false restores both.
     */
    private void toggleLock(boolean show) {
        View root = getView();
        if (root != null) {
            root.findViewById(R.id.shadow).setVisibility(show ? View.VISIBLE : View.GONE);
            root.findViewById(R.id.customLists).setEnabled(!show);
        }
    }

    private void setListTitle(String title) {
        View root = getView();
        if (root != null) {
            ((TextView) root.findViewById(R.id.tvShuffleListTitle)).setText(title);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) { }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Cursor cursor = mAdapter.getCursor();
        // Only a row the cursor can reach becomes the selection; the shuffle strip then shows that
        // list.
        if (cursor.moveToPosition(position)) {
            mSelectedPosition = position;
            setupShuffleList(ListsTable.createFromCursor(cursor));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A long press first selects the row as a click would, so edit mode works on that list.
        onItemClick(adapterView, view, position, id);
        ((TwoWayView) adapterView).setItemChecked(position, true);
        // Only one action mode is open at a time; the long press is never reported as consumed.
        if (mActionModeEditList != null || mActionModeNewList != null) {
            return false;
        }
        toggleLock(true);
        if (getActivity() != null) {
            mActionModeEditList = getActivity().startActionMode(mEditListCallback);
            mMode = Mode.EDIT;
            mMixAdapter.setMode(mMode);
        }
        return false;
    }

    public void onEvent(CustomListDeletedEvent event) {
        // afterDelete is set before finish so the teardown through setupSimpleMode skips saving
        // the deleted list.
        EventBus.getDefault().post(new DialogClosedEvent(DialogClosedEvent.CLOSE));
        afterDelete = true;
        mActionModeEditList.finish();
        if (getView() != null) {
            // The reload is posted with a 500 delay and only while the view exists.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLoaderManager().restartLoader(LOADER_LIST_ID, null, MixFragment.this);
                }
            }, 500);
        }
    }

    /**
     * Code MIX_TITLE renames the list being edited and code MIX_ITEM renames the item at the
     * event's position; empty text is ignored.
     */
    public void onEvent(SendEditedTextEvent event) {
        String text = event.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        switch (event.getCode()) {
            case DialogClosedEvent.MIX_TITLE:
                mUserList.setTitle(text);
                setListTitle(text);
                mMixAdapter.notifyDataSetChanged();
                break;
            case DialogClosedEvent.MIX_ITEM:
                mUserList.setItemName(event.getPosition(), text);
                mMixAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private static class MyListLoader extends CursorLoader {

        /**
         * Passed straight to ListsTable.query; this fragment always supplies null.
         */
        private String timestamp;

        MyListLoader(Context context, String timestamp) {
            super(context);
            this.timestamp = timestamp;
        }

        @Override
        public Cursor loadInBackground() {
            return ListsTable.query(timestamp);
        }
    }

    /**
     * SIMPLE browses and shuffles, NEW_LIST builds a new list and EDIT changes the selected one;
     * the adapter receives the mode through setMode.
     */
    public enum Mode {
        SIMPLE,
        NEW_LIST,
        EDIT
    }
}
