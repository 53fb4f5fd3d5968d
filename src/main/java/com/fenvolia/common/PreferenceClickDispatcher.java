/*
 * Lets several click listeners share one Preference. It keeps the listener the preference already
 * had, appends the new one, and then installs itself as the preference's only listener. Each click
 * then calls every stored listener in insertion order.
 */
package com.fenvolia.common;

import android.preference.Preference;

import java.util.ArrayList;

public class PreferenceClickDispatcher {
    private Preference preference;
    private ArrayList<Preference.OnPreferenceClickListener> listeners = new ArrayList<>();

    public static PreferenceClickDispatcher create(Preference preference, Preference.OnPreferenceClickListener listener) {
        return new PreferenceClickDispatcher(preference, listener);
    }

    public PreferenceClickDispatcher(Preference preference, Preference.OnPreferenceClickListener listener) {
        // Order matters: the existing listener must be captured before bindPreference overwrites
        // it.
        addListener(preference.getOnPreferenceClickListener());
        addListener(listener);
        bindPreference(preference);
    }

    /**
     * Each listener gets the bound preference, not the argument, and its return value is ignored;
     * the click is always reported as handled.
     */
    private boolean dispatchClick(Preference preference) {
        for (Preference.OnPreferenceClickListener listener : getListeners()) {
            if (listener != null)
                listener.onPreferenceClick(getPreference());
        }
        return true;
    }

    public void addListener(Preference.OnPreferenceClickListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public ArrayList<Preference.OnPreferenceClickListener> getListeners() {
        return listeners;
    }

    public Preference getPreference() {
        return preference;
    }

    public void setListeners(ArrayList<Preference.OnPreferenceClickListener> listeners) {
        this.listeners = listeners;
    }

    public void bindPreference(Preference preference) {
        this.preference = preference;
        // Replaces the preference's listener; any earlier one survives only if it was passed to
        // addListener first.
        preference.setOnPreferenceClickListener(pref -> dispatchClick(pref));
    }
}
