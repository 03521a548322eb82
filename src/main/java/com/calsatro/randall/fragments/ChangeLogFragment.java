/*
 * Shows two dropdown sections: the version history, built at once from two parallel string arrays,
 * and help chapters, built on a worker thread by AboutChaptersTask and returned as a
 * ChaptersCreatedEvent. Each chapter's expanded or collapsed state is saved as a '+' or '-'
 * character in a stored string when an ItemToggleEvent arrives. The fragment stays on the EventBus
 * from onCreate to onDestroy, longer than its view lives, so the handlers check getView first.
 */
package com.calsatro.randall.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calsatro.randall.R;
import com.calsatro.randall.adapters.AboutExpandableAdapter;
import com.calsatro.randall.adapters.ChangelogAdapter;
import com.calsatro.randall.adapters.MainMenuAdapter;
import com.calsatro.randall.events.ChaptersCreatedEvent;
import com.calsatro.randall.events.ItemToggleEvent;
import com.calsatro.randall.model.RandomVersion;
import com.calsatro.randall.tasks.AboutChaptersTask;
import com.calsatro.randall.utils.PrefHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Help chapters (one per menu entry, collapsible) and the version history, each under its
 * dropdown header.
 */
public class ChangeLogFragment extends PlaceholderFragment {

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return PlaceholderFragment.newInstance(sectionNumber, new ChangeLogFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before onCreateView starts the chapter task, so its result cannot arrive
        // unheard.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changelog, container, false);

        view.findViewById(R.id.ddOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header passes its own id to singleExpandMode, which PlaceholderFragment
                // provides.
                singleExpandMode(R.id.ddOptions);
            }
        });
        view.findViewById(R.id.ddHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleExpandMode(R.id.ddHistory);
            }
        });

        ((ListView) view.findViewById(R.id.lvVersions)).setAdapter(
                new ChangelogAdapter(getActivity(), createVersions()));

        // Runs on the thread pool; the chapters come back through onEvent(ChaptersCreatedEvent).
        new AboutChaptersTask(getMain()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }

    private ArrayList<RandomVersion> createVersions() {
        // The two arrays are paired by index; changes needs at least as many entries as names, or
        // the loop throws ArrayIndexOutOfBoundsException.
        String[] names = getResources().getStringArray(R.array.changelog_version_names);
        String[] changes = getResources().getStringArray(R.array.changelog_version_changes);
        ArrayList<RandomVersion> versions = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            versions.add(new RandomVersion(names[i], changes[i]));
        }
        return versions;
    }

    public void onEvent(ChaptersCreatedEvent event) {
        View view = getView();
        // With no view, the chapters are dropped and not kept for later.
        if (view != null) {
            ((ListView) view.findViewById(R.id.lvChapters)).setAdapter(
                    new AboutExpandableAdapter(getActivity(), event.getChapters()));
        }
    }

    /**
     * The adapter's position is the MainMenu order; the stored flags follow array_main_menu.
     */
    public void onEvent(ItemToggleEvent event) {
        // For example, if the toggled entry's getPosition is 5, character 5 becomes '-' on hide
        // and '+' on show. The stored string must be longer than that index.
        int idx = MainMenuAdapter.MainMenu.values()[event.getPosition()].getPosition();
        StringBuilder sb = new StringBuilder(PrefHelper.getAboutExpands(getActivity()));
        sb.setCharAt(idx, event.isHide() ? '-' : '+');
        PrefHelper.setAboutExpands(getActivity(), sb.toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items already added for this screen, such as the activity's actions, so only
        // menu_global's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_global, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
