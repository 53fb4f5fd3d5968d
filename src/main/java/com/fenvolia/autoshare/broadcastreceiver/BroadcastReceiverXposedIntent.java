/*
 * Turns a broadcast carrying an intercepted intent, sent as JSON together with its source package,
 * into a notification. Touching the notification opens ActivityImportIntent with the same JSON.
 * The broadcast is dropped silently if the JSON is missing, the package is not in the
 * intercepted-packages list, or the JSON does not parse.
 */
package com.fenvolia.autoshare.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.autoshare.activity.ActivityImportIntent;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;

import app.share.ShareUtils;

public class BroadcastReceiverXposedIntent extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentJson = intent.getStringExtra(UtilAutoShare.EXTRA_INTERCEPTED_INTENT_EXTRA);
		if (intentJson == null)
			return;
		String packageName = intent.getStringExtra(UtilAutoShare.EXTRA_INTERCEPTED_INTENT_PACKAGE);
		// A null package name is also dropped unless the list contains null.
		if (!ShareUtils.getInterceptedPackages(context).contains(packageName))
			return;
		String appName = Util.getAppName(context, packageName);
		// Parsed only to build the notification id, title and text. The import activity gets the
		// raw JSON string, not this object.
		IntentInfo intentInfo = IntentInfo.fromJson(context, intentJson);
		if (intentInfo == null)
			return;
		// An explicit component keeps the tap inside this app's import activity.
		Intent intentImport = new Intent();
		intentImport.setComponent(new ComponentName(context, ActivityImportIntent.class));
		intentImport.putExtra("INTENT_JSON", intentJson);

		// When the incomplete flag is set, the title reads like "AppName: incomplete X Intent"
		// instead of "AppName: X Intent".
		String incomplete = "";
		if (intent.getBooleanExtra(UtilAutoShare.EXTRA_INTERCEPTED_INTENT_INCOMPLETE, false)) {
			incomplete = "incomplete ";
		}
		(new com.fenvolia.common21.NotificationInfo(context)).setId(intentInfo.getId())
				.setTitle(appName + ": " + incomplete + intentInfo.getTarget() + " Intent")
				.setSubText("Touch to add it to AutoShare").setText(intentInfo.toString())
				.setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity).setAction(intentImport)
				.notifyAutomaticType();

	}
}
