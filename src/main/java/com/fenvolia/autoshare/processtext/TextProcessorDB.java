package com.fenvolia.autoshare.processtext;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fenvolia.common.AppContextHolder;

/**
 * The text processors are the components of this app that the manifest declares for
 * ACTION_PROCESS_TEXT; each one is an entry of the text selection menu, its id the component's
 * class name.
 */
public class TextProcessorDB {
    private static TextProcessorDB instance;

    public static synchronized TextProcessorDB getHelper() {
        if (instance == null) instance = new TextProcessorDB();
        return instance;
    }

    public TextProcessors selectAll() {
        Context context = AppContextHolder.getContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").setPackage(context.getPackageName());
        TextProcessors processors = new TextProcessors();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            processors.add(new TextProcessor(info.activityInfo.name, info.loadLabel(packageManager).toString()));
        }
        return processors;
    }
}
