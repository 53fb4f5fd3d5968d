/*
 * Describes one extra of a stored intent and converts it to and from JSON. The key has no field of
 * its own: setKey writes the key followed by intentInfoId into the entity id, and getKey strips
 * that suffix again, so intentInfoId must be set before setKey, as the constructors do. fromJson
 * gives missing fields defaults, and toJson writes every field except required.
 */
package com.fenvolia.autoshare.intentinfo;

import android.content.Context;

import com.fenvolia.common.entities.Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One extra of a stored intent: its key, friendly name, description, type, and whether it is put
 * in (input) or read back (output). The id is the key followed by the intent's id, so the same key
 * can stand in several intents; the key is read back from the id.
 */
public class IntentExtraInfo extends Entity<IntentExtraInfos, IntentExtraInfo, IntentExtraInfoControl> {
	private String intentInfoId;
	private String description;
	private String type;
	private String specialMimeType;
	private boolean output;
	/**
	 * Set only by the six-argument constructor; fromJson leaves it false and toJson does not write
	 * it.
	 */
	private boolean required;
	private String defaultValue;

	public IntentExtraInfo() {
	}

	public IntentExtraInfo(String intentInfoId, String key, String name, String description, String type) {
		this(intentInfoId, key, name, description, type, false);
	}

	public IntentExtraInfo(String intentInfoId, String key, String name, String description, String type, boolean required) {
		this.intentInfoId = intentInfoId;
		setKey(key);
		setName(name);
		this.description = description;
		this.type = type;
		this.required = required;
	}

	public static IntentExtraInfo fromJson(IntentInfo intentInfo, JSONObject json) throws JSONException {
		IntentExtraInfo extra = new IntentExtraInfo(intentInfo.getId(), json.getString("key"), json.optString("name", null),
				json.optString("description", null), json.optString("type", IntentInfos.TYPE_STRING));
		extra.setOutput(json.optBoolean("output", false));
		extra.setSpecialMimeType(json.optString("mimetype", null));
		extra.setDefaultValue(json.optString("defaultvalue", null));
		return extra;
	}

	public JSONObject toJson(Context context) throws JSONException {
		return new JSONObject().put("key", getKey()).put("name", getName()).put("description", description).put("type", type)
				.put("mimetype", specialMimeType).put("output", output).put("defaultvalue", defaultValue);
	}

	public String getKey() {
		// If the id does not end with the intent's id, the whole id is returned; e.g. id
		// "android.intent.extra.TEXTshare1" with intent id "share1" gives
		// "android.intent.extra.TEXT".
		return getId() == null || intentInfoId == null || !getId().endsWith(intentInfoId) ? getId() : getId().substring(0, getId().length() - intentInfoId.length());
	}

	public void setKey(String key) {
		setId(key + intentInfoId);
	}

	public int getIdInt() {
		// Derived from the id, so the same key in two intents gives different numbers; as a hash
		// it can still collide.
		return getId().hashCode();
	}

	public String getIntentInfoId() {
		return intentInfoId;
	}

	public void setIntentInfoId(String intentInfoId) {
		this.intentInfoId = intentInfoId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSpecialMimeType() {
		return specialMimeType;
	}

	public IntentExtraInfo setSpecialMimeType(String specialMimeType) {
		this.specialMimeType = specialMimeType;
		return this;
	}

	public boolean isOutput() {
		return output;
	}

	public void setOutput(boolean output) {
		this.output = output;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
