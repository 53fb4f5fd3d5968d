/*
 * Base preference screen for configuring a background service action. It pairs a start checkbox
 * with notification options: persistent flag, title, text, icon, LED color and LED on/off values.
 * The notification options are enabled only while the start box is checked, and unchecking it
 * resets their stored values on the current plugin intent. Tapping the icon option opens a system
 * image chooser, and the chosen file is copied to a local file named by the subclass and written
 * into the icon preference. Subclasses supply the service name, the temp file name and a log sink,
 * and may tighten result validation for their intent type.
 */
package com.fenvolia.common.tasker;

import dialogs.Messages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;

import com.fenvolia.common.FilePathResolver;
import com.fenvolia.common.LayoutRes;
import com.fenvolia.common.StringRes;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;

import java.io.IOException;
import java.util.ArrayList;

import callbacks.Callback;

public abstract class ActivityConfigBackgroundServiceBase<TIntent extends IntentBackgroundServiceBase> extends PreferenceActivitySingleInAppFullVersion {
    /**
     * Request code that matches the image chooser's result in onActivityResult.
     */
    private static final int PICK_FILE_REQ_PICTURE = 14111;
    /**
     * These are assigned in onCreate by key lookup and are null if the layout lacks the key.
     */
    CheckBoxPreference startPref;
    CheckBoxPreference persistentnotificationPref;
    EditTextPreference notificationtitlePref;
    EditTextPreference notificationtextPref;
    EditTextPreference notificationiconPref;
    ListPreference ledcolorPref;
    EditTextPreference ledonPref;
    EditTextPreference ledoffPref;

    /**
     * When disabling, each option is first reset through doForPref with the reset action on the
     * current plugin intent, keyed by the preference key, and then disabled. Enabling does not
     * restore earlier values.
     */
    protected void enableStartOptions(boolean enabled) {
        ArrayList<Preference> startPrefs = getStartPrefs();
        for (Preference pref : startPrefs) {
            if (!enabled)
                doForPref(getDoDependingOnPrefTypeForReset(), (TIntent) getTaskerIntent(), pref.getKey());
            pref.setEnabled(enabled);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_config_background_service;
    }

    protected abstract String getServiceName();

    /**
     * Builds a new list on every call. startPref is not included, so toggling it never disables
     * itself.
     */
    protected ArrayList<Preference> getStartPrefs() {
        ArrayList<Preference> startPrefs = new ArrayList<Preference>();
        startPrefs.add(persistentnotificationPref);
        startPrefs.add(notificationtitlePref);
        startPrefs.add(notificationtextPref);
        startPrefs.add(notificationiconPref);
        startPrefs.add(ledcolorPref);
        startPrefs.add(ledonPref);
        startPrefs.add(ledoffPref);
        return startPrefs;
    }

    protected abstract String getIconTempFileName();

    protected abstract void insertLogSystem(String text);

    /**
     * The default accepts every result.
     */
    protected boolean isResultValid(TIntent intent) {
        return true;
    }

    /**
     * Routes the base-class overload to the typed one, which assumes the intent is a TIntent.
     */
    @Override
    protected boolean isResultValid(IntentTaskerPlugin intent) {
        return isResultValid((TIntent) intent);
    }

    @Override
    protected boolean shouldCloseAfterAds() {
        return false;
    }

    @Override
    protected void onActivityResult(final int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A result without data, for example a dismissed chooser, is ignored.
        if (data == null)
            return;
        Uri selectedfile = data.getData(); //The uri with the location of the file
        switch (reqCode) {
            case PICK_FILE_REQ_PICTURE:
                // Copy failures go to insertLogSystem as IOException messages, and a null return
                // means the copy failed.
                final String file = FilePathResolver.copyToLocalFile(context, selectedfile, getIconTempFileName(), new Callback<IOException>() {
                    @Override
                    public void run(IOException e) {
                        insertLogSystem(e.getMessage());
                    }
                });
                if (file != null) {
                    // The icon path is written, and any open icon dialog dismissed, only after the
                    // user acknowledges the message.
                    Messages.showMessageAndRun(context, "Success", "Copied image to local directory to easily reuse it", new Runnable() {
                        @Override
                        public void run() {
                            if (notificationiconPref != null) {
                                notificationiconPref.setText(file);
                                com.fenvolia.common.Util.dismissDialog(notificationiconPref.getDialog());
                            }
                        }
                    });
                } else
                    Messages.showMessage(context, "Error", "Couldn't open file.");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPref = (CheckBoxPreference) findPreference(getString(StringRes.config_start));
        persistentnotificationPref = (CheckBoxPreference) findPreference(getString(StringRes.config_persistentnotification));
        notificationtitlePref = (EditTextPreference) findPreference(getString(StringRes.config_notificationtitle));
        notificationtextPref = (EditTextPreference) findPreference(getString(StringRes.config_notificationtext));
        notificationiconPref = (EditTextPreference) findPreference(getString(StringRes.config_notificationicon));
        ledcolorPref = (ListPreference) findPreference(getString(StringRes.config_ledcolor));
        ledonPref = (EditTextPreference) findPreference(getString(StringRes.config_ledon));
        ledoffPref = (EditTextPreference) findPreference(getString(StringRes.config_ledoff));

        // All wiring depends on the start checkbox existing. When it does, the other options are
        // dereferenced without null checks.
        if (startPref != null) {
            startPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Boolean enabled = (Boolean) newValue;
                    enableStartOptions(enabled);
                    return true;
                }
            });
            startPref.setTitle(getServiceName() + " Service");

            // These change listeners return true, which accepts every new value as entered.
            persistentnotificationPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });

            notificationtitlePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });

            notificationtextPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });

            notificationiconPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });

            persistentnotificationPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });
            notificationtitlePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });
            notificationtextPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });
            // The icon's click handler launches a chooser for any image type. Its result comes
            // back through onActivityResult under PICK_FILE_REQ_PICTURE.
            notificationiconPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_FILE_REQ_PICTURE);
                    return true;
                }
            });

            // Applies the stored checkbox state at startup, so an unchecked box also resets the
            // options here.
            enableStartOptions(startPref.isChecked());
        }
    }

    @Override
    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        return false;
    }
}
