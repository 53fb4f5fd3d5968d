/*
 * Same getter pattern, but the cached image is delivered as a Uri. ImageGetter calls
 * ImageManager.getCacheImageContent with the context, url and file name, and forwards the
 * callback's Uri to setResult.
 */
package com.fenvolia.common.web;

import android.content.Context;
import android.net.Uri;

import com.fenvolia.common.ResultGetter;
import com.fenvolia.common.ResultGetterArguments;
import com.fenvolia.common.ResultGetterTask;

import callbacks.Callback;

public class ImageContentGetterTask extends ResultGetterTask {
    public static class ImageGetter extends ResultGetter {
        public ImageGetter(ImageGetterArguments getterParameters) {
            super(getterParameters);
        }

        /**
         * Returns true once the request is issued; the Uri comes later through the callback.
         */
        protected boolean doOnStart(ImageGetterArguments imageGetterArguments) {
            ImageManager.getCacheImageContent(imageGetterArguments.context, imageGetterArguments.url, imageGetterArguments.fileName, new Callback<Uri>() {
                @Override
                public void run(Uri uri) {
                    setResult(uri);
                }
            });
            return true;
        }

        @Override
        protected boolean doOnStart(ResultGetterArguments getterArguments) throws Exception {
            // The cast throws ClassCastException if the task was built with another arguments
            // type.
            return this.doOnStart((ImageGetterArguments) getterArguments);
        }
    }

    /**
     * Unlike the bitmap variants, there are no size or cache fields; only these three values reach
     * ImageManager.
     */
    public static class ImageGetterArguments extends ResultGetterArguments {
        public String fileName;
        public String url;
        public Context context;
    }

    public ImageContentGetterTask(ImageGetter task) {
        super(task);
    }
}
