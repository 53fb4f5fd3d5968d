/*
 * List item for one command; its name also serves as its id when no id is set.
 */
package com.fenvolia.autoshare.commands;

import android.content.Context;

import com.fenvolia.common.entities.ArrayListAdapterItem;

public class Command extends ArrayListAdapterItem<Commands, Command, CommandControl> {

	@Override
	public String getId() {
		// When no id is set, the name is stored as the id. A command named "lights" then gets the
		// id "lights", and later calls return the same value even if the name changes.
		String id = this.id;
		if (id == null) {
			id = getName();
			setId(id);
		}
		return id;
	}
	
	public Command withName(String name) {
		setName(name);
		return this;
	}

	public Command(Context context) {
	}
}
