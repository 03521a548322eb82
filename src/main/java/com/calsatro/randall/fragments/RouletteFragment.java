/*
 * Runs the roulette screen: a spinner picks a bet category, tapping one of up to three choice
 * circles picks the bet, and the generate button spins a long cell strip to a random cell and then
 * scores it. The spinner listener fills the circles and stores the chosen Bet in each circle's
 * tag; onClick copies that tag into mUserBetChoice, which randomize and the delayed result check
 * read. For the straight bet, tapping the middle circle steps mCurrentValue, while a long press
 * opens EnterValueDialog, whose StraightUpEvent arrives through EventBus in onEvent. Registration
 * in onCreate is paired with unregistration in onDestroy.
 */
package com.calsatro.randall.fragments;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.randall.R;
import com.calsatro.randall.adapters.RouletteAdapter;
import com.calsatro.randall.adapters.SpinnerCustomAdapter;
import com.calsatro.randall.dialogs.EnterValueDialog;
import com.calsatro.randall.events.StraightUpEvent;
import com.calsatro.randall.interfaces.Soundable;
import com.calsatro.randall.model.RouletteCell;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.UserStatistics;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

import org.lucasr.twowayview.TwoWayView;

public class RouletteFragment extends PlaceholderFragment implements Soundable, View.OnClickListener, View.OnLongClickListener {

    /**
     * Milliseconds for the smooth scroll; the result check is posted with the same delay, so both
     * must change together.
     */
    private static final int SCROLL_DURATION = 2500;
    /**
     * Number of cells at each end of the strip that a spin may never land on.
     */
    private static final int ROULETTE_BORDERS = 10;

    private int mColorSelected;
    private int mColorUnselected;
    private int mFocusStroke;

    /**
     * Pixel offset from the strip's left edge that centres one cell under the focus frame, set
     * once in onCreate.
     */
    private int mOffset;
    /**
     * Number picked for the straight bet, set by tapping the middle circle or by StraightUpEvent.
     */
    private int mCurrentValue;
    /**
     * Strip position of the last spin; it starts at 0, so the first spin must land at least
     * RouletteCell.VALUES.length cells from the start.
     */
    private int mPrevPosition;

    private RouletteAdapter mAdapter;
    /**
     * Current bet; null until a circle is tapped and again after reset, and the generate button
     * refuses to spin while it is null.
     */
    private RouletteCell.Bet mUserBetChoice;

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return PlaceholderFragment.newInstance(sectionNumber, new RouletteFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onEvent gets StraightUpEvent for the
        // whole life of the fragment, even while the view is gone.
        EventBus.getDefault().register(this);

        // The order of these attributes fixes the TypedArray indexes 0, 1 and 2 read below; each
        // read falls back to a resource color if the theme lacks the attribute.
        final int[] attrs = new int[]{R.attr.randomTextColor, R.attr.randomTextColorSelected, R.attr.randomTextColorStats};
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        mColorUnselected = typedArray.getColor(0, getResources().getColor(R.color.brown));
        mColorSelected = typedArray.getColor(1, getResources().getColor(android.R.color.white));
        mFocusStroke = typedArray.getColor(2, getResources().getColor(R.color.green));
        typedArray.recycle();

        final int cellWidth = (int) getResources().getDimension(R.dimen.roulette_cell_size);
        // Half the screen minus half a cell puts the cell's centre on the screen's centre, e.g.
        // 1080 px wide and 120 px cells give 540 - 60 = 480.
        mOffset = getResources().getDisplayMetrics().widthPixels / 2 - cellWidth / 2;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_roulette, container, false);

        // The spinner is set up before the adapter and listeners, but its selection callback only
        // fills the circles once the view is attached, since it checks getView.
        setupSpinner(rootView);
        setupAdapter(rootView);

