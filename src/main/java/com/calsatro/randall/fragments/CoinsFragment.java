/*
 * Runs the coin-toss screen: a click picks the side with RandomUtils.isCoinFace, records it in
 * UserStatistics and starts a CoinFlipping animation on the head and tail images. When a CoinEvent
 * arrives over EventBus, onEvent remembers that side as the next starting side, refreshes the head
 * and tail counts (which also re-enables the button) and plays a sound. Premium users can switch
 * from the simple coin to one picked from a horizontal list; the picked index and the custom flag
 * persist in PrefHelper and decide which coin CoinLoadTask loads. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.calsatro.randall.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.calsatro.randall.R;
import com.calsatro.randall.RandomApp;
import com.calsatro.randall.adapters.CoinsAdapter;
import com.calsatro.randall.events.CoinEvent;
import com.calsatro.randall.model.Coin;
import com.calsatro.randall.tasks.CoinLoadTask;
import com.calsatro.randall.utils.Holiday;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.RandomUtils;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.UserStatistics;
import com.calsatro.randall.utils.animations.CoinFlipping;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.lucasr.twowayview.TwoWayView;

public class CoinsFragment extends PlaceholderFragment implements AdapterView.OnItemClickListener {

    public static final String PATH_COINS = "coins/";
    private CoinsAdapter mAdapter;
    /**
     * Coin used when custom mode is off, chosen by Holiday.getHoliday() each time the view is
     * created.
     */
    private Coin mSimpleCoin;
    /**
     * Index of the selected coin in mAdapter, saved with PrefHelper.setCoinType.
     */
    private int mPosition;
    /**
     * Side the coin currently shows, passed to CoinFlipping so the next flip starts from the last
     * result; the first flip starts from heads.
     */
    private boolean headStart = true;

    public static PlaceholderFragment newInstance(int pos) {
        return newInstance(pos, new CoinsFragment());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered for the fragment's whole life, not just while the view exists, so onEvent
        // guards against a null view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coin, container, false);

        // Custom mode needs both premium status and the saved flag.
        boolean isCustom = RandomApp.isPremium() && PrefHelper.isCoinCustom(getActivity());

        mSimpleCoin = Coin.getSimpleCoin(Holiday.getHoliday());

        setupCustom(v, isCustom);
        setupAdapter(v, isCustom);
        invalidateStats(v);

        v.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Stays disabled until onEvent calls invalidateStats, so a second flip cannot
                // start while one is running.
                v.setEnabled(false);
                flipCoin();
            }
        });

        return v;
    }

    private void setupCustom(View v, final boolean isCustom) {
        View shadow = v.findViewById(R.id.shadow);
        shadow.setVisibility(isCustom ? View.GONE : View.VISIBLE);

        boolean isPremium = RandomApp.isPremium();

        final SwitchCompat customSwitch = (SwitchCompat) v.findViewById(R.id.swCoin);
        // Set before the listener is attached, so this initial state does not run the listener,
        // whose reselect would hit the still-null mAdapter.
        customSwitch.setChecked(isCustom);
        customSwitch.setEnabled(isPremium);
        String switchLabel = getString(R.string.coin_switch);
        customSwitch.setText(TextAppUtils.fromHtml(
                TextAppUtils.addPremiumLabel(v.getContext(), switchLabel, R.color.gray_dark)));
        // Clears the saved flag for non-premium users because loadCoinImage reads only that flag,
        // with no premium check, so the simple coin is loaded.
        if (!isPremium) {
            PrefHelper.setCoinCustom(getActivity(), false);
            redirectToPremiumBuy(v);
        }
        customSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved first because loadCoinImage reads it back from PrefHelper,
                // while setupText takes isChecked directly.
                PrefHelper.setCoinCustom(getActivity(), isChecked);
                reselect(mPosition);
                View v = getView();
                if (v != null) {
                    loadCoinImage(v);
                    setupText(v, isChecked);
                    View shadow = v.findViewById(R.id.shadow);
                    shadow.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Must run after mSimpleCoin is set: setupText and loadCoinImage read mAdapter, mPosition and
     * mSimpleCoin.
     */
    private void setupAdapter(View v, boolean isCustom) {
        mAdapter = new CoinsAdapter(getActivity(), Coin.createCoins());
        TwoWayView coins = (TwoWayView) v.findViewById(R.id.coins);
        coins.setOnItemClickListener(this);
        coins.setAdapter(mAdapter);
        mPosition = PrefHelper.getCoinType(getActivity());
        reselect(mPosition);

        setupText(v, isCustom);
        loadCoinImage(v);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        mPosition = position;
        PrefHelper.setCoinType(getActivity(), position);
        // setupText and loadCoinImage both follow the saved custom flag, so the label and the
        // image show the same coin.
        reselect(position);
        View v = getView();
        if (v != null) {
            setupText(v, PrefHelper.isCoinCustom(getActivity()));
            loadCoinImage(v);
        }
    }

    /**
     * Marks exactly one coin as selected: position 2 of 5 sets items 0, 1, 3 and 4 to false and
     * item 2 to true. A position outside 0 to size-1 leaves none selected.
     */
    private void reselect(int position) {
        int size = mAdapter.getCount();
        for (int i = 0; i < size; i++) {
            ((Coin) mAdapter.getItem(i)).setSelected(i == position);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the HTML "label description" with the description in bold; in simple mode the adapter
     * item is read, but mSimpleCoin's description replaces it.
     */
    private void setupText(View v, boolean isCustom) {
        Coin coin = (Coin) mAdapter.getItem(mPosition);
        String coinText = coin.getDesc(v.getContext());
        TypefaceTextView type = (TypefaceTextView) v.findViewById(R.id.tvType);
        String coinLabel = getString(R.string.coin_type);
        if (!isCustom)
            coinText = mSimpleCoin.getDesc(v.getContext());
        coinText = TextAppUtils.setBold(coinText);
        type.setText(TextAppUtils.fromHtml(String.format(Locale.getDefault(), "%s %s", coinLabel, coinText)));
    }

    private void invalidateStats(View v) {
        // stats[0] holds the obverse count and stats[1] the reverse count; re-enabling the button
        // here ends the lock set on click.
        String[] stats = UserStatistics.showThrows();

        TypefaceTextView obverse = (TypefaceTextView) v.findViewById(R.id.obverse);
        obverse.setText(stats[0]);
        TypefaceTextView reverse = (TypefaceTextView) v.findViewById(R.id.reverse);
        reverse.setText(stats[1]);
        v.findViewById(R.id.btnGenerate).setEnabled(true);
    }

    private void loadCoinImage(View v) {
        ImageView head = (ImageView) v.findViewById(R.id.coinHead);
        ImageView tail = (ImageView) v.findViewById(R.id.coinTail);
        boolean isCustom = PrefHelper.isCoinCustom(getActivity());
        Coin coin = isCustom ? (Coin) mAdapter.getItem(mPosition) : mSimpleCoin;
        // Runs on THREAD_POOL_EXECUTOR, so image loading can run in parallel with other AsyncTasks
        // instead of queueing serially; the coin and the R.dimen.coin_size id are its parameters.
        new CoinLoadTask(getMain(), head, tail)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, coin, R.dimen.coin_size);
    }

    private void flipCoin() {
        View v = getView();
        if (v != null) {
            ImageView headView = (ImageView) v.findViewById(R.id.coinHead);
            ImageView tailView = (ImageView) v.findViewById(R.id.coinTail);
            // The result is decided and recorded before the animation starts; CoinFlipping gets
            // both this result and the current starting side.
            boolean face = RandomUtils.isCoinFace();
            UserStatistics.coinThrow(face);
            UserStatistics.collectCoinsStats(getActivity(), face);

            new CoinFlipping(face, headStart, headView, tailView).start();
        }
    }

    public void onEvent(final CoinEvent coinEvent) {
        // Updated even when the view is gone, so the next flip starts from the side now showing.
        headStart = coinEvent.isFace();
        View v = getView();
        if (v != null) {
            invalidateStats(v);
        }
        playSound(getMain().getSoundManager().coin);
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
                // Clears the coin statistics, then redraws the counts if the view still exists.
                UserStatistics.resetCoins();
                View v = getView();
                if (v != null) {
                    invalidateStats(v);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; events stop being delivered after this.
        EventBus.getDefault().unregister(this);
    }
}
