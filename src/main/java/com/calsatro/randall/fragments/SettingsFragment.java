/*
 * Builds the settings screen from R.xml.preferences and attaches a listener to each preference
 * that needs behaviour beyond storing its value. General settings write theme, language, sound and
 * vibration through PrefHelper; theme and language changes restart MainActivity. Destructive
 * actions (statistics reset and three history clears) first show a DialogRandom confirmation, then
 * do the work and post DialogClosedEvent to close open dialogs. App entries open an email chooser,
 * the store page or an about dialog.
 */
package com.calsatro.randall.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.RandomApp;
import com.calsatro.randall.dialogs.DialogAbout;
import com.calsatro.randall.dialogs.DialogRandom;
import com.calsatro.randall.events.DialogClosedEvent;
import com.calsatro.randall.tasks.DeleteHistoryTask;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.UserStatistics;
import com.github.machinarius.preferencefragment.PreferenceFragment;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Codes passed to DeleteHistoryTask to select which history to clear; each is bound to its own
     * clear preference in setupHistoryCategory.
     */
    public static final int CLEAR_NUMBERS = 1;
    public static final int CLEAR_PASS = 2;
    public static final int CLEAR_MIXES = 3;

    private static final String FEEDBACK_EMAIL = "feedback@mail.example";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getString(R.string.settings_screen_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before the setup methods, since each looks its preference up by
        // key and would get null otherwise.
        addPreferencesFromResource(R.xml.preferences);

        setupGeneralCategory();
        setupHistoryCategory();
        setupAppCategory();

        // Needed so onCreateOptionsMenu is called and can empty the menu for this screen.
        setHasOptionsMenu(true);
    }

////////////////////////////////////////////////////////////////
//  GENERAL
////////////////////////////////////////////////////////////////

    private void setupGeneralCategory() {
        setupTheme();
        setupLanguage();
        setupVolume();
        setupVibrate();
        setupResetStats();
    }

    /**
     * Set preference for changing application theme
     */
    private void setupTheme() {
        Preference theme = findPreference(getString(R.string.settings_key_theme));
        theme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The list preference hands over its value as a String, parsed here to the theme
                // index; a non-numeric value would throw NumberFormatException.
                PrefHelper.setTheme(getContext(), Integer.parseInt((String) newValue));
                // The theme only applies to a fresh activity, hence the restart.
                recreate();
                return true;
            }

        });
    }

    /**
     * Set preference for changing application language
     */
    private void setupLanguage() {
        Preference lang = findPreference(getString(R.string.settings_key_language));
        lang.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, final Object newValue) {
                // alert user that changing of the language will cause closing application
                new DialogRandom.Builder(getActivity())
                        .setMessage(getString(R.string.settings_general_language_alert), Gravity.CENTER)
                        .setTitle(getString(R.string.dialog_alert))
                        .setButtonLabel(getString(R.string.settings_general_language_reboot), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String language = (String) newValue;
                                // The language is applied and stored before the restart so the new
                                // activity starts with it.
                                RandomApp.updateLanguage(getActivity(), language);
                                PrefHelper.setCustomLanguage(getActivity(), language);
                                // close all dialogs
                                EventBus.getDefault().post(new DialogClosedEvent(DialogClosedEvent.CLOSE));
                                recreate();
                            }
                        }).build().show();
                // Returning true lets the preference keep the new value at once, before the dialog
                // is answered; the app language is only changed and stored from the dialog button.
                return true;
            }
        });
    }

    /**
     * Restart the main activity to apply changes
     */
    private void recreate() {
        // Both checks are needed because finish needs the activity and the restart needs the
        // context; if either is gone, nothing happens.
        if (getActivity() != null && getContext() != null) {
            getActivity().finish();
            // A new MainActivity is started after the current one is finished, so the user lands
            // on a fresh copy that reads the new settings.
            getContext().startActivity(new Intent(getContext(), MainActivity.class));
        }
    }

    /**
     * Set preference for application volume
     */
    private void setupVolume() {
        CheckBoxPreference appSound = (CheckBoxPreference) findPreference(getString(R.string.settings_key_no_sound));
        // The checkbox means no sound, so it shows the inverse of the stored volume flag: volume
        // on shows unchecked.
        appSound.setChecked(!PrefHelper.getAppVolume(getActivity()));
        appSound.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Inverted again on save, so a checked box stores volume off.
                PrefHelper.setAppVolume(getActivity(), !(Boolean) newValue);
                return true;
            }
        });
    }

    /**
     * Set preference for application vibrate
     */
    private void setupVibrate() {
        CheckBoxPreference vibrate = (CheckBoxPreference) findPreference(getString(R.string.settings_key_vibrate));
        vibrate.setChecked(PrefHelper.getAppVibrate(getActivity()));
        vibrate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Unlike sound, vibration is stored exactly as the checkbox shows it.
                PrefHelper.setAppVibrate(getActivity(), (Boolean) newValue);
                return true;
            }
        });
    }

    /**
     * Set preference for reset statistics
     */
    private void setupResetStats() {
        Preference reset = findPreference(getString(R.string.settings_key_stats_reset));
        reset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new DialogRandom.Builder(getActivity())
                        .setTitle(getString(R.string.dialog_alert))
                        .setMessage(getString(R.string.dialog_delete_stats_alert), Gravity.CENTER)
                        .setYesListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Statistics are cleared only from the yes button; closing the
                                // dialog any other way leaves them intact.
                                UserStatistics.clearStats(getActivity());
                                EventBus.getDefault().post(new DialogClosedEvent(DialogClosedEvent.CLOSE));
                            }
                        }).build().show();
                return true;
            }
        });
    }

