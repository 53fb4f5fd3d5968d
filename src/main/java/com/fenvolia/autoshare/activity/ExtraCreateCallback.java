/*
 * Last step of the extra-creation chain. It receives the chosen display type and walks back
 * through the earlier callbacks for the parent id, name, description and key. It then builds the
 * extra with the mapped type identifier, adds it to the store and refreshes the list.
 */
package com.fenvolia.autoshare.activity;

import callbacks.Callback;
import app.norrelix.IntentExtraDatabase;

import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;

class ExtraCreateCallback implements Callback<String> {
	final ExtraTypeCallback typeCallback;

	final String key;

	ExtraCreateCallback(ExtraTypeCallback typeCallback, String key) {
		
		this.typeCallback = typeCallback;
		this.key = key;

	}
	
	@Override
	public void run(String type) {
		ExtraKeyCallback keyCallback = typeCallback.keyCallback;
		ActivityIntentExtraInfos extraInfos = keyCallback.descriptionCallback.extraInfos;
		// Constructor order is parent id, key, name, description, then type identifier.
		IntentExtraInfo extra = new IntentExtraInfo(extraInfos.intentInfoId, key, keyCallback.name, typeCallback.description, extraInfos.getTypeMap().get(type));
		((IntentExtraDatabase) extraInfos.store).add(extra);
		extraInfos.refreshListAsync();
	}
}
