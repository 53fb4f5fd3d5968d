package com.fenvolia.common.tasker;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.preference.Preference;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A text filter with its options: regex, not (match what does not match) and also-other (the
 * value may hold other content around the match). The options are on only while the filter is
 * set.
 */
public class FilterManager {

    public FilterManager(Activity activity, EditTextPreference filter, Preference not, Preference regex, Preference other, Preference extra1, Preference extra2) {
        String text = filter.getText();
        boolean enabled = text != null && !text.isEmpty();
        for (Preference preference : new Preference[]{not, regex, other, extra1, extra2}) {
            if (preference != null) preference.setEnabled(enabled);
        }
    }

    /**
     * An unset filter matches every value. Otherwise the value (none counts as empty) must equal the
     * filter, or with also-other contain it; with regex the filter is a pattern that must match the
     * whole value, or with also-other a part of it; not inverts the result. An invalid pattern
     * matches nothing.
     */
    public static boolean matches(String value, String filter, boolean regex, boolean not, boolean alsoOther) {
        if (filter == null || filter.isEmpty()) return true;
        if (value == null) value = "";
        boolean found;
        if (regex) try {
            found = alsoOther ? Pattern.compile(filter).matcher(value).find() : value.matches(filter);
        } catch (PatternSyntaxException e) {
            return false;
        }
        else found = alsoOther ? value.contains(filter) : value.equals(filter);
        return found != not;
    }
}
