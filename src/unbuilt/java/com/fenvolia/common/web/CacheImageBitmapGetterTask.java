/*
 * Wraps ImageManager.getCacheImageBitmap in the ResultGetter task pattern. When the task starts,
 * ImageGetter starts the cached bitmap fetch from its ImageGetterArguments and passes the Bitmap
 * from the callback to setResult. The task class itself only hands the getter to ResultGetterTask.
 */
package com.fenvolia.common.web;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolia.common.ResultGetter;
import com.fenvolia.common.ResultGetterArguments;
import com.fenvolia.common.ResultGetterTask;

import callbacks.Callback;

public class CacheImageBitmapGetterTask extends ResultGetterTask {
    public static class ImageGetter extends ResultGetter {
        public ImageGetter(ImageGetterArguments getterParameters) {
            super(getterParameters);
        }

        /**
         * Returns true right after starting the fetch. The bitmap arrives later through setResult,
         * not as this method's return value.
         */
        protected boolean doOnStart(ImageGetterArguments imageGetterArguments) {
            ImageManager.getCacheImageBitmap(imageGetterArguments.context, imageGetterArguments.url, imageGetterArguments.fileName, new Callback<Bitmap>() {
                @Override
                public void run(Bitmap bitmap) {
                    setResult(bitmap);
                }
            }, imageGetterArguments.forceDownload, imageGetterArguments.width, imageGetterArguments.height);
            return true;
        }

        @Override
        protected boolean doOnStart(ResultGetterArguments getterArguments) throws Exception {
            // Casts the generic arguments, so any other ResultGetterArguments type throws
            // ClassCastException before the typed overload runs.
            return this.doOnStart((ImageGetterArguments) getterArguments);
        }
    }

    public static class ImageGetterArguments extends ResultGetterArguments {
        public String fileName;
        public String url;
        public Context context;
        /**
         * Width and height are boxed, so they may be left null; they are passed to ImageManager as
         * given.
         */
        public Integer width;
        public Integer height;
        public boolean forceDownload;
    }

    public CacheImageBitmapGetterTask(ImageGetter task) {
        super(task);
    }
}
