/*
 * Shared base for the configuration screens, plugging app-specific answers into the in-app
 * full-version preference activity. After ads the screen stays open and does not finish with a
 * result. Every result is accepted as valid, and no trial is offered. Lite checks, exception
 * reporting and the variable-name prefix all go through UtilAutoShare.
 */
package com.fenvolia.autoshare.activity;

import android.os.Bundle;

import com.fenvolia.autoshare.UtilAutoShare;
import callbacks.Callback;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;
import com.fenvolia.common.billing.Util;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

public abstract class ActivityConfigAutoShareBase<TIntent extends IntentTaskerPlugin> extends
		PreferenceActivitySingleInAppFullVersion<TIntent> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean shouldCloseAfterAds() {
		return false;
	}

	@Override
	protected boolean shouldFinishWithTaskerIntentAfterAds() {
		return false;
	}

	@Override
	protected boolean isResultValid(TIntent result) {
		return true;
	}

	@Override
	protected void notifyException(Throwable ex) {
		UtilAutoShare.notifyException(context, ex);
	}
	
	@Override
	protected boolean isLite() {
		return UtilAutoShare.isLite(this);
	}
	
	@Override
	protected boolean isLiteNoTrial() {
		return UtilAutoShare.isLiteNoTrial(this);
	}
	
	@Override
	public void isLiteWithCheck(final Callback<Boolean> action) {
		if (!isLite()) {
			action.run(false);
			return;
		}
		Util.isLite(this, getPublicKey(), action);
	}
	
	@Override
	protected boolean offerTrial() {
		return false;
	}
	
	@Override
	protected String getSeparateFullVersionPackageName() {
		// Package name used when looking for a separately installed unlock app.
		return "com.fenvolia.autoshare.unlock";
	}

	@Override
	public String getFullVersionSentence() {
		// Text of the upgrade prompt, listing what the full version enables.
		return "Get full version now?\n\nThis is will:\n - Enable Notifications with title and text longer than 5 characters\n- LED light will not always be red\n- Enable custom sounds\n- Enable vibration\n- Enable AutoNotification messages longer than 2 characters\n- disable these ads.";
	}

	@Override
	protected String getVarNamePrefix() {
		return UtilAutoShare.PREFIX;
	}
	
    @Override
    protected String getPublicKey() {return "YOUR_BASE64_PUBLIC_KEY";}
    
    @Override
    protected boolean shouldPurchaseThroughAutoApps() {
    	return true;
    }
}
