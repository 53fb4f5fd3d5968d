/*
 * Imports a shared intent definition from the URL in the launching Intent's data. It downloads the
 * content, passes any result to IntentInfo.importIntent, and then closes itself.
 */
package com.fenvolia.autoshare.activity;

import android.app.Activity;
import android.os.Bundle;

import app.share.ShareUtils;

import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.common.FilePathResolver;

import callbacks.Callback;

public class ActivityImportIntentFromURL extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = this;
        // The download runs on a separate thread. finish is called once the download attempt ends,
        // whether or not content came back.
        new Thread() {
            public void run() {
                String url = activity.getIntent().getDataString();
                String content = FilePathResolver.downloadIntent(ActivityImportIntentFromURL.this, url, new Callback<Exception>() {
                    // On failure it shows a toast and logs the exception; the content is then
                    // null, so nothing is imported.
                    public void onError(Exception e) {
                        ShareUtils.showToast(activity, "Can't download intent right now.\nWebsite seems to be unavailable.\nTry again in a few minutes.");
                        ShareUtils.logError(activity, "Error downloading:" + e.toString());
                    }

                    @Override
                    public void run(Exception exception) {
                        onError(exception);
                    }
                });
                if (content != null) {
                    IntentInfo.importIntent(activity, content);
                }
                ActivityImportIntentFromURL.this.finish();
            }
        }.start();
    }
}
