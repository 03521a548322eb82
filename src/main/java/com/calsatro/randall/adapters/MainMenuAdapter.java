/*
 * Drives the navigation drawer menu. Each MainMenu entry becomes a row with an icon, a localised
 * title, a highlight when it is the selected item, and a lock badge when it is locked and the app
 * is not premium. The theme colours for normal and pressed rows are read once, when the adapter is
 * built. Row icons come from a parallel Drawable array indexed by list position. Titles come from
 * a string array indexed by each entry's own position value. The drawer fragment supplies which
 * row is selected.
 */
package com.calsatro.randall.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calsatro.randall.R;
import com.calsatro.randall.RandomApp;
import com.calsatro.randall.fragments.CardsFragment;
import com.calsatro.randall.fragments.ChangeLogFragment;
import com.calsatro.randall.fragments.CoinsFragment;
import com.calsatro.randall.fragments.ColorsFragment;
import com.calsatro.randall.fragments.ConstantsFragment;
import com.calsatro.randall.fragments.DatetimeFragment;
import com.calsatro.randall.fragments.DicesFragment;
import com.calsatro.randall.fragments.ExamsFragment;
import com.calsatro.randall.fragments.HappyTicketFragment;
import com.calsatro.randall.fragments.MagicBallFragment;
import com.calsatro.randall.fragments.MixFragment;
import com.calsatro.randall.fragments.NavigationDrawerFragment;
import com.calsatro.randall.fragments.NumbersFragment;
import com.calsatro.randall.fragments.PasswordsFragment;
import com.calsatro.randall.fragments.PlaceholderFragment;
import com.calsatro.randall.fragments.RouletteFragment;
import com.calsatro.randall.fragments.StatisticsFragment;
import com.calsatro.randall.fragments.WebFragment;
import com.calsatro.randall.widgets.TypefaceTextView;

public class MainMenuAdapter extends ArrayAdapter<MainMenuAdapter.MainMenu> {

    class ViewHolder {
        ImageView icon;
        TypefaceTextView title;
        LinearLayout item;
        ImageView lock;
    }

    /**
     * Queried on every bind for the selected row, so the highlight follows the fragment's current
     * selection whenever the list is redrawn.
     */
    private NavigationDrawerFragment mFragment;
    private int mMainColor;
    private int mMainColorPressed;
    /**
     * Indexed by list position in getView, so it needs at least as many entries as the adapter has
     * items.
     */
    private Drawable[] mIcons;

    public MainMenuAdapter(
            Context context, NavigationDrawerFragment fragment,
            int resource, int textViewResourceId, MainMenu[] objects,
            Drawable[] icons
    ) {
        super(context, resource, textViewResourceId, objects);

        mFragment = fragment;
        mIcons = icons;
        loadThemeColors();
    }

    /**
     * Resolves mainColor and mainColorPressed from the context's theme. TypedArray indices follow
     * the order of the requested attribute array, so index 0 is mainColor and 1 is
     * mainColorPressed. Each falls back to black when the theme does not define it. recycle hands
     * the TypedArray back for reuse, so it must not be read afterwards.
     */
    private void loadThemeColors() {
        TypedArray a = getContext().obtainStyledAttributes(
                new int[]{
                        R.attr.mainColor,
                        R.attr.mainColorPressed
                }
        );

        mMainColor = a.getColor(
                0,
                getContext().getResources().getColor(android.R.color.black)
        );

        mMainColorPressed = a.getColor(
                1,
                getContext().getResources().getColor(android.R.color.black)
        );

        a.recycle();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from
                    (getContext()).inflate(R.layout.item_main_menu, null);

            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icMainMenuElement);
            holder.title = (TypefaceTextView) convertView.findViewById(R.id.tvMainMenuElementTitle);
            holder.item = (LinearLayout) convertView.findViewById(R.id.menu_item);
            holder.lock = (ImageView) convertView.findViewById(R.id.icMainMenuLock);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.icon.setImageDrawable(mIcons[position]);
        MainMenu item = getItem(position);

        if (item == null) {
            return convertView;
        }
        holder.title.setText(item.getText(getContext()));

        int currentSelectedPosition = mFragment.getCurrentSelectedPosition();
        // Only the row whose position equals the fragment's selected position gets the pressed
        // colour. Every other row is set back to the normal colour, which also clears a highlight
        // left on a recycled view.
        int color = (currentSelectedPosition == position) ? mMainColorPressed : mMainColor;

        holder.item.setBackgroundColor(color);

        // The lock shows only for a locked entry without premium. Otherwise a transparent drawable
        // replaces it, so a recycled row never keeps a stale lock.
        if (!RandomApp.isPremium() && item.isLock()) {
            holder.lock.setImageResource(R.drawable.ic_menu_lock);
        } else {
            holder.lock.setImageResource(R.drawable.transparent);
        }

        return convertView;
    }

    /**
     * Declaration order and position differ: position is the index into array_main_menu used for
     * the title. For example, SHUFFLER is declared third but reads string 10. Only ROULETTE, BALL
     * and STATS are marked locked.
     */
    public enum MainMenu {

        NUMBERS(0, false, R.attr.menuNumber, NumbersFragment.class),
        PASS_GEN(4, false, R.attr.menuPassword, PasswordsFragment.class),
        SHUFFLER(10, false, R.attr.menuMix, MixFragment.class),
        COLOR_GEN(11, false, R.attr.menuColor, ColorsFragment.class),
        CONSTANTS(3, false, R.attr.menuConstant, ConstantsFragment.class),
        DATETIME(1, false, R.attr.menuDate, DatetimeFragment.class),
        WEBSITE(2, false, R.attr.menuWeb, WebFragment.class),
        TICKETS(8, false, R.attr.menuTicket, HappyTicketFragment.class),
        EXAM(5, false, R.attr.menuExam, ExamsFragment.class),
        DICE(6, false, R.attr.menuDice, DicesFragment.class),
        COIN(12, false, R.attr.menuCoin, CoinsFragment.class),
        CARDS(13, false, R.attr.menuCard, CardsFragment.class),
        ROULETTE(7, true, R.attr.menuRoulette, RouletteFragment.class),
        BALL(9, true, R.attr.menuBall, MagicBallFragment.class),
        STATS(14, true, R.attr.menuStats, StatisticsFragment.class),
        CHANGELOG(15, false, R.attr.menuChangelog, ChangeLogFragment.class);

        int position;
        int iconAttr;
        boolean lock;
        /**
         * Class returned by getClassType, bounded to PlaceholderFragment subclasses.
         */
        Class<? extends PlaceholderFragment> clazz;

        MainMenu(
                int position,
                boolean lock,
                int iconAttr,
                Class<? extends PlaceholderFragment> classType) {

            this.position = position;
            this.lock = lock;
            this.clazz = classType;
            this.iconAttr = iconAttr;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Looks up the title at this entry's position in array_main_menu, not at its ordinal. That
         * array therefore needs an item for every position value up to 15.
         */
        public String getText(Context context) {
            return context.getResources().getStringArray(R.array.array_main_menu)[position];
        }

        public int getIconAttr() {
            return iconAttr;
        }

        public boolean isLock() {
            return lock;
        }

        public Class<? extends PlaceholderFragment> getClassType() {
            return clazz;
        }
    }
}
