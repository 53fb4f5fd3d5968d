package com.fenvolia.autoshare.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

import com.fenvolia.autoshare.UtilAutoShare;

import app.share.ComponentShareUpdate;
import app.share.DefaultShareUpdate;
import app.share.ReceiveShareUpdate;
import app.share.ShareUpdate;

/**
 * The share target. Under its own name it is switched on only while intercepting and keeps the
 * intercepted intent for "fill from last intercept"; under the ActivityReceiveShare alias it
 * stores the share for the received share state and event. Started by the test intercept, it
 * answers with the package and class of the app that the intent would reach.
 */
public class ActivityReceiveShareIntercept extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ComponentName target = getTarget(intent, intent.getStringExtra(UtilAutoShare.INTENT_RECEIVER));
        if (intent.getBooleanExtra(UtilAutoShare.NOT_AN_INTERCEPT, false)) {
            setResult(RESULT_OK, new Intent().putExtra("pck", target == null ? null : target.getPackageName()).putExtra("cls", target == null ? null : target.getClassName()));
        } else if (intent.getComponent().getClassName().equals(getClass().getName())) {
            if (target != null) intent.setComponent(target);
            ComponentShareUpdate update = new ComponentShareUpdate(intent);
            update.logReceivedShare(this);
            DefaultShareUpdate.init(this, update);
        } else {
            ShareUpdate update = new ShareUpdate(intent);
            update.setCommand(intent.getStringExtra(UtilAutoShare.EXTRA_COMMAND));
            update.logReceivedShare(this);
            ReceiveShareUpdate.store(this, update);
        }
        finish();
    }

    /**
     * The first component of another app that takes the intent as the given target (Activity,
     * Service or BroadcastReceiver), or null.
     */
    private ComponentName getTarget(Intent intent, String receiver) {
        Intent query = new Intent(intent).setComponent(null);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> found = "Service".equals(receiver) ? packageManager.queryIntentServices(query, 0)
                : "BroadcastReceiver".equals(receiver) ? packageManager.queryBroadcastReceivers(query, 0)
                : packageManager.queryIntentActivities(query, 0);
        for (ResolveInfo info : found) {
            ComponentInfo component = info.activityInfo != null ? info.activityInfo : info.serviceInfo;
            if (!component.packageName.equals(getPackageName()))
                return new ComponentName(component.packageName, component.name);
        }
        return null;
    }
}
