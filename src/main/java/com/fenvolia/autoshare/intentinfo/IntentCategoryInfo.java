package com.fenvolia.autoshare.intentinfo;

import android.content.Context;

import com.fenvolia.common.entities.Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One category of a stored intent. As with extras, the id is the intent's id and the category
 * joined by '#', and the category is read back from it.
 */
public class IntentCategoryInfo extends Entity<IntentCategoryInfos, IntentCategoryInfo, IntentCategoryInfoControl> {
	private String intentInfoId;

	public IntentCategoryInfo() {
	}

	public IntentCategoryInfo(String intentInfoId, String category) {
		this.intentInfoId = intentInfoId;
		setCategory(category);
	}

	public static IntentCategoryInfo fromJson(IntentInfo intentInfo, JSONObject json) throws JSONException {
		IntentCategoryInfo category = new IntentCategoryInfo(intentInfo.getId(), json.getString("category"));
		category.setName(json.optString("name", null));
		return category;
	}

	public JSONObject toJson(Context context) throws JSONException {
		return new JSONObject().put("category", getCategory()).put("name", getName());
	}

	public String getCategory() {
		return getId() == null ? null : getId().substring(getId().lastIndexOf('#') + 1);
	}

	public void setCategory(String category) {
		setId(intentInfoId + "#" + category);
	}

	public String getIntentInfoId() {
		return intentInfoId;
	}

	public void setIntentInfoId(String intentInfoId) {
		this.intentInfoId = intentInfoId;
	}
}
