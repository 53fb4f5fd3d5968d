/*
 * List of Command items that can be turned into single-choice dialog entries.
 */
package com.fenvolia.autoshare.commands;

import com.fenvolia.common.dialogs.DialogSingleChoiceEntries;
import com.fenvolia.common.dialogs.DialogSingleChoiceEntry;

import java.util.ArrayList;
import java.util.List;

public class Commands extends ArrayList<Command> {
	/**
	 * Copies the given commands into a new list.
	 */
	public Commands(List<Command> apps) {
		super();
		addAll(apps);
	}
	
	public Commands() {
		super();
	}

	private static final long serialVersionUID = 6486065849420620924L;

	/**
	 * Entries follow the list order, each pairing getId with the command's name. getId may store
	 * the name as the id, so this call can change the items.
	 */
	public DialogSingleChoiceEntries toDialogChoices() {
		DialogSingleChoiceEntries out = new DialogSingleChoiceEntries();

		for (Command command : this) {
			out.add(new DialogSingleChoiceEntry(command.getId(), command.getName()));
		}
		return out;
	}
}
