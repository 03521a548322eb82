/*
 * Picks a random well-known website from the web_sites array and shows its address in the result
 * field. Tapping the address opens it in the browser with an ACTION_VIEW intent; the copy action
 * copies it.
 */
package com.calsatro.randall.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.randall.R;

import java.util.Random;

public class WebFragment extends PlaceholderFragment {

    /**
     * Address shown now; null until the first generation.
     */
    private String mSite;

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return PlaceholderFragment.newInstance(sectionNumber, new WebFragment());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_web, container, false);
        styleResultField(view);

        view.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] sites = getResources().getStringArray(R.array.web_sites);
                mSite = sites[new Random().nextInt(sites.length)];
                ((TextView) view.findViewById(R.id.tvResult)).setText(mSite);
                playSound(getMain().getSoundManager().click);
            }
        });
        view.findViewById(R.id.tvResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSite != null) {
                    openLink(mSite);
                }
            }
        });
        return view;
    }

    private void openLink(String site) {
        // The same flags as DialogAbout: the browser opens as its own document task.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_copy) {
            String message;
            if (mSite != null) {
                copyData(mSite);
                message = getString(R.string.web_copy_done);
            } else {
                message = getString(R.string.action_copy_not_done);
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
