/*
 * Hosts the navigation drawer and one container whose fragment is replaced on each drawer tap,
 * options action or finished purchase. onCreate sets language and theme before inflating,
 * registers on the EventBus, builds the SoundManager and wires the drawer; onDestroy undoes those
 * steps. A purchase runs in a loop: a BillingStartEvent starts Billing.purchase with this activity
 * as listener, and onPurchaseFinished sets the premium flag, posts BillingSuccessEvent, redraws
 * the drawer and reopens the current entry. Tips are tracked per menu position, both in mTipShown
 * for this instance and in a stored hint string.
 */
package com.calsatro.randall;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.billing.Billing;
import com.calsatro.randall.dialogs.RateDialog;
import com.calsatro.randall.dialogs.TipDialog;
import com.calsatro.randall.events.BillingStartEvent;
import com.calsatro.randall.events.BillingSuccessEvent;
import com.calsatro.randall.fragments.NavigationDrawerFragment;
import com.calsatro.randall.fragments.PlaceholderFragment;
import com.calsatro.randall.fragments.PremiumFragment;
import com.calsatro.randall.fragments.SettingsFragment;
import com.calsatro.randall.model.AppTheme;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.SoundManager;
import com.calsatro.randall.utils.TypefaceSpan;

import de.greenrobot.event.EventBus;

/**
 * The one activity: a drawer of screens beside the container that shows the chosen one, the
 * Settings and Premium actions, the tips and the rate prompt.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, Billing.PurchaseListener {

    /**
     * Declared in the layout and found in onCreate; it holds the selected position that this
     * activity reads back and sets.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Created in onCreate and released in onDestroy; fragments reach it through getSoundManager.
     */
    private SoundManager mSoundManager;
    /**
     * Tips already shown while this activity lives, by array_main_menu position.
     */
    private boolean[] mTipShown = new boolean[MainMenu.values().length];
    /**
     * Each of these two fields holds the last dialog of its kind, so onDestroy can dismiss one
     * that is still showing.
     */
    private Dialog mTipDialog;
    private Dialog mRateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and theme apply to what is inflated from here on.
        RandomApp.updateLanguage(this, PrefHelper.getCustomLanguage(this));
        // The theme must be set before super.onCreate and setContentView, or the views are
        // inflated with the manifest theme.
        setTheme(AppTheme.getThemeStyle(this, PrefHelper.getTheme(this)));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Unregistered in onDestroy; while registered, onEvent(BillingStartEvent) receives
        // purchase requests.
        EventBus.getDefault().register(this);
        mSoundManager = new SoundManager(this);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The drawer's container id and DrawerLayout both come from activity_main, so this must
        // follow setContentView.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // A recreated activity gets its screen back from the fragment manager.
        if (savedInstanceState == null) {
            // Only on a fresh start: a recreated activity keeps its screen and does not show the
            // rate prompt again. Here the drawer's position is still its default, 0.
            onNavigationDrawerItemSelected(mNavigationDrawerFragment.getCurrentSelectedPosition());
            showRateDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A field is null when that dialog was never created.
        for (Dialog dialog : new Dialog[]{mTipDialog, mRateDialog}) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mSoundManager.disposeSoundPool();
    }

    /**
     * Shows the screen of drawer entry position (a MainMenu ordinal); a locked entry without
     * premium shows the Premium screen.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        MainMenu entry = MainMenu.values()[position];
        // The position is recorded before the lock check, so a locked entry stays marked while
        // Premium shows, and onPurchaseFinished can reopen it.
        mNavigationDrawerFragment.setCurrentSelectedPosition(position);
        if (entry.isLock() && !RandomApp.isPremium()) {
            openPremium();
            return;
        }
        PlaceholderFragment fragment;
        try {
            // The screen class needs a public no-argument constructor; if it has none, the failure
            // surfaces as IllegalStateException.
            fragment = entry.getClassType().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        showFragment(PlaceholderFragment.newInstance(position, fragment));
        // Tips use the entry's array_main_menu index, not its ordinal, because mTipShown and the
        // stored hint string follow that order.
        showTip(entry.getPosition());
    }

    private void showFragment(Fragment fragment) {
        // No back stack entry is added, so Back does not return to the replaced screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    public void openPremium() {
        showFragment(new PremiumFragment());
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Sets the action bar title in the app's font.
     */
    public void onSectionAttached(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            SpannableString spannable = new SpannableString(title);
            // The span covers the whole title, from 0 to its length.
            spannable.setSpan(new TypefaceSpan(this, "Verdana.ttf"), 0, spannable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(spannable);
        }
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    /**
     * The tip of a screen shows the first time it is opened, unless the user asked for no more.
     */
    private void showTip(int menuPosition) {
        // The hint string has one character per array_main_menu index, and '-' turns that screen's
        // tip off for good. The index must be within the string's length.
        if (!mTipShown[menuPosition] && PrefHelper.getFragmentsHints(this).charAt(menuPosition) != '-') {
            mTipShown[menuPosition] = true;
            mTipDialog = new TipDialog(this, menuPosition);
            mTipDialog.show();
        }
    }

    private void showRateDialog() {
        long now = System.currentTimeMillis();
        // All three must hold. The shown time is first stored at install, so the prompt needs more
        // than SHOWS_COUNT starts and at least SHOW_INTERVALS_MS since install or since the last
        // prompt.
        if (!PrefHelper.isRateDialogOff(this)
                && PrefHelper.getStartsCount(this) > RateDialog.SHOWS_COUNT
                && now - PrefHelper.getRateShownTime(this) >= RateDialog.SHOW_INTERVALS_MS) {
            // Stored when shown, so the next prompt waits a full interval whatever the user
            // chooses.
            PrefHelper.setRateShownTime(this, now);
            mRateDialog = new RateDialog(this);
            mRateDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                showFragment(new SettingsFragment());
                return true;
            case R.id.action_premium:
                openPremium();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * EventBus calls this by its onEvent name for each posted BillingStartEvent; the activity is
     * both the context and the listener.
     */
    public void onEvent(BillingStartEvent event) {
        Billing.purchase(this, this);
    }

    /**
     * A purchase that went through unlocks premium: the drawer drops its locks and the current
     * screen opens again with its premium controls.
     */
    @Override
    public void onPurchaseFinished(boolean purchased) {
        // A failed purchase leaves premium off and only shows a toast.
        if (!purchased) {
            Toast.makeText(this, R.string.premium_not_supported, Toast.LENGTH_LONG).show();
            return;
        }
        RandomApp.sPremium = true;
        EventBus.getDefault().post(new BillingSuccessEvent());
        mNavigationDrawerFragment.refresh();
        // The entry that led to the Premium screen now passes the lock check and opens its own
        // screen.
        onNavigationDrawerItemSelected(mNavigationDrawerFragment.getCurrentSelectedPosition());
    }
}
