/*
 * Runs the app headless under Robolectric as a command-line tool: it builds MainActivity, opens a
 * chosen screen through the options menu or the drawer, optionally presses generate, then prints
 * the visible texts and the drawer entries and writes a PNG of the window. Only the screen and
 * generate system properties steer it.
 */
package com.calsatro.randall;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calsatro.randall.adapters.MainMenuAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: Robolectric plays the Android host. It launches MainActivity as the launcher
 * would, opens the screen named by -Dscreen (a drawer entry such as DICE, or SETTINGS / PREMIUM),
 * presses its generate button when -Dgenerate=true, prints what the screen shows and saves a
 * screenshot under target/. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // An unset property gives an empty name, which keeps the start screen; upper-casing lets
        // dice match DICE.
        String screen = System.getProperty("screen", "").trim().toUpperCase();
        if (screen.equals("SETTINGS") || screen.equals("PREMIUM")) {
            int id = screen.equals("SETTINGS") ? R.id.action_settings : R.id.action_premium;
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        } else if (!screen.isEmpty()) {
            // valueOf throws for a name that is no drawer entry, which ends the run.
            activity.onNavigationDrawerItemSelected(MainMenuAdapter.MainMenu.valueOf(screen).ordinal());
        }
        idle();
        if (Boolean.getBoolean("generate")) {
            // Looked up in the current fragment only.
            View button = activity.getCurrentFragment().getView().findViewById(R.id.btnGenerate);
            if (button == null) {
                System.out.println("(this screen has no generate button: nothing to press)");
            } else {
                button.performClick();
            }
            // Always runs the full 150 rounds of 20 ms, about three seconds, so work on other
            // threads can post its results before printing.
            for (int i = 0; i < 150; i++) {
                idle();
                Thread.sleep(20);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + (screen.isEmpty() ? "start" : screen));
        print(root);
        System.out.println("--- drawer");
        // Printed on its own since print(root) skips any view that is not shown; the drawer
        // fragment's root view is cast to the list itself.
        printItems((AdapterView<?>) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer).getView());
        // For example screen DICE writes target/screen-dice.png; no screen writes
        // screen-start.png.
        save(root, screen.isEmpty() ? "start" : screen.toLowerCase());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Adapter views are read through their adapter, so items are listed even when not laid out
        // as children.
        if (view instanceof AdapterView) {
            printItems((AdapterView<?>) view);
        } else if (view instanceof TextView) {
            print((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static void printItems(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each item view is built fresh without a recycled view; printAll ignores visibility
            // because these views are not attached.
            printAll(adapter.getView(i, null, list));
        }
    }

    private static void printAll(View view) {
        if (view instanceof TextView) {
            print((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printAll(group.getChildAt(i));
            }
        }
    }

    private static void print(TextView view) {
        String text = view.getText().toString().trim();
        if (!text.isEmpty()) {
            System.out.println(text);
        }
    }

    private static void save(View root, String name) throws Exception {
        // The root must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or the stream fails to open.
        File file = new File("target", "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
