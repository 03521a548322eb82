/*
 * A fortune-ball screen that answers a wish when the user taps the generate button or, while shake
 * mode is on, shakes the phone. Two flags, shake and verbally, are read from preferences when the
 * view is built, flipped by the two toggle buttons and written back, and invalidateView redraws
 * the toggles, the wish field and the generate button from them. ShakeDetector is created in
 * onStart, started or stopped in onResume and on each toggle, stopped in onPause and destroyed in
 * onStop, so start is only called between create and destroy. The EventBus registration spans
 * onCreate to onDestroy so keyboard events can hide the generate button.
 */
package com.calsatro.randall.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calsatro.randall.R;
import com.calsatro.randall.events.KeyboardShowEvent;
import com.calsatro.randall.utils.AnimationHelper;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.ShakeDetector;
import com.calsatro.randall.utils.UserStatistics;
import com.calsatro.randall.widgets.MagicBall;

import de.greenrobot.event.EventBus;

public class MagicBallFragment extends PlaceholderFragment implements View.OnClickListener {

    /**
     * Whether shaking the device triggers an answer; when true the generate button is hidden and
     * ShakeDetector runs while the fragment is resumed.
     */
    private boolean shake;
    /**
     * When true the wish is asked aloud, so the text field is collapsed and an empty field still
     * gets an answer in shakeBall.
     */
    private boolean verbally;

    public MagicBallFragment() {
    }

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return newInstance(sectionNumber, new MagicBallFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ShakeDetector.create(getActivity(), new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                shakeBall();
            }
        });
        ShakeDetector.updateConfiguration(3.0f, 4);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_magic_ball, container, false);
        setupPrefs(rootView);

        rootView.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shakeBall();
            }
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_reset, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reset:
                clearField();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming re-applies the saved choice, because onPause always stops the detector.
        if (shake) {
            ShakeDetector.start();
        } else {
            ShakeDetector.stop();
        }
    }

    private void setupPrefs(View root) {
        verbally = PrefHelper.isWishVerbally(getActivity());
        shake = PrefHelper.isShakePhone(getActivity());
        invalidateView(root);
        root.findViewById(R.id.btnShake).setOnClickListener(this);
        root.findViewById(R.id.btnVerbally).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShake:
                // The toggle starts or stops detection at once and persists the choice; the shared
                // tail after the switch then redraws the buttons.
                shake = !shake;
                if (shake) {
                    ShakeDetector.start();
                } else {
                    ShakeDetector.stop();
                }
                PrefHelper.setShakePhone(getActivity(), shake);
                break;
            case R.id.btnVerbally:
                verbally = !verbally;
                PrefHelper.setWishVerbally(getActivity(), verbally);
                break;
        }
        View root = getView();
        if (root != null) {
            invalidateView(root);
        }
    }

    private void invalidateView(View root) {
        Context context = getContext();
        // The four theme attributes are read in this order, so indexes 0 and 1 are the active and
        // inactive shake backgrounds and 2 and 3 the verbal ones; recycle releases the array once
        // both are set.
        TypedArray array = context.obtainStyledAttributes(new int[] {
                R.attr.ballShake,
                R.attr.ballShakeNa,
                R.attr.ballVerbal,
                R.attr.ballVerbalNa,
        });

        root.findViewById(R.id.btnShake).setBackgroundDrawable(shake ? array.getDrawable(0) : array.getDrawable(1));
        root.findViewById(R.id.btnVerbally).setBackgroundDrawable(verbally ? array.getDrawable(2) : array.getDrawable(3));
        array.recycle();

        View writeWishLayout = root.findViewById(R.id.writeWishLayout);
        // Checking the current visibility keeps the collapse or expand animation from replaying
        // when the field already matches the flag, for example when only the shake toggle changed.
        if (verbally && writeWishLayout.getVisibility() == View.VISIBLE) {
            AnimationHelper.collapse(writeWishLayout);
        } else if (!verbally && writeWishLayout.getVisibility() == View.GONE) {
            AnimationHelper.expand(writeWishLayout, false);
        }

        root.findViewById(R.id.btnGenerate).setVisibility(shake ? View.GONE : View.VISIBLE);
    }

    public void onEvent(KeyboardShowEvent event) {
        View root = getView();
        if (root != null) {
            // The generate button is shown only when shake mode is off and the keyboard is hidden;
            // either one hides it.
            int visibility = shake || event.isKeyboardShow() ? View.GONE : View.VISIBLE;
            root.findViewById(R.id.btnGenerate).setVisibility(visibility);
        }
    }

    private void shakeBall() {
        View root = getView();
        if (root != null) {
            MagicBall magicBall = (MagicBall) root.findViewById(R.id.mysticalBall);
            String wish = ((EditText)root.findViewById(R.id.etBallWish)).getText().toString();
            magicBall.requestFocus();
            // With no typed text and verbal mode off the ball reports that nothing was asked;
            // otherwise it answers, plays a sound and counts the wish, and both paths call
            // vibrate(500).
            if (TextUtils.isEmpty(wish) && !verbally) {
                magicBall.noAsk();
            } else {
                magicBall.generate();
                playSound(getMain().getSoundManager().like);
                UserStatistics.collectWishesStats(getActivity());
            }
            vibrate(500);
        }
    }

    private void clearField() {
        View rootView = getView();
        if (rootView != null) {
            EditText editText = (EditText) rootView.findViewById(R.id.etBallWish);
            editText.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ShakeDetector.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The detector is destroyed here and created again in onStart, so each visible session
        // gets a fresh one.
        ShakeDetector.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
