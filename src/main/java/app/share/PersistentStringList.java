/*
 * Keeps a list of strings mirrored to the preference keyed by the config_commands resource string.
 * The constructor fills it from the stored array, and clear empties it and writes the empty array
 * back. Only clear writes back; add and the other mutators change only the in-memory list.
 */
package app.share;

import android.content.Context;

import com.fenvolia.autoshare.R;
import com.fenvolia.common.SharedPrefsHelper;

import java.util.ArrayList;

public class PersistentStringList extends ArrayList<String> {
    private Context context;

    public PersistentStringList(Context context) {
        this.context = context;
        String[] storedArray = loadFromSettings();
        // A null or empty stored array leaves the list empty.
        if (storedArray != null && storedArray.length > 0) {
            for (String stringInStorage : storedArray) {
                add(stringInStorage);
            }
        }
    }

    private void saveToSettings() {
        // The array is sized to the list, so toArray fills it instead of allocating a new one.
        String[] valuesToStore = this.toArray(new String[this.size()]);
        SharedPrefsHelper.setStringArrayByResId(context, R.string.config_commands, valuesToStore);
    }

    @Override
    public void clear() {
        super.clear();
        saveToSettings();
    }

    public String[] loadFromSettings() {
        return SharedPrefsHelper.getStringArrayByResId(context, R.string.config_commands);
    }
}
