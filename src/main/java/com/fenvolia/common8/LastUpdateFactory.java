package com.fenvolia.common8;

import android.os.Bundle;

import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.TaskerPlugin;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Keeps received updates (LastReceivedUpdateFactory) and reads an update back from the pass-through
 * data of the query that it caused.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class LastUpdateFactory<TLastUpdate extends LastUpdate, TUpdate> extends LastReceivedUpdateFactory {

    @Override
    public TLastUpdate getLastUpdate(IntentTaskerConditionPlugin plugin) {
        return (TLastUpdate) super.getLastUpdate(plugin);
    }

    /**
     * The update rebuilt from the plug-in's pass-through data (Util.toBundle's texts); without
     * such data, the last update kept for the plug-in's message id.
     */
    public <T> T getLastUpdateFromPassthroughData(IntentTaskerConditionPlugin plugin, Class<T> updateClass) {
        Bundle data = plugin == null ? null : plugin.getPassThroughData();
        JsonObject json = new JsonObject();
        if (data != null) {
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (key.equals(TaskerPlugin.Event.PASS_THROUGH_BUNDLE_MESSAGE_ID_KEY) || !(value instanceof String)) continue;
                String text = (String) value;
                json.add(key, JsonParser.parseString(text));
            }
        }
        if (json.size() > 0) return GsonHolder.getGson().fromJson(json, updateClass);
        TLastUpdate lastUpdate = getLastUpdate(plugin);
        return lastUpdate == null ? null : (T) lastUpdate.getUpdate();
    }
}
