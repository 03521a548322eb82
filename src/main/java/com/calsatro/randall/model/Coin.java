/*
 * Lists the coin designs the app can show, each with a description string resource, an asset base
 * name and a mutable selection flag. Face and back image paths are built from the asset name under
 * CoinsFragment.PATH_COINS. getSimpleCoin picks the plain design for a holiday, and createCoins
 * builds the choosable list from every constant except SIMPLE.
 */
package com.calsatro.randall.model;

import android.content.Context;

import com.calsatro.randall.R;
import com.calsatro.randall.fragments.CoinsFragment;
import com.calsatro.randall.utils.Holiday;

import java.util.ArrayList;

public enum Coin {
    SIMPLE(R.string.coin_simple, "coin", false),
    SIMPLE_STAR_WARS(R.string.coin_starwars, "starwars", false),
    BRAAVOS(R.string.coin_braavos, "braavos", false),
    USD_50(R.string.coin_usd_50_gold, "50_usd_gold_2017", true),
    UAH_250(R.string.coin_uah_250, "250_uah", false),
    RUB_50000(R.string.coin_rus_50000, "50000_rub", false),
    EUR_100_VIENNA(R.string.coin_100_euro_vienna, "100_euro_vienna_philarmonic", false),
    NIUE(R.string.coin_niue_two, "2_niue", false),
    USD_250(R.string.coin_250_usd, "250_usd_mickey_mouse", false);


    String assetName;
    int desc;
    /**
     * Enum constants are singletons, so setSelected changes this flag for every user of the
     * constant in the process; only USD_50 starts out selected.
     */
    boolean selected;

    Coin(int desc, String assetName, boolean selected) {
        this.assetName = assetName;
        this.desc = desc;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Asset path from assetName, e.g. BRAAVOS gives "coins/braavos_face.png"; a file must exist for
     * each face and back.
     */
    public String getFace() {
        return CoinsFragment.PATH_COINS + assetName + "_face" + ".png";
    }

    /**
     * Same pattern as getFace with the "_back" suffix, e.g. "coins/braavos_back.png" for BRAAVOS.
     */
    public String getBack() {
        return CoinsFragment.PATH_COINS + assetName + "_back" + ".png";
    }

    /**
     * A null holiday and any holiday other than STAR_WARS both give SIMPLE.
     */
    public static Coin getSimpleCoin(Holiday holiday) {
        if(holiday != null) {
            switch (holiday) {
                case STAR_WARS: return Coin.SIMPLE_STAR_WARS;
                default: return Coin.SIMPLE;
            }
        }
        return Coin.SIMPLE;
    }

    public String getDesc(Context context) {
        return context.getString(desc);
    }

    /**
     * Only SIMPLE is left out while SIMPLE_STAR_WARS stays in, so the list holds eight coins in
     * declaration order.
     */
    public static ArrayList<Coin> createCoins() {
        ArrayList<Coin> coins = new ArrayList<>();
        for(Coin coin : Coin.values()) {
            if(!coin.equals(SIMPLE)) {
                coins.add(coin);
            }
        }

        return coins;
    }
}
