/*
 * Lists the apps that can handle a share built from the launching Tasker intent, and forwards the
 * share to the one the user taps. onCreate builds the target intent once and keeps it, with the
 * original intent, in fields. The click and back handlers later reuse both: one to launch the
 * chosen app and report success with variables to Tasker, the other to report failure through
 * signalFinish.
 */
package com.fenvolia.autoshare.activity;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvolia.autoshare.adapter.AppItem;
import com.fenvolia.autoshare.adapter.AppItemControl;
import com.fenvolia.autoshare.adapter.AppItemControlFactory;
import com.fenvolia.autoshare.adapter.AppItemList;
import com.fenvolia.autoshare.adapter.AppListAdapter;
import com.fenvolia.autoshare.intent.IntentShare;
import com.fenvolia.common.tasker.BroadcastReceiverTasker;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.TaskerPlugin;

import java.util.HashMap;
import java.util.List;

import app.share.ShareUtils;

import callbacks.VarsProvider;

public class ActivityChooser extends ListActivity{
    /**
     * Share intent built in onCreate; a click gives it the chosen component and launches it.
     */
    Intent targetIntent = null;
    /**
     * The intent that started this screen, needed to tell Tasker how the action ended.
     */
    Intent originalIntent = null;

    IntentShare shareIntent;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back reports failure, passing a variable provider that yields an empty map.
        TaskerPlugin.Setting.signalFinish(this, originalIntent, TaskerPlugin.Setting.RESULT_CODE_FAILED, BroadcastReceiverTasker.updateTaskerVars(this, shareIntent, new VarsProvider<Context, IntentTaskerPlugin, HashMap<String, String>>() {

            @Override
            public HashMap<String, String> get(Context context, IntentTaskerPlugin plugin) {
                return new HashMap<>();
            }

        },false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        originalIntent = getIntent();
        shareIntent = new IntentShare(this, originalIntent);
        targetIntent = shareIntent.buildIntent();

        PackageManager pm = this.getPackageManager();
        // Flag 0 asks for every matching activity; the package filter below does the narrowing.
        List<ResolveInfo> apps = pm.queryIntentActivities(targetIntent, 0);

        AppItemList list = new AppItemList();

        for(ResolveInfo info : apps){
            // Only the apps of the configured packages are listed.
            if(shareIntent.getAppPickerPackages().contains(info.activityInfo.applicationInfo.packageName)){
                AppItem item = new AppItem();
                item.setName(info.loadLabel(pm).toString());
                // The description holds the application package and packageName holds the activity
                // class name; the click handler rebuilds the component from these two, e.g.
                // package "org.example.notes" with activity "org.example.notes.ShareActivity".
                item.setDescription(info.activityInfo.applicationInfo.packageName);
                item.setPackageName(info.activityInfo.name);
                item.setIcon(info.loadIcon(pm));
                list.add(item);
            }
        }

        // With no handler, the result is cancelled, Tasker hears code 2 as on back and the
        // activity closes; the share is remembered only when at least one app is listed.
        if(list.size()>0){
            AppListAdapter adapter = new AppListAdapter(this, list, new AppItemControlFactory(), getListView());
            setListAdapter(adapter);
            ShareUtils.rememberShare(this, shareIntent);

        }
        else{
            setResult(RESULT_CANCELED);
            ShareUtils.showToast(this, "No compatible apps found");
            TaskerPlugin.Setting.signalFinish(this, originalIntent, TaskerPlugin.Setting.RESULT_CODE_FAILED, new Bundle());
            finish();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // finish only schedules the close, so the launch and the Tasker signal below still run.
        finish();

        // The tapped row is expected to be a control from AppItemControlFactory, which carries its
        // AppItem.
        AppItemControl control = (AppItemControl) v;
        AppItem item = (AppItem) control.getItem();
        targetIntent.setComponent(new ComponentName(item.getDescription(), item.getPackageName()));

        startActivity(targetIntent);

        TaskerPlugin.Setting.signalFinish(this, originalIntent, RESULT_OK, BroadcastReceiverTasker.updateTaskerVars(this, shareIntent, new VarsProvider<Context, IntentTaskerPlugin, HashMap<String, String>>() {

            @Override
            public HashMap<String, String> get(Context context, IntentTaskerPlugin plugin) {
                // On success the variables come from the share and from the intent actually sent,
                // including its chosen component.
                return shareIntent.getTaskerVars(targetIntent);
            }

        },false));
    }
}
