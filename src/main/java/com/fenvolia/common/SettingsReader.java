/*
 * Reads every row of one system settings table through the settings content provider and turns
 * each row into a Setting tagged with its SettingType. Each row goes from a column map to JSON and
 * then through Gson into Setting, so columns fill fields by Gson's name matching.
 */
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
        // When the URI cannot be parsed, no query is made and an empty immutable list is returned.
        Uri uri = AppUtil.parseUri("content://settings/" + settingType.getTableName());

        if (uri != null) {
            List<HashMap<String, String>> rows = AppUtil.queryToMaps(context, uri, null, null, null, 0, 16, null);
            ArrayList<Setting> settings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
            for (HashMap<String, String> row : rows) {
                String json = JsonUtils.toJson(row);
                Setting setting = GsonHolder.getGson().fromJson(json, Setting.class);
                settings.add(setting);
            }
            ArrayList<SettingWithType> settingsWithType = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(settings, 10));
            // Every setting is wrapped with the same settingType that was passed in.
            for (Setting setting : settings) {

                settingsWithType.add(new SettingWithType(settingType, setting));
            }
            return settingsWithType;
        }
        return CollectionsKt.emptyList();
    }
}
