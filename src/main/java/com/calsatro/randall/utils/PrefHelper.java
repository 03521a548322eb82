/*
 * Wraps each stored setting in a typed getter and setter over the default shared preferences, so
 * every key and its default sit in one place. Most getters name their key and default in the same
 * call, so an absent key yields that default without storing it; getStats instead asks
 * UserStatistics to reset first. Every setter writes one key and commits with apply(). A few
 * values are compound strings whose layout the callers rely on: the per-menu flag strings, the
 * comma separated statistics and the special characters list.
 */
package com.calsatro.randall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calsatro.randall.R;
import com.calsatro.randall.adapters.MainMenuAdapter;
import com.calsatro.randall.fragments.HappyTicketFragment;

import java.util.Arrays;
import java.util.Locale;

/**
 * Every stored setting of the app, kept in the default SharedPreferences. The keys differ from the
 * settings screen's preference keys, which hold that screen's own (string and boolean) values.
 */
public class PrefHelper {

    /**
     * Special characters for passwords, all switched on; a switched-off slot holds '\0'.
     */
    public static final String SPEC_CHARS = "-_=+~!@#$%^&*:;/'`,.{}[]<>\\";

    private PrefHelper() {
        // to prevent instantiation
    }

    /**
     * Looked up on every call instead of being held in a field, so this class keeps no Context;
     * the framework hands back the same instance for the same preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * One character per array_main_menu entry.
     */
    private static String flags(char flag) {
        // Sized by the MainMenu enum, so the string has one character per drawer entry; a menu of
        // three entries with '+' would give "+++".
        char[] chars = new char[MainMenuAdapter.MainMenu.values().length];
        Arrays.fill(chars, flag);
        return new String(chars);
    }

    /**
     * Theme number as in the theme_* strings; OLD when none was chosen.
     */
    public static int getTheme(Context context) {
        // The fallback parses the theme_old string resource, so that resource must hold a plain
        // decimal integer or this throws NumberFormatException; the fallback is returned but not
        // saved.
        return prefs(context).getInt("app_theme", Integer.parseInt(context.getString(R.string.theme_old)));
    }

    /**
     * Language code ("en", "ru"); the device language when none was chosen.
     */
    public static String getCustomLanguage(Context context) {
        // The fallback is read from the current default locale on each call and never saved, so
        // until a language is chosen the result follows the device language as it changes.
        return prefs(context).getString("app_language", Locale.getDefault().getLanguage());
    }

    /**
     * '-' at a menu position: the tip of that screen is not shown any more.
     */
    public static String getFragmentsHints(Context context) {
        // Defaults to all '+', so every tip shows; the default is built only when the key is
        // absent, so a stored string keeps the length it was saved with.
        return prefs(context).getString("fragments_hints", flags('+'));
    }

    /**
     * '-' at a menu position: that help chapter is collapsed.
     */
    public static String getAboutExpands(Context context) {
        // Defaults to all '-', so every chapter starts collapsed until setAboutExpands stores a
        // string.
        return prefs(context).getString("about_expands", flags('-'));
    }

    /**
     * Comma separated statistics; cleared statistics when none were stored.
     */
    public static String getStats(Context context) {
        // contains() is checked rather than comparing with "", so a stored empty string is
        // returned as is and does not trigger a reset.
        if (!prefs(context).contains("user_stats")) {
            UserStatistics.clearStats(context);
        }
        // If clearStats stored nothing under user_stats, this still returns the empty fallback.
        return prefs(context).getString("user_stats", "");
    }

    /**
     * A one-way flag: nothing here sets rate_dialog_off back to false.
     */
    public static void doNotShowRateDialog(Context context) {
        prefs(context).edit().putBoolean("rate_dialog_off", true).apply();
    }

    public static boolean isRateDialogOff(Context context) {
        return prefs(context).getBoolean("rate_dialog_off", false);
    }

    /**
     * Sound and vibration both default to on until the user turns them off.
     */
    public static boolean getAppVolume(Context context) {
        return prefs(context).getBoolean("app_volume", true);
    }

    public static void setAppVolume(Context context, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        prefs(context).edit().putBoolean("app_volume", value).apply();
    }

    /**
     * PlaceholderFragment.vibrate reads this before each vibration, so a change takes effect at
     * the next call.
     */
    public static boolean getAppVibrate(Context context) {
        return prefs(context).getBoolean("app_vibrate", true);
    }

    public static void setAppVibrate(Context context, boolean value) {
        prefs(context).edit().putBoolean("app_vibrate", value).apply();
    }

    /**
     * Stores an int, the type getTheme reads; a value of another type under app_theme would make
     * getInt throw ClassCastException, and the same holds for every key here.
     */
    public static void setTheme(Context context, int value) {
        prefs(context).edit().putInt("app_theme", value).apply();
    }

    public static void setCustomLanguage(Context context, String value) {
        prefs(context).edit().putString("app_language", value).apply();
    }

