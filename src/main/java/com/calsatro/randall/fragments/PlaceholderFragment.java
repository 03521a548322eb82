package com.calsatro.randall.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.adapters.MainMenuAdapter;
import com.calsatro.randall.interfaces.Soundable;
import com.calsatro.randall.utils.AnimationHelper;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.ThemeHelper;

/**
 * Base of every drawer screen: its title, sound, vibration, clipboard, result field style,
 * dropdown blocks and the way from a premium-marked control to the Premium screen.
 */
public class PlaceholderFragment extends Fragment implements Soundable {

    /**
     * The drawer position (MainMenu ordinal) the screen was opened for.
     */
    protected static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Controls that screens mark with the premium label and disable without premium.
     */
    private static final int[] PREMIUM_CONTROLS = {R.id.swDecimal, R.id.tvDiceCount, R.id.swCoin};

    public static PlaceholderFragment newInstance(int sectionNumber, PlaceholderFragment fragment) {
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        int section = getArguments().getInt(ARG_SECTION_NUMBER);
        ((MainActivity) context).onSectionAttached(
                MainMenuAdapter.MainMenu.values()[section].getText(context));
    }

    public MainActivity getMain() {
        return (MainActivity) getActivity();
    }

    @Override
    public void playSound(int soundId) {
        getMain().getSoundManager().playSound(soundId);
    }

    @Override
    public void vibrate(int ms) {
        if (PrefHelper.getAppVibrate(getActivity())) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(ms);
            }
        }
    }

    public void copyData(String data) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), data));
    }

    @SuppressWarnings("deprecation")
    public void styleResultField(View root) {
        View result = root.findViewById(R.id.tvResult);
        if (result != null) {
            result.setBackgroundDrawable(ThemeHelper.resultTablo(root.getContext()));
        }
        View generate = root.findViewById(R.id.btnGenerate);
        if (generate != null) {
            generate.setBackgroundDrawable(ThemeHelper.generateButton(root.getContext()));
        }
    }

    /**
     * Opens or closes the block of the tapped header (options or history) and closes the other,
     * so at most one is open.
     */
    public void singleExpandMode(int ddId) {
        boolean options = ddId == R.id.ddOptions;
        View root = getView();
        if (root == null) {
            return;
        }
        View other = root.findViewById(options ? R.id.historyLayout : R.id.optionsLayout);
        if (other != null && other.getVisibility() == View.VISIBLE) {
            AnimationHelper.collapse(other);
            root.findViewById(options ? R.id.ddHistory : R.id.ddOptions).setSelected(false);
        }
        // The history lies below the options, so opening it scrolls down to it.
        toggleDropdown(ddId, options ? R.id.optionsLayout : R.id.historyLayout, !options);
    }

    public void toggleDropdown(int ddId, int layoutId, boolean needScroll) {
        View root = getView();
        if (root == null) {
            return;
        }
        View layout = root.findViewById(layoutId);
        boolean expand = layout.getVisibility() != View.VISIBLE;
        if (expand) {
            AnimationHelper.expand(layout, needScroll);
        } else {
            AnimationHelper.collapse(layout);
        }
        root.findViewById(ddId).setSelected(expand);
    }

    /**
     * Makes the premium-marked control in root open the Premium screen when tapped.
     */
    public void redirectToPremiumBuy(View root) {
        View.OnClickListener toPremium = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles a switch before this runs; premium controls stay off without
                // premium.
                if (v instanceof CompoundButton) {
                    ((CompoundButton) v).setChecked(false);
                }
                getMain().openPremium();
            }
        };
        for (int id : PREMIUM_CONTROLS) {
            View control = root.findViewById(id);
            if (control != null) {
                control.setOnClickListener(toPremium);
                // The screens disable these controls, and a disabled view takes no taps otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    control.setAllowClickWhenDisabled(true);
                }
            }
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
