/*
 * Tests the shuffler screen and the lists table. The first test creates a list through the add
 * action mode, shuffles and copies it, and renames it and one item through the edit action mode
 * and dialogs. It then deletes the list and checks that a list with no items is dropped. The
 * action modes are driven by reflection through private MixFragment callback fields. The second
 * test writes a list with commas, quotes and padding through ListsTable.update and reads every
 * list back.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.ActionMode;
import android.view.inputmethod.EditorInfo;
import android.widget.CursorAdapter;
import android.widget.EditText;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.adapters.MixAdapter;
import com.calsatro.randall.db.ListsTable;
import com.calsatro.randall.model.CustomList;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListsScreenTest extends ScreenTest {

    @Test
    public void makesShufflesRenamesAndDeletesAList() throws Exception {
        MixFragment f = open(MainMenu.SHUFFLER);
        // The screen starts with three sample lists: cars, food and cities.
        waitFor(() -> lists().size() == 3);
        assertTrue(titles().containsAll(Arrays.asList(activity.getString(R.string.shuffle_sample_cars_name),
                activity.getString(R.string.shuffle_sample_food_name), activity.getString(R.string.shuffle_sample_cities_name))));

        menu(R.id.action_add);
        // The first entry confirmed with Done becomes the title and each later one an item, which
        // the copy text below confirms as "Pets" with three items.
        for (String s : new String[] {"Pets", "cat", "dog", "fish"}) {
            EditText et = (EditText) find(R.id.etShuffleNewItem);
            et.setText(s);
            et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // The callbacks and action modes are private fields of MixFragment, so the Done item is
        // delivered by reflection rather than through a real menu.
        action(f, "mNewListCallback", "mActionModeNewList", R.id.action_list_done);
        waitFor(() -> titles().contains("Pets"));
        assertEquals("Pets", text(R.id.tvShuffleListTitle));
        menu(R.id.action_copy);
        assertEquals("\"Pets\": [cat, dog, fish]", clipboard());

        boolean reordered = false;
        // Twenty shuffles must each keep the same three items, and at least one must change their
        // order. A clone is sorted so that the adapter's array is left as it is.
        for (int i = 0; i < 20; i++) {
            click(R.id.btnGenerate);
            String[] items = shown().getListItems().clone();
            reordered |= !Arrays.equals(items, new String[] {"cat", "dog", "fish"});
            Arrays.sort(items);
            assertArrayEquals(new String[] {"cat", "dog", "fish"}, items);
        }
        assertTrue(reordered);

        // long press the new list (newest first), rename it and its first item
        longPress(0);
        // Edit on the long-pressed list asks for the new title in a dialog.
        action(f, "mEditListCallback", "mActionModeEditList", R.id.action_edit);
        answerDialog("Zoo");
        // The first item's old text is kept; tapping it opens a rename dialog, and finishing the
        // edit mode stores the changes.
        String old = shown().getListItems()[0];
        shown().getView(0, null, (TwoWayView) find(R.id.shuffleList)).findViewById(R.id.tvShuffleData).performClick();
        idle();
        answerDialog("bird");
        ((ActionMode) field(f, "mActionModeEditList")).finish();
        waitFor(() -> titles().contains("Zoo"));
        // The stored list is now "Zoo", with "bird" in place of the old item and no "Pets" left.
        CustomList zoo = lists().get(titles().indexOf("Zoo"));
        assertTrue(Arrays.asList(zoo.getItems()).contains("bird"));
        assertFalse(Arrays.asList(zoo.getItems()).contains(old));
        assertFalse(titles().contains("Pets"));

        longPress(0);
        // Delete asks only for confirmation, so the dialog gets no text and only the three sample
        // lists remain.
        action(f, "mEditListCallback", "mActionModeEditList", R.id.action_delete);
        answerDialog(null);
        waitFor(() -> lists().size() == 3 && !titles().contains("Zoo"));

        // a new list with a title but no items is dropped and the last list comes back
        String shownTitle = text(R.id.tvShuffleListTitle);
        menu(R.id.action_add);
        EditText et = (EditText) find(R.id.etShuffleNewItem);
        et.setText("Empty");
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The second Done sends an empty field, which is refused with an error instead of adding
        // an item.
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("The field is empty", et.getError().toString());
        // Finishing with a title but no items shows a toast, creates nothing and brings back the
        // list shown before.
        action(f, "mNewListCallback", "mActionModeNewList", R.id.action_list_done);
        assertEquals(activity.getString(R.string.shuffle_list_not_created), ShadowToast.getTextOfLatestToast());
        assertEquals(shownTitle, text(R.id.tvShuffleListTitle));
        assertEquals(3, lists().size());
    }

    @Test
    public void updateKeepsItemsWithCommasAndQuotesAndTouchesOneList() {
        // Only the first stored list is changed. Quotes and commas must come back unchanged and
        // the padded item comes back trimmed. Every other list keeps its title.
        List<CustomList> before = all();
        CustomList list = before.get(0);
        list.setTitle("Bob's \"list\"");
        list.setItems(new String[] {"a, b", "say \"hi\"", " it's "});
        ListsTable.update(list);
        List<CustomList> after = all();
        assertEquals("Bob's \"list\"", after.get(0).getTitle());
        assertArrayEquals(new String[] {"a, b", "say \"hi\"", "it's"}, after.get(0).getItems());
        for (int i = 1; i < before.size(); i++) {
            assertEquals(before.get(i).getTitle(), after.get(i).getTitle());
        }
    }

    /**
     * Reads all stored lists straight from the table, not through the screen, and closes the
     * cursor afterwards.
     */
    private List<CustomList> all() {
        Cursor c = ListsTable.query(null);
        List<CustomList> lists = new ArrayList<>();
        while (c.moveToNext()) {
            lists.add(ListsTable.createFromCursor(c));
        }
        c.close();
        return lists;
    }

    /**
     * Reads the lists the strip's adapter holds, by position; a null cursor gives an empty list.
     * The cursor is left open because it is the adapter's.
     */
    private List<CustomList> lists() {
        Cursor c = ((CursorAdapter) ((TwoWayView) find(R.id.customLists)).getAdapter()).getCursor();
        List<CustomList> lists = new ArrayList<>();
        for (int i = 0; c != null && c.moveToPosition(i); i++) {
            lists.add(ListsTable.createFromCursor(c));
        }
        return lists;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (CustomList l : lists()) {
            titles.add(l.getTitle());
        }
        return titles;
    }

    /**
     * Returns the adapter holding the items of the list on show.
     */
    private MixAdapter shown() {
        return (MixAdapter) ((TwoWayView) find(R.id.shuffleList)).getAdapter();
    }

    private void longPress(int position) {
        TwoWayView strip = (TwoWayView) find(R.id.customLists);
        // Calls the strip's long-click listener directly with the child view and the position.
        strip.getOnItemLongClickListener().onItemLongClick(strip, strip.getChildAt(position), position, position);
        idle();
    }

    /** Types text into the shown dialog's field (null: none) and confirms. */
    private void answerDialog(String text) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) d.findViewById(R.id.etField)).setText(text);
        }
        // The Yes button confirms the dialog; idle lets the resulting change finish.
        d.findViewById(R.id.btnYes).performClick();
        idle();
    }

    /**
     * Fetches the named callback and action mode from the fragment, clicks the given menu item
     * through the callback, then drains the looper.
     */
    private void action(MixFragment f, String callback, String mode, int itemId) throws Exception {
        ((ActionMode.Callback) field(f, callback)).onActionItemClicked((ActionMode) field(f, mode), new RoboMenuItem(itemId));
        idle();
    }

    private static Object field(Object o, String name) throws Exception {
        // The field is always looked up on MixFragment, whatever the runtime class of o.
        Field field = MixFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(o);
    }
}
