/*
 * Application class that keeps itself in a static instance on creation and then lets the trial
 * code show its privacy-policy notification if the user has not agreed yet.
 */
package com.fenvolia.autoshare;

import com.fenvolia.common.AppContextHolder;
import com.fenvolia.trial.ApiTrialKt;

public class AutoShare extends AppContextHolder{
	protected static AutoShare instance;

	@Override
	public String getPrivacyPolicyUrl() {
		return "https://developer.example/privacy-policy-google-play-games/";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ApiTrialKt.createNotificationIfNotAgreedToPrivacyPolicyTrial(this);
	}
}
