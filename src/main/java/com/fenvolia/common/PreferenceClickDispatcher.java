package com.fenvolia.common;

import android.preference.Preference;

import java.util.ArrayList;

/**
 * Lets one preference notify several click listeners instead of only one.
 */
public class PreferenceClickDispatcher {
    private Preference preference;
    private ArrayList listeners = new ArrayList<Preference.OnPreferenceClickListener>();

    public static PreferenceClickDispatcher create(Preference preference, Preference.OnPreferenceClickListener listener) {
        return new PreferenceClickDispatcher(preference, listener);
    }

    public PreferenceClickDispatcher(Preference preference, Preference.OnPreferenceClickListener listener) {
        // Any listener already on the preference is kept and runs before the new one.
        addListener(preference.getOnPreferenceClickListener());
        addListener(listener);
        bindPreference(preference);
    }

    private boolean dispatchClick(Preference preference) {
        for (Preference.OnPreferenceClickListener listener : (ArrayList<Preference.OnPreferenceClickListener>) getListeners()) {
            if (listener != null)
                listener.onPreferenceClick(getPreference());
        }
        // Always reports the click as handled, whatever the listeners return.
        return true;
    }

    public void addListener(Preference.OnPreferenceClickListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public ArrayList getListeners() {
        return listeners;
    }

    public Preference getPreference() {
        return preference;
    }

    public void setListeners(ArrayList listeners) {
        this.listeners = listeners;
    }

    public void bindPreference(Preference preference) {
        this.preference = preference;
        PreferenceClickDispatcher dispatcher = this;
        // Replaces the preference's listener with this dispatcher.
        preference.setOnPreferenceClickListener(pref -> dispatcher.dispatchClick(pref));
    }
}
