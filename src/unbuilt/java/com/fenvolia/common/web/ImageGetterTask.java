/*
 * ResultGetter wrapper around ImageManager.getImage. ImageGetter issues the request with the url,
 * optional width and height and a cache flag, and hands the Bitmap from the callback to setResult.
 * ImageGetterTask only passes the getter to ResultGetterTask.
 */
package com.fenvolia.common.web;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolia.common.ResultGetter;
import com.fenvolia.common.ResultGetterArguments;
import com.fenvolia.common.ResultGetterTask;

import callbacks.Callback;

public class ImageGetterTask extends ResultGetterTask {
    public static class ImageGetter extends ResultGetter {
        public ImageGetter(ImageGetterArguments getterParameters) {
            super(getterParameters);
        }

        /**
         * True means only that the request started; the bitmap is delivered asynchronously through
         * setResult.
         */
        protected boolean doOnStart(ImageGetterArguments imageGetterArguments) {
            ImageManager.getImage(imageGetterArguments.context, imageGetterArguments.url, new Callback<Bitmap>() {
                @Override
                public void run(Bitmap bitmap) {
                    setResult(bitmap);
                }
            }, imageGetterArguments.width, imageGetterArguments.height, imageGetterArguments.useCache);
            return true;
        }

        @Override
        protected boolean doOnStart(ResultGetterArguments getterArguments) throws Exception {
            // Casts the generic arguments, so a different arguments type throws
            // ClassCastException.
            return this.doOnStart((ImageGetterArguments) getterArguments);
        }
    }

    public static class ImageGetterArguments extends ResultGetterArguments {
        public Integer width;
        public Integer height;
        public String url;
        public Context context;
        /**
         * Defaults to true, so callers must set it to false to send a request without caching to
         * getImage.
         */
        public boolean useCache = true;
    }

    public ImageGetterTask(ImageGetter task) {
        super(task);
    }
}
