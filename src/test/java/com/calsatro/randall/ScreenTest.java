/*
 * Base for the Robolectric screen tests: each test gets a freshly set up MainActivity with premium
 * off and DbHelper's static database cleared. Tests drive it through helpers that open drawer
 * entries, pick menu items, and click and read views of the current fragment. Every helper runs
 * the main looper afterwards, so posted work settles before assertions; waitFor adds real sleeps
 * for work done on other threads.
 */
package com.calsatro.randall;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calsatro.randall.adapters.MainMenuAdapter;
import com.calsatro.randall.db.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as Android's launcher would and drives its screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTest.FreshDbApp.class)
public abstract class ScreenTest {

    /** DbHelper keeps the database in a static field, which outlives the app between tests. */
    public static class FreshDbApp extends RandomApp {
        @Override
        public void onCreate() {
            try {
                // The field is private and static, so reflection reaches it, and a null receiver
                // sets the static value before super.onCreate runs.
                Field db = DbHelper.class.getDeclaredField("sDb");
                db.setAccessible(true);
                db.set(null, null);
            } catch (ReflectiveOperationException e) {
                // If the field cannot be found or set, the run fails here instead of testing
                // against a database left by an earlier test.
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        // Cleared before the activity is built, so screens start locked whatever an earlier test
        // set.
        RandomApp.sPremium = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopApp() {
        // Takes the activity through pause, stop and destroy; premium is cleared again afterwards
        // for the next test.
        controller.pause().stop().destroy();
        RandomApp.sPremium = false;
    }

    /** Sets premium the way a purchase that went through would: test-only code. */
    protected void setPremium() {
        activity.onPurchaseFinished(true);
        idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(MainMenuAdapter.MainMenu entry) {
        // The entry's ordinal is the drawer position; the cast is unchecked, so a wrong T only
        // fails at the caller.
        activity.onNavigationDrawerItemSelected(entry.ordinal());
        idle();
        return (T) activity.getCurrentFragment();
    }

    protected View find(int id) {
        // Finds ids only inside the current fragment's view, not elsewhere in the activity.
        return activity.getCurrentFragment().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    protected void click(int id) {
        find(id).performClick();
        idle();
    }

    protected void menu(int itemId) {
        // A fake item carrying just the id is enough for the activity's menu handling.
        MenuItem item = new RoboMenuItem(itemId);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        idle();
    }

    protected String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles and sleeps in a bounded loop: tasks and loaders run on real threads. */
    protected void waitFor(BooleanSupplier condition) {
        // Up to 200 rounds of 20 ms, about four seconds; the final idle and check let work that
        // finished during the last sleep still count.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping rather than aborting the wait.
                Thread.currentThread().interrupt();
            }
        }
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
