/*
 * Resolves theme attributes to raw values, used to tint drawables. Also models a named resource
 * whose numeric ID can be looked up again by name and type in the app package.
 */
package com.fenvolia.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.ArrayList;

import androidx.core.graphics.drawable.DrawableCompat;

public abstract class UtilResources {
    public static class ResourceValue {
        private int resId;
        private String defType;

        public ResourceValue(String defType, int resId, String name) {
            this.defType = defType;
            this.name = name;
            this.resId = resId;
        }

        public String getDefType() {
            return defType;
        }

        private String name;

        public String getName() {
            return this.name;
        }

        public int getResId() {
            return resId;
        }

        /**
         * Looks the ID up again by name and type with the application context and stores it; the
         * result is 0 when no such resource exists.
         */
        public int refereshResId() {
            resId = AppContextHolder.getContext().getResources()
                    .getIdentifier(getName(), getDefType(), AppContextHolder.getContext().getPackageName());
            return resId;
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    public static class ResourceValues extends ArrayList<ResourceValue> {
    }

    /**
     * Reference chains are followed, and TypedValue.data is returned as is: for a colour attribute
     * it is the ARGB value, and an attribute that fails to resolve leaves it 0.
     */
    public static int resolveThemeAttr(Context context, int attributeId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attributeId, typedValue, true);
        return typedValue.data;
    }

    /**
     * Tints the drawable in place and returns the same object; a null drawable is returned
     * unchanged.
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, int attributeId) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable, resolveThemeAttr(context, attributeId));
        }
        return drawable;
    }
}