        rootView.findViewById(R.id.rightChoice).setOnClickListener(this);
        rootView.findViewById(R.id.leftChoice).setOnClickListener(this);
        rootView.findViewById(R.id.middleChoice).setOnClickListener(this);
        // Only the middle circle takes long presses, which open the straight-up number dialog.
        rootView.findViewById(R.id.middleChoice).setOnLongClickListener(this);

        View focus = rootView.findViewById(R.id.rouletteFocus);
        GradientDrawable gradient = (GradientDrawable) focus.getBackground();
        // The focus frame's stroke uses the theme's stats color; the drawable is changed in place
        // and set back as the background.
        gradient.setStroke((int) getResources().getDimension(R.dimen.white_stroke_width), mFocusStroke);
        focus.setBackgroundDrawable(gradient);

        rootView.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserBetChoice != null) {
                    randomize();
                } else {
                    Toast.makeText(getContext(), R.string.roulette_no_choice, Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    private void randomize() {
        if (mAdapter.getCount() > 0) {
            // Picks from ROULETTE_BORDERS up to count - ROULETTE_BORDERS - 1, e.g. 200 cells give
            // nextInt(180) + 10, so 10 to 189.
            int position = new Random().nextInt(mAdapter.getCount() - ROULETTE_BORDERS * 2) + ROULETTE_BORDERS;
            // keep the new position at least a full set of values away from the previous one
            while (Math.abs(position - mPrevPosition) < RouletteCell.VALUES.length) {
                position = new Random().nextInt(mAdapter.getCount() - ROULETTE_BORDERS * 2) + ROULETTE_BORDERS;
            }
            // Stored before scrolling so the next spin measures its distance from this landing
            // cell.
            mPrevPosition = position;
            if (getView() != null) {
                randomScroll(position, getView());
            }
            // The rattle sound starts with the spin, even when the view is gone and no scroll
            // runs.
            playSound(getMain().getSoundManager().rattle);
        }
    }

    private void setupAdapter(View rootView) {
        // The adapter holds the whole strip; randomScroll later reads the landed cell's value back
        // from it by position.
        final ArrayList<RouletteCell> cells = RouletteCell.createRoulette();
        mAdapter = new RouletteAdapter(getActivity(), cells);

        final TwoWayView view = (TwoWayView) rootView.findViewById(R.id.rouletteCells);
        view.setAdapter(mAdapter);
    }

    private void setupSpinner(final View rootView) {
        // The saved spinner index is restored here; selecting it later also saves it again through
        // the listener.
        final int savedBet = PrefHelper.getRouletteBet(getActivity());
        final String[] bets = getResources().getStringArray(R.array.roulette_bets);

        SpinnerCustomAdapter adapter = new SpinnerCustomAdapter(getActivity(), bets);

        final Spinner spinner = (Spinner) rootView.findViewById(R.id.typeSpinner);
        spinner.setAdapter(adapter);

        spinner.setSelection(savedBet);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A category change first clears the old bet and highlights, so a bet from another
                // category can never be scored.
                if (getView() != null) {
                    reset(getView());
                    PrefHelper.setRouletteBet(getActivity(), position);
                    setupSelectBetUI(position, rootView);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupSelectBetUI(int position, View rootView) {
        final TypefaceTextView leftChoice = (TypefaceTextView) rootView.findViewById(R.id.leftChoice);
        final TypefaceTextView middleChoice = (TypefaceTextView) rootView.findViewById(R.id.middleChoice);
        final TypefaceTextView rightChoice = (TypefaceTextView) rootView.findViewById(R.id.rightChoice);

        final ArrayList<RouletteCell.Bet> list = new ArrayList<>();
        // Keeps the bets whose category equals the spinner index, in enum order, which fixes which
        // bet lands in the left, middle and right circles.
        for (RouletteCell.Bet bet : RouletteCell.Bet.values()) {
            if (bet.getCategory() == position) {
                list.add(bet);
            }
        }
        switch (list.size()) {
            case 2:
                // if median choice isn't needed
                setupChoiceCircle(leftChoice, list.get(0), true);
                setupChoiceCircle(middleChoice, null, false);
                setupChoiceCircle(rightChoice, list.get(1), true);
                break;
            case 3:
                // if there need to be three choices
                setupChoiceCircle(leftChoice, list.get(0), true);
                setupChoiceCircle(middleChoice, list.get(1), true);
                setupChoiceCircle(rightChoice, list.get(2), true);
                break;
            // Any count other than two or three takes this layout and shows only the first bet.
            default:
                // then if only one choice - straight
                setupChoiceCircle(leftChoice, null, false);
                setupChoiceCircle(middleChoice, list.get(0), true);
                setupChoiceCircle(rightChoice, null, false);
                break;
        }
    }

    /**
     * Hidden circles get a null tag, so a stray click on them leaves mUserBetChoice unchanged in
     * onClick.
     */
    private void setupChoiceCircle(TypefaceTextView choiceView, RouletteCell.Bet bet, boolean visible) {
        choiceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (bet != null) {
            // Text and fill color come from the bet; with a null bet the old text and color stay
            // but the view is GONE.
            choiceView.setText(TextAppUtils.fromHtml(bet.getText()));
            ((GradientDrawable) choiceView.getBackground()).setColor(bet.getColor(choiceView.getContext()));
        }
        choiceView.setTag(bet);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps items from other screens out of the menu before the global menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_global, menu);
    }

    /**
     * Start animated scroll of Roulette cells
     */
    private void randomScroll(final int position, View rootView) {
        final View generate = rootView.findViewById(R.id.btnGenerate);
        // Disabled for the whole spin so a second spin cannot start before the first result is
        // scored; the posted runnable turns it back on.
        generate.setEnabled(false);
        final TwoWayView view = (TwoWayView) rootView.findViewById(R.id.rouletteCells);
        final TypefaceTextView resultView = (TypefaceTextView) rootView.findViewById(R.id.tvResult);
        resultView.setText("");

        // The scroll ends with the target cell mOffset pixels from the left edge, i.e. centred
        // under the focus frame.
        view.smoothScrollToPositionFromOffset(position, mOffset, SCROLL_DURATION);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The strip ends on the decided cell: a zero scroll stops the position scroller,
                // which can stall a cell short, and the cell is then placed under the focus.
                view.smoothScrollBy(0, 0);
                view.setSelectionFromOffset(position, mOffset);
                // If the view is gone or the bet was reset mid-spin, nothing is recorded, but the
                // button is still re-enabled so the next spin can start.
                if (getView() != null && mUserBetChoice != null) {
                    // always check if fragment is not destroyed during spinning
                    int value = ((RouletteCell) mAdapter.getItem(position)).getValue();
                    String message;
                    if (win(value)) {
                        message = getString(R.string.roulette_win);
                        // The statistics record whether the bet was straight and whether it won,
                        // once per finished spin.
                        UserStatistics.collectRouletteStats(getActivity(), isStraight(), true);
                        playSound(getMain().getSoundManager().applause);
                    } else {
                        message = getString(R.string.roulette_lose);
                        UserStatistics.collectRouletteStats(getActivity(), isStraight(), false);
                        playSound(getMain().getSoundManager().fail);
                    }
                    resultView.setText(message);
                }
                generate.setEnabled(true);
            }
        }, SCROLL_DURATION);
    }

    private boolean isStraight() {
        return mUserBetChoice == RouletteCell.Bet.STRAIGHT;
    }

    /**
     * Each bet maps to one RouletteCell test on the landed value; STRAIGHT compares it with
     * mCurrentValue, and a bet with no case here counts as a loss.
     */
    private boolean win(int value) {
        switch (mUserBetChoice) {
            case RED:
                return RouletteCell.isRed(value);
            case BLACK:
                return RouletteCell.isBlack(value);
            case ODD:
                return RouletteCell.isOdd(value);
            case EVEN:
                return RouletteCell.isEven(value);
            case HIGH:
                return RouletteCell.isHigh(value);
            case LOW:
                return RouletteCell.isLow(value);
            case FIRST:
                return RouletteCell.isFirst(value);
            case MIDDLE:
                return RouletteCell.isMiddle(value);
            case LAST:
                return RouletteCell.isLast(value);
            case STRAIGHT:
                return RouletteCell.isStraightUp(value, mCurrentValue);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (getView() != null) {
            // Only a tagged circle changes the bet, so hidden or empty circles cannot clear it.
            if (v.getTag() != null) {
                mUserBetChoice = (RouletteCell.Bet) v.getTag();
            }
            View btnRight = getView().findViewById(R.id.rightChoice);
            View btnLeft = getView().findViewById(R.id.leftChoice);
            View btnCenter = getView().findViewById(R.id.middleChoice);

            switch (v.getId()) {
                case R.id.leftChoice:
                    changeColor(btnLeft, mColorSelected);
                    changeColor(btnCenter, mColorUnselected);
                    changeColor(btnRight, mColorUnselected);
                    break;
                case R.id.middleChoice:
                    changeColor(btnLeft, mColorUnselected);
                    changeColor(btnCenter, mColorSelected);
                    changeColor(btnRight, mColorUnselected);
                    // Runs after the bet was copied from the tag, so the straight number only
                    // steps when the middle circle holds STRAIGHT.
                    setupStraightUp(v);
                    break;
                case R.id.rightChoice:
                    changeColor(btnLeft, mColorUnselected);
                    changeColor(btnCenter, mColorUnselected);
                    changeColor(btnRight, mColorSelected);
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the dialog opens without the click also
        // stepping the straight number.
        if (v.getTag() != null) {
            mUserBetChoice = (RouletteCell.Bet) v.getTag();
            if (mUserBetChoice.equals(RouletteCell.Bet.STRAIGHT) && v.getId() == R.id.middleChoice) {
                new EnterValueDialog(getContext()).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Catch event from EnterValueDialog for setup StraightUp choice number
     */
    public void onEvent(StraightUpEvent event) {
        if (getView() != null) {
            // Dropped silently if the view is gone, leaving mCurrentValue unchanged.
            mCurrentValue = event.getValue();
            ((TextView) getView().findViewById(R.id.middleChoice)).setText(String.valueOf(mCurrentValue));
            // Re-enables generate in case a spin's result check has not yet run.
            getView().findViewById(R.id.btnGenerate).setEnabled(true);
        }
    }

    private void setupStraightUp(View view) {
        if (mUserBetChoice.equals(RouletteCell.Bet.STRAIGHT)) {
            // Each tap counts up by one and wraps to 0 past RouletteCell.ROULETTE_SIZE, so with
            // the value at ROULETTE_SIZE the next tap shows 0.
            mCurrentValue = mCurrentValue + 1;
            if (mCurrentValue > RouletteCell.ROULETTE_SIZE) {
                mCurrentValue = 0;
            }
            ((TextView) view).setText(String.valueOf(mCurrentValue));
        }
    }

    /**
     * Clears the highlight on all three circles and the bet itself; their texts and tags stay as
     * they are.
     */
    private void reset(View rootView) {
        View btnRight = rootView.findViewById(R.id.rightChoice);
        View btnLeft = rootView.findViewById(R.id.leftChoice);
        View btnCenter = rootView.findViewById(R.id.middleChoice);
        changeColor(btnLeft, mColorUnselected);
        changeColor(btnCenter, mColorUnselected);
        changeColor(btnRight, mColorUnselected);
        mUserBetChoice = null;
    }

    private void changeColor(View v, int color) {
        // Only the stroke color changes, in place on the circle's own background, keeping its fill
        // color as the bet color.
        GradientDrawable gradient = (GradientDrawable) v.getBackground();
        gradient.setStroke((int) getResources().getDimension(R.dimen.white_stroke_width), color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
