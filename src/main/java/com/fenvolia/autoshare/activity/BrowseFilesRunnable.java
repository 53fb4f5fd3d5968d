/*
 * Runnable for the "Import File" choice; it opens FileBrowser on the intent list screen, whose
 * onActivityResult receives the picked file.
 */
package com.fenvolia.autoshare.activity;

import files.FileBrowser;

class BrowseFilesRunnable implements Runnable {
	final ActivityIntentInfos intentInfos;

	BrowseFilesRunnable(ActivityIntentInfos intentInfos) {
		
		this.intentInfos = intentInfos;
		
	}

	@Override
	public void run() {
		FileBrowser.browse(intentInfos);
	}
}
