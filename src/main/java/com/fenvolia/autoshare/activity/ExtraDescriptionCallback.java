/*
 * First step of the extra-creation chain: receives the friendly name from reloadItems' dialog,
 * asks for the description, and carries the name onward in ExtraKeyCallback.
 */
package com.fenvolia.autoshare.activity;

import callbacks.Callback;
import dialogs.InputDialog;

class ExtraDescriptionCallback implements Callback<String> {
	final ActivityIntentExtraInfos extraInfos;

	ExtraDescriptionCallback(ActivityIntentExtraInfos extraInfos) {
		
		this.extraInfos = extraInfos;

	}

	@Override
	public void run(final String name) {
		InputDialog.show(extraInfos.activity, "Description", "Now type a description for the Extra\n\nWhat does the extra mean?", new ExtraKeyCallback(this, name));
	}
}
