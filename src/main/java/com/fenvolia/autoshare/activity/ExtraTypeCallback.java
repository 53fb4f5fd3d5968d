/*
 * Third step of the extra-creation chain: receives the key and offers the display type names from
 * getTypeNames as a list. The key and this callback go to ExtraCreateCallback, which reads
 * description and keyCallback from here.
 */
package com.fenvolia.autoshare.activity;

import callbacks.Callback;
import dialog.ListDialog;

class ExtraTypeCallback implements Callback<String> {
	final ExtraKeyCallback keyCallback;

	final String description;

	ExtraTypeCallback(ExtraKeyCallback keyCallback, String description) {
		
		this.keyCallback = keyCallback;
		this.description = description;

	}
	
	@Override
	public void run(final String key) {
		ListDialog.show(keyCallback.descriptionCallback.extraInfos.activity, "Type", "Now select the type of the Extra", keyCallback.descriptionCallback.extraInfos.getTypeNames(), new ExtraCreateCallback(this, key));
	}

	
}
