/*
 * Second step of the extra-creation chain: receives the description, keeps the name passed in, and
 * asks for the extra's key, handing both on through ExtraTypeCallback; later steps read name and
 * descriptionCallback from here.
 */
package com.fenvolia.autoshare.activity;

import callbacks.Callback;
import dialogs.InputDialog;

class ExtraKeyCallback implements Callback<String> {
	final ExtraDescriptionCallback descriptionCallback;

	final String name;

	ExtraKeyCallback(ExtraDescriptionCallback descriptionCallback, String name) {
		
		this.descriptionCallback = descriptionCallback;
		this.name = name;

	}
	
	@Override
	public void run(final String description) {
		InputDialog.show(descriptionCallback.extraInfos.activity, "Key", "Now input the Extra's key (something like android.intent.extra.TEXT)",  new ExtraTypeCallback(this, description));
	}



}
