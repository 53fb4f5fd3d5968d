package com.fenvolia.common;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SettingsReader {
    public static List getSettings(Context context, SettingType settingType) {
        return querySettings(context, settingType);
    }

    private static List querySettings(Context context, SettingType settingType) {
        // Builds a settings provider URI from the type's table name.
        Uri uri = AppUtil.parseUri("content://settings/" + settingType.getTableName());

        // A null URI yields an empty list instead of a query.
        if (uri != null) {
            Iterable iterable = AppUtil.queryToMaps(context, uri, null, null, null, 0, 16, null);
            ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Object obj : iterable) {
                // Each row map is turned into JSON and parsed into a Setting.
                String strT = JsonUtils.toJson((HashMap) obj);
                Setting setting = GsonHolder.getGson().fromJson(strT, Setting.class);
                destination.add(setting);
            }
            ArrayList destination2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(destination, 10));
            for (Object obj : destination) {

                // Each setting is tagged with the queried type, so lists from several types can be
                // merged.
                destination2.add(new SettingWithType(settingType, (Setting) obj));
            }
            return destination2;
        }
        return (List) CollectionsKt.emptyList();
    }
}
