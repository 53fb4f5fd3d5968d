/*
 * Describes an intercepted intent. On top of the Share fields, it records the target component's
 * package and class, the action, the data string and the MIME type. When UtilAutoShare.isLite is
 * true, package and class are dropped, and the toast then shows "none (lite version)" for them.
 * Output goes to the intercept toast instead of the received-share one.
 */
package com.fenvolia.autoshare;

import android.content.Context;
import android.content.Intent;

public class Intercept extends Share {
	private String androidPackage;
	private String androidClass;
	private String action;
	private String data;
	private String mimetype;

	public Intercept(Context context) {
		super(context);
	}

	public Intercept(Context context, Intent intent) {
		super(context, intent);
		// The intent must carry an explicit component, because getComponent() is dereferenced
		// directly on this line and the next.
		this.androidPackage = intent.getComponent().getPackageName();
		this.androidClass = intent.getComponent().getClassName();
		this.action = intent.getAction();
		this.data = intent.getDataString();
		this.mimetype = intent.getType();
		// This runs after the fields are set so the lite check can null them. super(context,
		// intent) has already applied the Share-level lite rules through init.
		applyLiteVersionRestrictions(context);

	}

	private void applyLiteVersionRestrictions(Context context) {
		if (UtilAutoShare.isLite(context)) {
			this.androidPackage = null;
			this.androidClass = null;
		}
	}

	@Override
	protected String getToastText(Context context) {
		String superText = super.getToastText(context);
		String packageString = noneIfEmptyWithLite(context, getAndroidPackage());
		String classString = noneIfEmptyWithLite(context, getAndroidClass());
		// Package and class lines are placed before the Share text, giving for example "Package:
		// none\n\nClass: none\n\nCommand: ...".
		return String
				.format("Package: %s\n\nClass: %s\n\n%s", packageString,
						classString, superText);
	}

	public String getAndroidClass() {
		return androidClass;
	}

	public void setAndroidClass(String androidClass) {
		this.androidClass = androidClass;
	}

	public String getAndroidPackage() {
		return androidPackage;
	}

	public void setAndroidPackage(String androidPackage) {
		this.androidPackage = androidPackage;
	}

	@Override
	protected void insertLog(String string) {
		UtilAutoShare.showToastIntercept(context, string);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}
}
