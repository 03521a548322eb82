/*
 * Rolls one to four dice shown as image views and reports their total and whether they all match.
 * A roll starts in rollDice, which runs from the generate button, from creating the view or
 * from a shake. It shows the chosen number of dice, clears the old result, disables the button and
 * hands the image views to a RepaintBitmapTask on the thread pool. The result comes back as a
 * DicesThrowEvent on the EventBus, and onEvent re-enables the button, shows the sum and the match
 * label and records statistics. The shake flag, loaded in setupSwitches, decides whether
 * ShakeDetector runs and whether the generate button is hidden.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.RandomApp;
import com.calsatro.randall.events.DicesThrowEvent;
import com.calsatro.randall.interfaces.Soundable;
import com.calsatro.randall.tasks.RepaintBitmapTask;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.ShakeDetector;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.UserStatistics;
import com.calsatro.randall.widgets.TypefaceSwitchCompat;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class DicesFragment extends PlaceholderFragment implements Soundable {

    public static final int DICES = 6;
    /**
     * Seek bar maximum. The bar's progress is the stored preference value and the dice shown are
     * progress plus one, so progress 0 to 3 gives 1 to 4 dice, one for each id in mDicesRes.
     */
    public static final int DICES_COUNT_MAX = 3;
    public static final String FILE_DICE = "dice/dice_%d.png";
    /**
     * Image view ids in display order; rollDice shows the first n of them and hides the
     * rest.
     */
    private int[] mDicesRes = new int[]{
            R.id.ivDice1, R.id.ivDice2, R.id.ivDice3, R.id.ivDice4
    };

    /**
     * Whether shaking the device rolls the dice; it mirrors the preference, and while it is true
     * the generate button is hidden and onResume starts ShakeDetector.
     */
    private boolean shake;

    public static PlaceholderFragment newInstance(int position) {
        return PlaceholderFragment.newInstance(position, new DicesFragment());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events can arrive while no view exists; the
        // handlers check getView for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A detector is created on every start and destroyed in onStop; the listener rolls only
        // when a view exists, vibrating before it rerolls.
        ShakeDetector.create(getContext(), new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                View view = getView();
                if (view!=null){
                    vibrate(500);
                    rollDice(view);
                }
            }
        });
        ShakeDetector.updateConfiguration(3,4);

    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dice, container, false);

        view.findViewById(R.id.ddOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDropdown(R.id.ddOptions, R.id.optionsLayout, false);
            }
        });

        // Order matters: togglePremium may overwrite the stored count before setupSwitches reads
        // it for the seek bar, and rollDice then rolls with that count.
        togglePremium(view);
        setupSwitches(view);
        rollDice(view);

        view.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getView is used rather than the click argument because rollDice needs the
                // fragment's root view, not the button.
                rollDice(getView());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Detection runs only while resumed and only if the shake option is on; onPause always
        // stops it.
        if (shake) {
            ShakeDetector.start();
        } else {
            ShakeDetector.stop();
        }

    }

    private void togglePremium(View view) {
        boolean premium = RandomApp.isPremium();
        // Non-premium users get the stored progress forced to 0 (one die) and a disabled seek bar;
        // the label keeps the premium-marked title because setDicesCount rewrites it only for
        // premium users.
        if (!premium) {
            PrefHelper.setDicesCount(getActivity(), 0);
            redirectToPremiumBuy(view);
        }
        view.findViewById(R.id.sbDicesCount).setEnabled(premium);
        TextView tvDicesCount = (TextView) view.findViewById(R.id.tvDiceCount);
        tvDicesCount.setText(TextAppUtils.fromHtml(TextAppUtils.addPremiumLabel(view.getContext(),getString(R.string.dice_count), R.color.green)));
    }

    private void setupSwitches(View view) {
        int diceCount = PrefHelper.getDicesCount(getActivity());
        // The preference holds the seek bar progress, so the displayed count is one more: a stored
        // 2 shows three dice.
        setDicesCount(view, diceCount+1);
        final SeekBar sbDicesCount = (SeekBar) view.findViewById(R.id.sbDicesCount);
        sbDicesCount.setMax(DICES_COUNT_MAX);
        sbDicesCount.setProgress(diceCount);
        sbDicesCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefHelper.setDicesCount(getActivity(), progress);
                setDicesCount(getView(), progress+1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        TypefaceSwitchCompat switchColor = (TypefaceSwitchCompat) view.findViewById(R.id.swRandomColor);
        switchColor.setChecked(PrefHelper.isDiceRandomColor(getActivity()));
        switchColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefHelper.setDiceRandomColor(getActivity(),isChecked);
            }
        });

        shake = PrefHelper.isDiceShake(getActivity());

        TypefaceSwitchCompat switchShake = (TypefaceSwitchCompat) view.findViewById(R.id.swDiceShake);
        switchShake.setChecked(shake);
        switchShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag is flipped rather than copied from isChecked. It starts equal to the
                // switch's checked state, and each check change fires this once, so the two stay in
                // step.
                shake = !shake;
                View view = getView();
                if (view!=null) {
                    toggleButton(view);
                }
                if (shake) {
                    ShakeDetector.start();
                } else {
                    ShakeDetector.stop();
                }
                PrefHelper.setDiceShake(getActivity(), isChecked);
            }
        });
        // Applies the initial button visibility for the loaded flag, since setChecked above ran
        // before the listener existed.
        toggleButton(view);
    }

    private void toggleButton(View view) {
        view.findViewById(R.id.btnGenerate).setVisibility(shake ? View.GONE : View.VISIBLE);
    }

    private void setDicesCount(View view, int count) {
        // Only premium users see the number in the label. view may be null when the seek bar
        // listener calls this through getView.
        if (RandomApp.isPremium() && view != null) {
            TextView tvDicesCount = (TextView) view.findViewById(R.id.tvDiceCount);
            tvDicesCount.setText(String.format(Locale.getDefault(), "%s: %d", getString(R.string.dice_count), count));
        }
    }

    private void rollDice(View view) {
        // The array holds only the visible dice, so the task gets exactly the views to paint. For
        // example, a stored 2 gives three views, and the fourth id is hidden.
        int diceCount = PrefHelper.getDicesCount(getActivity())+1;
        ImageView[] diceViews = new ImageView[diceCount];
        for (int i = 0; i < mDicesRes.length; i++) {
            if (i < diceCount) {
                view.findViewById(mDicesRes[i]).setVisibility(View.VISIBLE);
                diceViews[i] = (ImageView) view.findViewById(mDicesRes[i]);
            } else {
                view.findViewById(mDicesRes[i]).setVisibility(View.GONE);
            }
        }
        // Clears the previous result before the new roll: the total label loses its number and the
        // match label is hidden.
        showTotal(null);
        toggleX2(false);

        // Stays disabled until onEvent re-enables it, so the button can't start a second roll
        // while the task is painting.
        view.findViewById(R.id.btnGenerate).setEnabled(false);
        new RepaintBitmapTask(getMain())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, diceViews);
    }

    /**
     * EventBus calls this for each DicesThrowEvent. UI updates are skipped when there is no view,
     * but statistics and the dice sound are still recorded.
     */
    public void onEvent(DicesThrowEvent dicesThrowEvent) {
        if (getView() !=null) {
            getView().findViewById(R.id.btnGenerate).setEnabled(true);
            showTotal(dicesThrowEvent.getValues());
            updateX2(dicesThrowEvent);
        }
        UserStatistics.collectDiceStats(getActivity(), dicesThrowEvent.getValues());
        playSound(getMain().getSoundManager().dice);
    }

    private void showTotal(Integer[] values) {
        if (getView()!=null) {
            TextView diceTotal = (TextView) getView().findViewById(R.id.tvDiceTotal);
            if (values == null) {
                diceTotal.setText(getString(R.string.dice_total));
            } else {
                // Example: values 2, 5 and 6 give the label text followed by ": 13", formatted
                // with the default locale.
                int total = sumValues(values);
                diceTotal.setText(String.format(Locale.getDefault(), "%s: %d", getString(R.string.dice_total), total));
            }
        }
    }

    private int sumValues(Integer[] values) {
        int total =0;
        for (int i : values) {
            total+=i;
        }
        return total;
    }

    private void updateX2(DicesThrowEvent dicesThrowEvent) {
        // A hit means every die shows the same value: 4, 4, 4 shows the hit label and 4, 4, 1
        // hides it. With a single die nothing changes, so the label stays hidden as
        // rollDice left it.
        int count = dicesThrowEvent.getValues().length;
        if (count>1) {
            int value = dicesThrowEvent.getValues()[0];
            boolean x2 = true;
            for (int i=0;i<count;i++) {
                if (value!=dicesThrowEvent.getValues()[i]) {
                    x2 = false;
                }
            }
            toggleX2(x2);
        }
    }

    private void toggleX2(boolean show) {
        View view = getView();
        if (view!=null) {
            view.findViewById(R.id.tvDiceHit).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu first so that only the global menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_global, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume; detection never runs while paused.
        ShakeDetector.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the detector created in onStart, so each start/stop cycle owns one detector.
        ShakeDetector.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
