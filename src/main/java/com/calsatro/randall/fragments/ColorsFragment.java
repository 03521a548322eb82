/*
 * Shows a random color, lets the user mark it as liked, and lists the saved colors in a horizontal
 * list. Colors come from GenerateColorTask on the thread pool and arrive as a ColorGenEvent
 * through EventBus. The handler paints the color, keeps its hex string in mColor and sets the
 * toggle from ColorsTable. Toggling runs ColorAddTask with the new state and mColor, then restarts
 * the loader so ColorLoader queries ColorsTable again and onLoadFinished swaps the new cursor into
 * mAdapter. EventBus registration in onCreate and unregistration in onDestroy bound when events
 * are received.
 */
package com.calsatro.randall.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.calsatro.randall.R;
import com.calsatro.randall.adapters.ColorAdapter;
import com.calsatro.randall.db.ColorsTable;
import com.calsatro.randall.events.ColorAddEvent;
import com.calsatro.randall.events.ColorGenEvent;
import com.calsatro.randall.model.ColorRandom;
import com.calsatro.randall.tasks.ColorAddTask;
import com.calsatro.randall.tasks.GenerateColorTask;

import de.greenrobot.event.EventBus;

import org.lucasr.twowayview.TwoWayView;

public class ColorsFragment extends PlaceholderFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    public static final int MAX_COLORS = 100;
    /**
     * Both initLoader and restartLoader use this id, so a restart replaces the one loader instead
     * of adding a second.
     */
    private static final int LOADER_COLOR_ID = 543;

    private ColorAdapter mAdapter;
    /**
     * Current color as "#RRGGBB", or whatever a saved row holds after an item click. It is null
     * until the first color is shown, which the copy action checks.
     */
    private String mColor;

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return PlaceholderFragment.newInstance(sectionNumber, new ColorsFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before onCreateView starts the first GenerateColorTask means the fragment is
        // already subscribed when that task posts its event.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_color, container, false);

        // генерируем случайный цвет
        new GenerateColorTask(getMain()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // обработчик нажатия на checkbox
        createAdapter(view);
        // The listener also fires on programmatic setChecked calls that change the state, such as
        // those in showColor and onItemClick, so those start a ColorAddTask and a reload too.
        final ToggleButton likeColor = (ToggleButton) view.findViewById(R.id.likeColor);
        likeColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new ColorAddTask(getMain()) {
                    @Override
                    protected void onPostExecute(Object object) {
                        super.onPostExecute(object);
                        // Reloading once the task is done makes ColorLoader query ColorsTable
                        // again, so the saved list reflects the toggle.
                        if (isAdded()) {
                            getLoaderManager().restartLoader(LOADER_COLOR_ID, null, ColorsFragment.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isChecked, mColor);
            }
        });

        styleResultField(view);

        // обработчик нажатия на кнопку
        view.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new color is not returned here; it comes back through
                // onEvent(ColorGenEvent).
                new GenerateColorTask(getMain()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        return view;
    }

    /**
     * Masking drops the alpha byte, so the string always has six hex digits. For example,
     * 0xFF1A2B3C gives "#1A2B3C". The toggle is then set from the table, so a color that is
     * already saved shows as checked.
     */
    private void showColor(View view, int randomColor) {
        // изменяем цвет фона
        view.findViewById(R.id.randomColorLayout).setBackgroundColor(randomColor);

        // получаем номер цвета в виде строки
        mColor = String.format("#%06X", 0xFFFFFF & randomColor);

        // выводим результат
        TextView tvColorName = (TextView) view.findViewById(R.id.tvResult);
        tvColorName.setText(mColor);

        // проверяем, есть ли такой цвет
        boolean exists = ColorsTable.colorExists(mColor);
        ToggleButton likeColor = (ToggleButton) view.findViewById(R.id.likeColor);
        likeColor.setChecked(exists);
    }

    private void createAdapter(final View view) {
        // Starts with no cursor and empty column mappings. Rows arrive later through
        // onLoadFinished.
        mAdapter = new ColorAdapter(getActivity(),
                R.layout.item_color, null, new String[0], new int[0], 0);

        TwoWayView twv = (TwoWayView) view.findViewById(R.id.colorItems);
        twv.setChoiceMode(TwoWayView.ChoiceMode.SINGLE);
        twv.setOnItemClickListener(this);
        twv.setAdapter(mAdapter);

        // initLoader reuses an existing loader with this id if the LoaderManager still holds one;
        // otherwise it calls onCreateLoader.
        getLoaderManager().initLoader(LOADER_COLOR_ID, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_copy) {
            String text;
            // Before any color is shown, nothing is copied and only the "not done" message
            // appears.
            if (TextUtils.isEmpty(mColor)) {
                text = getString(R.string.action_copy_not_done);
            } else {
                text = getString(R.string.action_copy_done_color);
                copyData(mColor);
            }
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The timestamp is always null here, so ColorsTable.query receives null.
        return new ColorLoader(getActivity(), null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes into the cursor from the last onLoadFinished. If moveToPosition
        // fails, the click changes nothing.
        if (mAdapter.getCursor().moveToPosition(position)) {
            ColorRandom color = ColorsTable.createFromCursor(mAdapter.getCursor());
            mColor = color.getValue();
            if (getView() != null) {
                // Color.parseColor throws IllegalArgumentException if the stored value is not a
                // parseable color string.
                getView().findViewById(R.id.randomColorLayout).setBackgroundColor(Color.parseColor(mColor));
                TextView colorName = (TextView) getView().findViewById(R.id.tvResult);
                colorName.setText(color.getValue());
                ToggleButton likeColor = (ToggleButton) getView().findViewById(R.id.likeColor);
                // Listed colors come from the saved table, so the toggle is checked. If it was
                // unchecked, this fires its listener.
                likeColor.setChecked(true);
            }
        }
    }

    /**
     * EventBus calls this for each ColorGenEvent. Without a view, the color is dropped and mColor
     * keeps its old value.
     */
    public void onEvent(ColorGenEvent event) {
        int randomColor = event.getColor();
        View view = getView();
        if (view != null) {
            showColor(view, randomColor);
        }
    }

    public void onEvent(ColorAddEvent event) {
        playSound(event.getSound());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The class is static, so it holds no fragment reference. loadInBackground goes straight to
     * ColorsTable.query rather than using CursorLoader's URI settings.
     */
    private static class ColorLoader extends CursorLoader {
        String timestamp;

        ColorLoader(Context context, String timestamp) {
            super(context);
            this.timestamp = timestamp;
        }

        @Override
        public Cursor loadInBackground() {
            return ColorsTable.query(timestamp);
        }
    }
}
