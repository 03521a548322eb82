/*
 * Shows the MainMenu entries as a list; a tap closes the drawer and passes the position to the
 * host activity, which must implement NavigationDrawerCallbacks. The selected position is a
 * MainMenu ordinal, saved across recreation and read and set by the activity. After this
 * fragment's view exists, the host must call setUp to link the DrawerLayout and the action bar
 * toggle; until then the drawer fields are null and the code skips them. refresh redraws the
 * entries from the adapter.
 */
package com.calsatro.randall.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calsatro.randall.R;
import com.calsatro.randall.adapters.MainMenuAdapter;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;

/**
 * The drawer with the list of screens; a tap on an entry is passed to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Set in onAttach and cleared in onDetach, so a tap after detaching reaches no one.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer pane itself, found by id in setUp; closeDrawer needs it.
     */
    private View mFragmentContainerView;
    private ListView mDrawerListView;
    private MainMenuAdapter mAdapter;
    private int mCurrentSelectedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the entry that was showing before recreation.
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
        // Lets the drawer toggle handle the home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root is the ListView itself, and it is returned as the fragment's view.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(mFragmentContainerView);
                }
                if (mCallbacks != null) {
                    mCallbacks.onNavigationDrawerItemSelected(position);
                }
            }
        });
        // The entries and icons arrays are both in MainMenu order, so row i gets icons[i].
        mAdapter = new MainMenuAdapter(getActivity(), this, R.layout.item_main_menu,
                R.id.tvMainMenuElementTitle, MainMenu.values(), getMenuIcons());
        mDrawerListView.setAdapter(mAdapter);
        // Marks the restored entry once the list has its adapter.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        return mDrawerListView;
    }

    /**
     * Icons from the theme, in MainMenu order.
     */
    private Drawable[] getMenuIcons() {
        MainMenu[] entries = MainMenu.values();
        // attrs[i] holds the theme attribute of entry i, so index i in the TypedArray reads that
        // entry's icon. An attribute the theme lacks gives a null icon.
        int[] attrs = new int[entries.length];
        for (int i = 0; i < entries.length; i++) {
            attrs[i] = entries[i].getIconAttr();
        }
        TypedArray ta = getActivity().obtainStyledAttributes(attrs);
        Drawable[] icons = new Drawable[entries.length];
        for (int i = 0; i < entries.length; i++) {
            icons[i] = ta.getDrawable(i);
        }
        // The TypedArray must be recycled once read.
        ta.recycle();
        return icons;
    }

    /**
     * Hooks the drawer to the action bar's home button.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentId is the id of the view that holds this fragment in the activity layout.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // As a drawer listener, the toggle keeps the home icon in step with the drawer's open
        // state.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the DrawerLayout has restored whether it was open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public int getCurrentSelectedPosition() {
        return mCurrentSelectedPosition;
    }

    /**
     * Marks the shown screen in the list.
     */
    public void setCurrentSelectedPosition(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        // Also redraws the entries, even when the list does not exist yet.
        refresh();
    }

    /**
     * Redraws the entries, e.g. their locks after premium was bought.
     */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement the callbacks.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            // Forwarded so the toggle can redraw for the new configuration.
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home button taps, opening or closing the drawer; other items go to
        // the superclass.
        return (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))
                || super.onOptionsItemSelected(item);
    }
}
