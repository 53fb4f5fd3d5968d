/*
 * Keeps a list of command strings mirrored in a screen preference. The constructor loads the
 * stored array, and each addCommand, deleteCommand or clear writes the whole list back through
 * saveCommands. A duplicate passed to addCommand is refused with a toast.
 */
package com.fenvolia.autoshare;

import android.content.Context;
import android.widget.Toast;

import com.fenvolia.common.Preferences;

import java.util.ArrayList;

public class Commands extends ArrayList<String> {
	private static final long serialVersionUID = 7143492227828468844L;
	private Context context;

	public Commands(Context context) {
		super();
		this.context = context;
		// A null or empty stored array leaves the list empty.
		String[] existingCommands = getCommands();
		if (existingCommands != null && existingCommands.length > 0) {
			for (String command : existingCommands) {
				this.add(command);
			}
		}
	}

	public String[] getCommands() {
		return Preferences.getScreenPreferenceStringArray(context,
				R.string.config_commands);
	}

	public void addCommand(String command) {
		if (!this.contains(command)) {
			this.add(command);
			saveCommands();
		} else {
			Toast.makeText(context, command + " already exists", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void saveCommands() {
		String[] commands = new String[size()];
		commands = this.toArray(commands);
		Preferences.setScreenPreference(context, R.string.config_commands, commands);
	}

	public void deleteCommand(String command) {
		if (this.contains(command)) {
			// remove(Object) is chosen because the argument is a String, and it drops only the
			// first equal entry.
			this.remove(command);
			saveCommands();
		}
	}

	@Override
	public void clear() {
		// Saving after clearing stores an empty array, so the stored commands are erased as well.
		super.clear();
		saveCommands();
	}
}