    /**
     * Takes the whole flag string, not one position; to change one screen's tip, read the string,
     * replace that character and write it all back.
     */
    public static void setFragmentsHints(Context context, String value) {
        prefs(context).edit().putString("fragments_hints", value).apply();
    }

    public static void setAboutExpands(Context context, String value) {
        prefs(context).edit().putString("about_expands", value).apply();
    }

    /**
     * Overwrites the whole comma separated statistics string; there is no update of a single
     * field.
     */
    public static void setStats(Context context, String value) {
        prefs(context).edit().putString("user_stats", value).apply();
    }

    /**
     * The defaults give a range of 0 to 100 with one number; the setters store any int, so a min
     * above max or a count of zero can come back from these getters.
     */
    public static int getNumberMin(Context context) {
        return prefs(context).getInt("number_min", 0);
    }

    public static void setNumberMin(Context context, int value) {
        prefs(context).edit().putInt("number_min", value).apply();
    }

    public static int getNumberMax(Context context) {
        return prefs(context).getInt("number_max", 100);
    }

    public static void setNumberMax(Context context, int value) {
        prefs(context).edit().putInt("number_max", value).apply();
    }

    public static int getNumberCount(Context context) {
        return prefs(context).getInt("number_count", 1);
    }

    public static void setNumberCount(Context context, int value) {
        prefs(context).edit().putInt("number_count", value).apply();
    }

    /**
     * Decimals are off by default; the number of decimal places defaults to 1 and is stored
     * separately, so it survives turning decimals off and on.
     */
    public static boolean isNumberDecimal(Context context) {
        return prefs(context).getBoolean("number_decimal", false);
    }

    public static void setNumberDecimal(Context context, boolean value) {
        prefs(context).edit().putBoolean("number_decimal", value).apply();
    }

    public static int getNumberDecimalCount(Context context) {
        return prefs(context).getInt("number_decimal_count", 1);
    }

    public static void setNumberDecimalCount(Context context, int value) {
        prefs(context).edit().putInt("number_decimal_count", value).apply();
    }

    /**
     * No-repeats and sorting are independent booleans, both off by default.
     */
    public static boolean isNumberNoRepeats(Context context) {
        return prefs(context).getBoolean("number_no_repeats", false);
    }

    public static void setNumberNoRepeats(Context context, boolean value) {
        prefs(context).edit().putBoolean("number_no_repeats", value).apply();
    }

    public static boolean isNumberSort(Context context) {
        return prefs(context).getBoolean("number_sort", false);
    }

    public static void setNumberSort(Context context, boolean value) {
        prefs(context).edit().putBoolean("number_sort", value).apply();
    }

    /**
     * Password defaults: length 8, digits on, special characters off.
     */
    public static int getPassLength(Context context) {
        return prefs(context).getInt("pass_length", 8);
    }

    public static void setPassLength(Context context, int value) {
        prefs(context).edit().putInt("pass_length", value).apply();
    }

    public static boolean isPassUseDigits(Context context) {
        return prefs(context).getBoolean("pass_use_digits", true);
    }

    public static void setPassUseDigits(Context context, boolean value) {
        prefs(context).edit().putBoolean("pass_use_digits", value).apply();
    }

    public static boolean isPassUseSpecChars(Context context) {
        return prefs(context).getBoolean("pass_use_spec_chars", false);
    }

    public static void setPassUseSpecChars(Context context, boolean value) {
        prefs(context).edit().putBoolean("pass_use_spec_chars", value).apply();
    }

    /**
     * Only-digits, only-hex and the user set are separate booleans, each off by default; nothing
     * here makes them exclusive, so a reader may find more than one switched on.
     */
    public static boolean isPassOnlyDigits(Context context) {
        return prefs(context).getBoolean("pass_only_digits", false);
    }

    public static void setPassOnlyDigits(Context context, boolean value) {
        prefs(context).edit().putBoolean("pass_only_digits", value).apply();
    }

    public static boolean isPassOnlyHex(Context context) {
        return prefs(context).getBoolean("pass_only_hex", false);
    }

    public static void setPassOnlyHex(Context context, boolean value) {
        prefs(context).edit().putBoolean("pass_only_hex", value).apply();
    }

    public static boolean isPassUseUserSet(Context context) {
        return prefs(context).getBoolean("pass_use_user_set", false);
    }

    public static void setPassUseUserSet(Context context, boolean value) {
        prefs(context).edit().putBoolean("pass_use_user_set", value).apply();
    }

    public static boolean isPassNoRepeats(Context context) {
        return prefs(context).getBoolean("pass_no_repeats", false);
    }

    public static void setPassNoRepeats(Context context, boolean value) {
        prefs(context).edit().putBoolean("pass_no_repeats", value).apply();
    }

    /**
     * The user's own character set; an empty string until one is saved.
     */
    public static String getPassUserSet(Context context) {
        return prefs(context).getString("pass_user_set", "");
    }

    public static void setPassUserSet(Context context, String value) {
        prefs(context).edit().putString("pass_user_set", value).apply();
    }