////////////////////////////////////////////////////////////////
//  HISTORY
////////////////////////////////////////////////////////////////

    /**
     * Set preference for clearing the history
     */
    private void setupHistoryCategory() {
        setDeleteHistoryDialog(R.string.settings_key_history_num_clear, R.string.dialog_delete_nums_alert, CLEAR_NUMBERS);
        setDeleteHistoryDialog(R.string.settings_key_history_pass_clear, R.string.dialog_delete_pass_alert, CLEAR_PASS);
        setDeleteHistoryDialog(R.string.settings_key_history_mixes_clear, R.string.dialog_delete_mix_alert, CLEAR_MIXES);
    }

    /**
     * Binds one clear-history preference to its confirmation message and clear code; the three
     * calls above differ only in these arguments.
     */
    private void setDeleteHistoryDialog(int keyRes, final int messageRes, final int clearCode) {
        Preference clearHistory = findPreference(getString(keyRes));
        clearHistory.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new DialogRandom.Builder(getActivity())
                        .setMessage(getString(messageRes), Gravity.CENTER)
                        .setTitle(getString(R.string.dialog_alert))
                        .setYesListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Running on the thread pool lets the deletion run alongside other
                                // AsyncTasks instead of waiting in the serial queue; the cast
                                // requires a MainActivity host.
                                new DeleteHistoryTask((MainActivity) getActivity())
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clearCode);
                                // Posted right after the task starts, so the dialogs close without
                                // waiting for the deletion to finish.
                                EventBus.getDefault().post(new DialogClosedEvent(DialogClosedEvent.CLOSE));
                            }
                        }).build().show();
                return true;
            }
        });
    }

////////////////////////////////////////////////////////////////
//  APP
////////////////////////////////////////////////////////////////

    private void setupAppCategory() {
        Preference feedback = findPreference(getString(R.string.settings_key_feedback));
        feedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                createFeedbackIntent();
                return true;
            }
        });

        Preference rateApp = findPreference(getString(R.string.settings_key_rate_app));
        rateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                createRateIntent();
                return true;
            }
        });

        Preference developer = findPreference(getString(R.string.settings_key_developer));
        developer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new DialogAbout(getContext()).show();
                return true;
            }
        });
    }

    private void createFeedbackIntent() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The chooser lets the user pick any app that handles this send intent, with the feedback
        // address and subject filled in.
        emailIntent.setType("text/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEEDBACK_EMAIL});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
    }

    private void createRateIntent() {
        if (getActivity() != null) {
            // Opens the store app's page for this package first.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(intent);
                // The rate prompt is turned off only after the store app opened; the web fallback
                // below leaves it on.
                PrefHelper.doNotShowRateDialog(getActivity());
            } catch (ActivityNotFoundException e) {
                // With no store app installed, the same page is opened in a browser by its web
                // address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        String.format(Locale.getDefault(), "https://play.google.com/store/apps/details?id=%s", getActivity().getPackageName()))));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing without inflating leaves no options items while settings are shown.
        menu.clear();
    }
}
