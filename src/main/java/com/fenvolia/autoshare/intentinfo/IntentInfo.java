/*
 * Describes one launchable Android intent (action, data, MIME type, target component, categories
 * and typed extras) as an Entity whose categories and extras are stored as separate child rows
 * keyed by this intent's id. Instances are captured from a live Intent with fromIntent, parsed
 * from JSON with fromJson, or built in code through the constructors and chainable setters; toJson
 * writes the same keys fromJson reads. importIntent ties fromJson to the three databases,
 * inserting or updating by id and replacing the child rows. Getters normalize stored values: empty
 * class, data, MIME type and package read as null, and missing app, target and categories fall
 * back to defaults.
 */
package com.fenvolia.autoshare.intentinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.fenvolia.common.Util;
import com.fenvolia.common.entities.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.share.ShareUtils;

import app.norrelix.IntentCategoryDatabase;
import app.norrelix.IntentExtraDatabase;
import app.norrelix.IntentInfoDatabase;

public class IntentInfo extends
		Entity<IntentInfos, IntentInfo, IntentInfoControl> {

	private String action;
	/**
	 * Null reads back as "AutoShare" through getApp.
	 */
	private String app;
	private IntentExtraInfos extraInfos;
	private String data;
	/**
	 * Null reads back as "Activity" through getTarget.
	 */
	private String target;
	private String mimetype;
	/**
	 * Package and class of the explicit component; fromIntent fills both only when the intent
	 * names one, and an empty string reads back as null.
	 */
	private String pck;
	private String cls;
	private String help;
	/**
	 * Set only through setOutput, which fromJson feeds from the hasOutput key;
	 * hasOutputOrOutputExtras also consults the extras.
	 */
	private boolean hasOutput;
	/**
	 * Set by fromIntent when an extra has no known type; toJson does not write it.
	 */
	private boolean isIncomplete;
	/**
	 * May be null or empty until getCategoryInfos replaces it with a single default category.
	 */
	private IntentCategoryInfos categoryInfos;

	public IntentInfo() {
	}

	public IntentInfo(String name) {
		setName(name);
	}

	public IntentInfo(String action, final String name) {
		this(name);
		setAction(action);
	}

	/**
	 * Passes null MIME type and categories, so getCategoryInfos later supplies the default
	 * category.
	 */
	public IntentInfo(String id, String action, String name,
			final IntentExtraInfos extraInfos) {
		this(id, action, name, extraInfos, null, null);
	}

	public IntentInfo(String id, String action, String name,
			final IntentExtraInfos extraInfos, String mimetype,
			IntentCategoryInfos categoryInfos) {
		this(action, name);
		setId(id);
		this.extraInfos = extraInfos;
		setMimetype(mimetype);
		setCategoryInfos(categoryInfos);
	}

	/**
	 * Captures a running intent as a new definition whose id is built from the intent's component,
	 * action, type, data and extra keys; every category and extra is tagged with that id.
	 */
	public static IntentInfo fromIntent(Context context, Intent theIntent,
			String target) {
		BaseBundle bundle = null;
		IntentInfo intentInfo = new IntentInfo();
		ComponentName componentName = theIntent.getComponent();

		// Example: no component, action android.intent.action.SEND, type text/plain, no data and
		// one extra android.intent.extra.TEXT give the id
		// "android.intent.action.SENDtext/plainnullandroid.intent.extra.TEXT", since string
		// concatenation writes a null part as "null".
		StringBuilder sb = new StringBuilder();
		if (componentName != null)
			sb.append(componentName.getPackageName()
					+ componentName.getClassName());
		sb.append(theIntent.getAction() + theIntent.getType()
				+ theIntent.getDataString());
		bundle = theIntent.getExtras();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				sb.append(key);
			}
		}
		String id = sb.toString();
		intentInfo.setId(id);

		// Without a component no app lookup is made, so the app becomes "Unknown app" and the name
		// "New Unknown app Action".
		String appName = componentName != null ? Util.getAppName(context,
				componentName.getPackageName()) : null;
		if (appName == null)
			appName = "Unknown app";
		intentInfo.setApp(appName);
		intentInfo.setName("New " + appName + " Action");
		intentInfo.setAction(theIntent.getAction());
		intentInfo.setData(theIntent.getDataString());
		intentInfo.setTarget(target);
		intentInfo.setMimetype(theIntent.getType());

		if (componentName != null) {
			intentInfo.setPck(componentName.getPackageName());
			intentInfo.setCls(componentName.getClassName());
		}

		Set<String> categoriesForIntent = theIntent.getCategories();
		if (categoriesForIntent != null) {
			IntentCategoryInfos categories = new IntentCategoryInfos();
			for (Iterator<String> category = categoriesForIntent.iterator(); category
					.hasNext();) {
				// Each category carries the composite id so it links back to this intent.
				categories.add(new IntentCategoryInfo(id, category.next()));
			}
			intentInfo.setCategoryInfos(categories);
		}

		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			IntentExtraInfos extraInfos = new IntentExtraInfos();
			for (Iterator<String> keyItr = keys.iterator(); keyItr.hasNext();) {
				String key = keyItr.next();
				Object objectForType = bundle.get(key);
				// A null value is skipped outright: it neither adds an extra nor marks the intent
				// incomplete.
				if (objectForType == null)
					continue;
				@SuppressWarnings("rawtypes")
				Class theClass = objectForType.getClass();
				// extras whose class has no known type mark the intent as incomplete
				String extraType = ShareUtils.getExtraTypes().get(theClass);
				// An ArrayList is an IntegerList only when it holds Integers, else a StringList.
				if (theClass.equals(ArrayList.class))
					extraType = !((ArrayList) objectForType).isEmpty() && ((ArrayList) objectForType).get(0) instanceof Integer ? IntentInfos.TYPE_INTEGER_LIST : IntentInfos.TYPE_STRING_LIST;
				// Only element 0 of a list is tested, so an empty ArrayList counts as StringList;
				// a known type yields an optional extra whose default is the captured value.
				if (extraType != null) {
					final String defaultValue = "";
					final boolean required = false;
					IntentExtraInfo intentExtra = new IntentExtraInfo(id, key,
							key, defaultValue, extraType, required);
					Object object = bundle.get(key);
					// Lists are flattened with Util.listToString; any other value uses toString,
					// so an Integer 5 becomes "5".
					if (theClass.equals(ArrayList.class))
						intentExtra.setDefaultValue(Util
								.listToString((ArrayList<Object>) object));
					else
						intentExtra.setDefaultValue(object == null ? null
								: object.toString());
					extraInfos.add(intentExtra);
				} else {
					// The unknown extra is left out of the list, but capture continues with the
					// remaining keys.
					intentInfo.setIsIncomplete(true);
				}
			}
			intentInfo.setExtraInfos(extraInfos);
		}

		return intentInfo;
	}

	/**
	 * Parses the format toJson writes; name is the only mandatory key, and any parse failure shows
	 * a toast, logs it and returns null.
	 */
	public static IntentInfo fromJson(final Context context, String json) {
		try {
			IntentInfo info = new IntentInfo();
			JSONObject jsonObject = new JSONObject(json);
			// A missing id gets a random UUID, so such JSON is in practice imported as a new
			// intent rather than an update.
			info.setId(jsonObject.optString("id", UUID.randomUUID().toString()));
			info.setApp(jsonObject.optString("appname", null));
			info.setHelp(jsonObject.optString("help", null));
			info.setName(jsonObject.getString("name"));
			info.setAction(jsonObject.optString("action", null));
			info.setData(jsonObject.optString("data", null));
			info.setTarget(jsonObject.optString("target", null));
			info.setMimetype(jsonObject.optString("mimetype", null));
			info.setPck(jsonObject.optString("package", null));
			info.setCls(jsonObject.optString("class", null));
			info.setOutput(jsonObject.optBoolean("hasOutput", false));

			// Categories and extras are optional; an absent array leaves the field null, and
			// getCategoryInfos then supplies the default category.
			JSONArray categoriesArray = jsonObject.optJSONArray("categories");
			if (categoriesArray != null) {
				IntentCategoryInfos categories = new IntentCategoryInfos();
				for (int i = 0; i < categoriesArray.length(); i++)
					categories.add(IntentCategoryInfo.fromJson(info,
							categoriesArray.getJSONObject(i)));
				info.setCategoryInfos(categories);
			}

			JSONArray extrasArray = jsonObject.optJSONArray("extras");
			if (extrasArray != null) {
				IntentExtraInfos extras = new IntentExtraInfos();
				for (int i = 0; i < extrasArray.length(); i++)
					extras.add(IntentExtraInfo.fromJson(info,
							extrasArray.getJSONObject(i)));
				info.setExtraInfos(extras);
			}

			return info;
		} catch (JSONException e) {
			ShareUtils
					.showToast(context, "Can't load intent. Content is not valid.", false);
			ShareUtils.logError(context, e.toString());
			return null;
		}
	}

	/**
	 * Does nothing for null JSON or when fromJson fails; otherwise writes the intent and its
	 * children to the databases, then shows a toast and calls ShareUtils.refreshIntents.
	 */
	public static void importIntent(Context context, String json) {
		IntentInfo fromJson = json == null ? null : fromJson(context, json);
		if (fromJson != null) {
			IntentExtraDatabase extraDatabase = IntentExtraDatabase
					.getInstance(context);
			IntentCategoryDatabase categoryDatabase = IntentCategoryDatabase
					.getInstance(context);
			IntentInfoDatabase intentInfoDatabase = IntentInfoDatabase
					.getInstance(context);
			// The id decides insert versus update, so importing JSON that toJson exported for a
			// stored intent overwrites that entry.
			boolean isNew = null == intentInfoDatabase
					.getById(fromJson.getId());
			if (isNew) {
				intentInfoDatabase.insert(fromJson);
			} else {
				intentInfoDatabase.update(fromJson);
				// The stored children are replaced by the imported ones.
				for (IntentCategoryInfo category : categoryDatabase.queryByIntentInfoId(fromJson.getId()))
					categoryDatabase.deleteItem(category);
				for (IntentExtraInfo extra : extraDatabase.queryByIntentInfoId(fromJson.getId()))
					extraDatabase.deleteItem(extra);
			}
			// getCategoryInfos never returns an empty list, so at least one category row,
			// CATEGORY_DEFAULT when none were imported, is inserted.
			IntentCategoryInfos categories = fromJson.getCategoryInfos();
			for (IntentCategoryInfo category : categories) {
				categoryDatabase.insert(category);
			}
			IntentExtraInfos extras = fromJson.getExtraInfos();
			if (extras != null)
				for (IntentExtraInfo extra : extras) {
					extraDatabase.insert(extra);
				}

			ShareUtils.showToast(context, "Intent imported: " + fromJson.getName());
			ShareUtils.refreshIntents(context);

		}
	}

	public String getAction() {
		return action;
	}

	@Override
	public Object getAdapterItemId() {
		return getId();
	}

	public String getApp() {
		return app == null ? "AutoShare" : app;
	}

	/**
	 * When the list is null or empty, stores a one-element list holding CATEGORY_DEFAULT keyed by
	 * the current id; later calls return that same stored list.
	 */
	public IntentCategoryInfos getCategoryInfos() {
		if (categoryInfos == null || categoryInfos.size() == 0)
			categoryInfos = new IntentCategoryInfos(
					new IntentCategoryInfo[] { new IntentCategoryInfo(getId(),
							Intent.CATEGORY_DEFAULT) });
		return categoryInfos;
	}

	public String getCls() {
		// Empty strings from storage or JSON are treated as absent, here and in getData,
		// getMimetype and getPck.
		return "".equals(cls) ? null : cls;
	}

	public String getData() {
		return "".equals(data) ? null : data;
	}

	public IntentExtraInfos getExtraInfos() {
		return extraInfos;
	}

	public String getHelp() {
		return help;
	}

	/**
	 * Integer key from the string id's hashCode; IntentInfos.getIntentInfo(Context, int) looks
	 * intents up by it.
	 */
	public int getIdInt() {
		return getId().hashCode();
	}

	public String getMimetype() {
		return "".equals(mimetype) ? null : mimetype;
	}

	/**
	 * Without extras a fresh empty list is returned, so callers get a list rather than null in
	 * that case.
	 */
	public IntentExtraInfos getOutput() {
		if (getExtraInfos() != null)
			return getExtraInfos().getOutput();
		else
			return new IntentExtraInfos();
	}

	public String getPck() {
		return "".equals(pck) ? null : pck;
	}

	public String getTarget() {
		return target == null ? "Activity" : target;
	}

	public boolean hasData() {
		return getData() != null && !getData().equals("");
	}

	/**
	 * False with no extras; otherwise true when the extras count differs from the count getOutput
	 * returns.
	 */
	public boolean hasInputExtras() {
		return getExtraInfos() != null && getExtraInfos().size() != getOutput().size();
	}

	public boolean hasMimeType() {
		return getMimetype() != null && !getMimetype().equals("");
	}

	public boolean hasOutput() {
		return hasOutput;
	}

	public boolean hasOutputOrOutputExtras() {
		return hasOutput
				|| (getExtraInfos() != null && getExtraInfos().hasOutput());
	}

	public boolean isIncomplete() {
		return isIncomplete;
	}

	/**
	 * Setters that return this allow chaining, as in the built-in Share definition's setMimetype
	 * call.
	 */
	public IntentInfo setAction(String action) {
		this.action = action;
		return this;
	}

	public IntentInfo setApp(String app) {
		this.app = app;
		return this;
	}

	public IntentInfo setCategoryInfos(IntentCategoryInfos categories) {
		this.categoryInfos =categories;
		return this;
	}

	public IntentInfo setCls(String cls) {
		this.cls = cls;
		return this;
	}

	public IntentInfo setData(String data) {
		this.data = data;
		return this;
	}

	public void setExtraInfos(
			IntentExtraInfos extraInfos) {
		this.extraInfos = extraInfos;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public void setIsIncomplete(boolean isIncomplete) {
		this.isIncomplete = isIncomplete;
	}

	public IntentInfo setMimetype(String mimetype) {
		this.mimetype = mimetype;
		return this;
	}

	public void setOutput(boolean hasOutput) {
		this.hasOutput = hasOutput;
	}

	public IntentInfo setPck(String pck) {
		this.pck = pck;
		return this;
	}

	public IntentInfo setTarget(String target) {
		this.target = target;
		return this;
	}

	/**
	 * Writes the keys fromJson reads; returns null after logging if a JSONException occurs.
	 */
	public String toJson(Context context) {
		try {
			JSONObject jsonObject = new JSONObject();
			// JSONObject.put with a null value removes the key, so null fields are left out and
			// fromJson reads them back as null.
			jsonObject.put("id", getId());
			// Defaults from getApp, getTarget and getCategoryInfos are written out, so a null app
			// exports as "AutoShare".
			jsonObject.put("appname", getApp());
			jsonObject.put("help", getHelp());
			jsonObject.put("name", getName());
			jsonObject.put("action", getAction());
			jsonObject.put("data", getData());
			jsonObject.put("target", getTarget());
			jsonObject.put("mimetype", getMimetype());
			jsonObject.put("package", getPck());
			jsonObject.put("class", getCls());
			jsonObject.put("hasOutput", hasOutput());

			JSONArray categoriesArray = new JSONArray();
			IntentCategoryInfos categories = getCategoryInfos();
			if (categories != null)
				for (IntentCategoryInfo category : categories) {
					categoriesArray.put(category.toJson(context));
				}
			jsonObject.put("categories", categoriesArray);

			JSONArray extrasArray = new JSONArray();
			IntentExtraInfos extras = getExtraInfos();
			if (extras != null)
				for (IntentExtraInfo extra : extras) {
					extrasArray.put(extra.toJson(context));
				}
			jsonObject.put("extras", extrasArray);

			return jsonObject.toString();
		} catch (JSONException e) {
			ShareUtils.logException(context, e);
			return null;
		}
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		if (action != null)
			result.append("Action: " + action + "\n");
		if (hasMimeType())
			result.append("Type: " + getMimetype() + "\n");
		if (hasData())
			result.append("Data: " + getData() + "\n");
		// The class line appears only when none of the lines above were written and a package is
		// set.
		if (result.length() == 0 && getPck() != null)
			result.append("Class: " + getCls() + "\n");
		return result.toString();
	}
}