    /**
     * Falls back to the full SPEC_CHARS; once a string is stored, that string is returned even if
     * SPEC_CHARS changes.
     */
    public static String getSpecChars(Context context) {
        return prefs(context).getString("spec_chars", SPEC_CHARS);
    }

    public static void setSpecChars(Context context, String value) {
        prefs(context).edit().putString("spec_chars", value).apply();
    }

    /**
     * Dice, coin, card and ball choices all default to 0 and their switches to off.
     */
    public static int getDicesCount(Context context) {
        return prefs(context).getInt("dices_count", 0);
    }

    public static void setDicesCount(Context context, int value) {
        prefs(context).edit().putInt("dices_count", value).apply();
    }

    public static boolean isDiceRandomColor(Context context) {
        return prefs(context).getBoolean("dice_random_color", false);
    }

    public static void setDiceRandomColor(Context context, boolean value) {
        prefs(context).edit().putBoolean("dice_random_color", value).apply();
    }

    public static boolean isDiceShake(Context context) {
        return prefs(context).getBoolean("dice_shake", false);
    }

    public static void setDiceShake(Context context, boolean value) {
        prefs(context).edit().putBoolean("dice_shake", value).apply();
    }

    public static int getCoinType(Context context) {
        return prefs(context).getInt("coin_type", 0);
    }

    public static void setCoinType(Context context, int value) {
        prefs(context).edit().putInt("coin_type", value).apply();
    }

    public static boolean isCoinCustom(Context context) {
        return prefs(context).getBoolean("coin_custom", false);
    }

    public static void setCoinCustom(Context context, boolean value) {
        prefs(context).edit().putBoolean("coin_custom", value).apply();
    }

    public static int getCardColor(Context context) {
        return prefs(context).getInt("card_color", 0);
    }

    public static void setCardColor(Context context, int value) {
        prefs(context).edit().putInt("card_color", value).apply();
    }

    public static int getCardDeck(Context context) {
        return prefs(context).getInt("card_deck", 0);
    }

    public static void setCardDeck(Context context, int value) {
        prefs(context).edit().putInt("card_deck", value).apply();
    }

    public static int getBallColor(Context context) {
        return prefs(context).getInt("ball_color", 0);
    }

    public static void setBallColor(Context context, int value) {
        prefs(context).edit().putInt("ball_color", value).apply();
    }

    /**
     * The key is ball_shake, not a form of the method name, and the next setting uses
     * ball_verbally; what is saved lives under the key, so renaming a key loses the stored value.
     */
    public static boolean isShakePhone(Context context) {
        return prefs(context).getBoolean("ball_shake", false);
    }

    public static void setShakePhone(Context context, boolean value) {
        prefs(context).edit().putBoolean("ball_shake", value).apply();
    }

    public static boolean isWishVerbally(Context context) {
        return prefs(context).getBoolean("ball_verbally", false);
    }

    public static void setWishVerbally(Context context, boolean value) {
        prefs(context).edit().putBoolean("ball_verbally", value).apply();
    }

    public static int getRouletteBet(Context context) {
        return prefs(context).getInt("roulette_bet", 0);
    }

    public static void setRouletteBet(Context context, int value) {
        prefs(context).edit().putInt("roulette_bet", value).apply();
    }

    /**
     * The default comes from HappyTicketFragment.MIN_HAPPY_TICKET_LENGTH, so this class depends on
     * that fragment for it.
     */
    public static int getTicketSize(Context context) {
        return prefs(context).getInt("ticket_size", HappyTicketFragment.MIN_HAPPY_TICKET_LENGTH);
    }

    public static void setTicketSize(Context context, int value) {
        prefs(context).edit().putInt("ticket_size", value).apply();
    }

    /**
     * Exam defaults: count 20, target 1, fails 3.
     */
    public static int getExamCount(Context context) {
        return prefs(context).getInt("exam_count", 20);
    }

    public static void setExamCount(Context context, int value) {
        prefs(context).edit().putInt("exam_count", value).apply();
    }

    public static int getExamTarget(Context context) {
        return prefs(context).getInt("exam_target", 1);
    }

    public static void setExamTarget(Context context, int value) {
        prefs(context).edit().putInt("exam_target", value).apply();
    }

    public static int getExamFails(Context context) {
        return prefs(context).getInt("exam_fails", 3);
    }

    public static void setExamFails(Context context, int value) {
        prefs(context).edit().putInt("exam_fails", value).apply();
    }

    /**
     * Starts at 0; there is no increment method, so a caller must read the count, add one and
     * write it back.
     */
    public static int getStartsCount(Context context) {
        return prefs(context).getInt("starts_count", 0);
    }

    public static void setStartsCount(Context context, int value) {
        prefs(context).edit().putInt("starts_count", value).apply();
    }

    /**
     * Stored through getLong and putLong; 0 when no time was ever stored.
     */
    public static long getRateShownTime(Context context) {
        return prefs(context).getLong("rate_shown_time", 0);
    }

    public static void setRateShownTime(Context context, long value) {
        prefs(context).edit().putLong("rate_shown_time", value).apply();
    }

}
