/*
 * Receives the text typed in the import dialog and passes it unchanged to importIntent, which
 * hands it to IntentInfo.importIntent and refreshes the list.
 */
package com.fenvolia.autoshare.activity;

import callbacks.Callback;

class ImportCallback implements Callback<String> {
	final ActivityIntentInfos intentInfos;

	ImportCallback(ActivityIntentInfos intentInfos) {
		
		this.intentInfos = intentInfos;
		
	}

	@Override
	public void run(String value) {
		intentInfos.importIntent(value);
	}

}
