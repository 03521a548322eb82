/*
 * Shows the user's statistics as a list built at view creation from two arrays matched by index:
 * titles from R.array.stats_data and values from UserStatistics.parseStatsString. Each value
 * decides its row: "?" hides the row, a star makes a header, and anything else becomes a striped
 * title-value row. The list is built once, so it does not update while the view is shown.
 */
package com.calsatro.randall.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calsatro.randall.R;
import com.calsatro.randall.utils.UserStatistics;
import com.calsatro.randall.widgets.TypefaceTextView;

public class StatisticsFragment extends PlaceholderFragment {

    /**
     * Theme color for the striped rows, read in onCreateView before the list is built.
     */
    private int mShadowColor;

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return PlaceholderFragment.newInstance(sectionNumber, new StatisticsFragment());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stats, container, false);

        final int[] attrs = new int[]{R.attr.shadowLight};
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        // Falls back to a resource color when the theme lacks shadowLight.
        mShadowColor = typedArray.getColor(0, getResources().getColor(R.color.semi_black_light));
        typedArray.recycle();

        setupStatsList(rootView);
        return rootView;
    }

    private void setupStatsList(View rootView) {
        final LinearLayout container = (LinearLayout) rootView.findViewById(R.id.statsList);
        final String[] titles = getResources().getStringArray(R.array.stats_data);
        // Values must line up with titles by index; titles[i] is read for each shown value, so the
        // title array needs at least as many entries.
        final String[] values = UserStatistics.parseStatsString(getActivity());

        int row = 0;
        for (int i = 0; i < values.length; i++) {
            // A "?" value drops the row entirely, and it does not advance the stripe count.
            if (!values[i].equals("?")) {
                View item;
                // a star value marks a section header
                if ("\u2605".equals(values[i])) {
                    item = View.inflate(getActivity(), R.layout.item_stats_header, null);
                    TypefaceTextView title = (TypefaceTextView) item.findViewById(R.id.statItemHeader);
                    title.setText(titles[i]);
                    // Restarting the row count restarts the row striping after each header.
                    row = 0;
                } else {
                    item = View.inflate(getActivity(), R.layout.item_stats, null);
                    // Stripes are counted in shown rows from the last header: the 2nd, 4th and
                    // later rows below it get the shadow.
                    item.setBackgroundColor((++row % 2 == 0) ? mShadowColor : getResources().getColor(android.R.color.transparent));
                    TypefaceTextView title = (TypefaceTextView) item.findViewById(R.id.title);
                    title.setText(titles[i]);
                    TypefaceTextView value = (TypefaceTextView) item.findViewById(R.id.value);
                    String val = values[i];
                    // value without percents
                    int bracketIndex = val.indexOf('(');
                    // Cuts from the first bracket, e.g. "12 (40%)" becomes "12 ", trailing space
                    // included; a value starting with a bracket is shown whole because the index
                    // must be above 0.
                    if (bracketIndex > 0) {
                        val = val.substring(0, bracketIndex);
                    }
                    value.setText(val);
                }
                container.addView(item);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so only the global menu items appear on this screen.
        menu.clear();
        inflater.inflate(R.menu.menu_global, menu);
    }
}
