/*
 * Holds a list of IntentInfo plus the static registry that lookups read. Two built-in definitions,
 * Share and Search, are created once in the static initializer; getIntentInfos lazily builds a
 * cached list of database entries followed by those built-ins, and resetAllIntentInfos drops the
 * cache so the next call rereads. Lookups by string id or hash id scan that cached list, and
 * doForIntentExtras walks an intent's extras, passing each to the handler given for its type
 * string. Instance methods group a list by app name.
 */
package com.fenvolia.autoshare.intentinfo;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import app.share.ShareUtils;

import app.norrelix.IntentInfoDatabase;

import extras.ExtraHandler;

public class IntentInfos extends ArrayList<IntentInfo> {

	public static final String ACTION_MEDIA_PLAY_FROM_SEARCH = "android.media.action.MEDIA_PLAY_FROM_SEARCH";
	public static final String INTENT_INFO_MEDIA_PLAY_FROM_SEARCH_ID = "SEARCHPLAY";

	public static final String EXTRA_QUERY = "query";
	public static final String INTENT_INFO_SEARCH_ID = "SEARCH";
	public static final String INTENT_INFO_SEND_ID = "SEND";

	public final static String TYPE_MEDIA_KEY_DOWN = "MediaKeyDown";
	public final static String TYPE_MEDIA_KEY_UP = "MediaKeyUp";
	public final static String TYPE_FLOAT = "Float";
	public final static String TYPE_LONG = "Long";
	public final static String TYPE_URI = "Uri";
	public final static String TYPE_STRING = "String";
	public final static String TYPE_STRING_LIST = "StringList";
	public final static String TYPE_BOOLEAN = "Boolean";
	public final static String TYPE_INTEGER = "Integer";
	public final static String TYPE_INTEGER_LIST = "IntegerList";

	private static final long serialVersionUID = 4665982279017087372L;

	/**
	 * Built-in definitions with fixed ids SEND and SEARCH; isAllowed compares against this list
	 * rather than the cached combined one.
	 */
	private static IntentInfos intentInfos = new IntentInfos();
	static {
		intentInfos.add(new IntentInfo(INTENT_INFO_SEND_ID,
				Intent.ACTION_SEND, "Share",
				new IntentExtraInfos(new IntentExtraInfo[] {
						new IntentExtraInfo(INTENT_INFO_SEND_ID,
								Intent.EXTRA_SUBJECT, "Subject",
								"Share Subject", TYPE_STRING),
						new IntentExtraInfo(INTENT_INFO_SEND_ID,
								Intent.EXTRA_TEXT, "Text", "Share Text",
								TYPE_STRING, true).setSpecialMimeType("text/plain"),
						new IntentExtraInfo(
								INTENT_INFO_SEND_ID,
								Intent.EXTRA_STREAM,
								"File",
								"If you want more than 1 file, seperate with a comma (,)",
								TYPE_URI).setSpecialMimeType("image/*"), })).setMimetype("*/*"));
		intentInfos.add(new IntentInfo(INTENT_INFO_SEARCH_ID,
				Intent.ACTION_SEARCH, "Search", new IntentExtraInfos(
						new IntentExtraInfo[] { new IntentExtraInfo(
								INTENT_INFO_SEARCH_ID, IntentInfos.EXTRA_QUERY,
								"Query", "Terms to search for", TYPE_STRING) })));
	}
	/**
	 * Null until the first getIntentInfos call and again after resetAllIntentInfos.
	 */
	private static IntentInfos allIntentInfos = null;

	public static void doForIntentExtras(Context c,
			ExtraHandler<IntentExtraInfo> all,
			ExtraHandler<IntentExtraInfo> actionsEvents) {

		for (IntentInfo intentInfo : getIntentInfos(c)) {
			doForIntentExtras(intentInfo, all, actionsEvents);
		}
	}

	public static void doForIntentExtras(IntentInfo intentInfo,
			ExtraHandler<IntentExtraInfo> all,
			ExtraHandler<IntentExtraInfo> actionsEvents) {
		// Boolean extras go to actionsEvents and every other type to all; mustBeOutput true means
		// only extras whose isOutput() is false reach a handler.
		doForIntentExtras(intentInfo, all, all, actionsEvents, all, all, all,
				all, true, all, all, all);
	}

	public static void doForIntentExtras(IntentInfo intentInfo,
			ExtraHandler<IntentExtraInfo> string,
			ExtraHandler<IntentExtraInfo> uri,
			ExtraHandler<IntentExtraInfo> bool) {
		// The string handler also receives string-list, integer, media key, integer-list, float
		// and long extras.
		doForIntentExtras(intentInfo, string, uri, bool, string, string,
				string, string, true, string, string, string);
	}

	public static void doForIntentExtras(IntentInfo intentInfo,
			ExtraHandler<IntentExtraInfo> string,
			ExtraHandler<IntentExtraInfo> uri,
			ExtraHandler<IntentExtraInfo> bool,
			ExtraHandler<IntentExtraInfo> stringlist,
			ExtraHandler<IntentExtraInfo> integer,
			ExtraHandler<IntentExtraInfo> mediaKeyDown,
			ExtraHandler<IntentExtraInfo> mediaKeyUp, boolean mustBeOutput,
			ExtraHandler<IntentExtraInfo> integerList,
			ExtraHandler<IntentExtraInfo> floatHandler,
			ExtraHandler<IntentExtraInfo> longHandler) {
		if (intentInfo == null)
			return;
		for (IntentExtraInfo extra : intentInfo.getExtraInfos()) {
			// only extras whose output flag differs from mustBeOutput are handled
			if (!(mustBeOutput && !extra.isOutput()
					|| (!mustBeOutput && extra.isOutput())))
				continue;
			String id = extra.getId();
			int idInt = extra.getIdInt();
			String type = extra.getType();
			// The chain picks the branch for the extra's type; a null handler for that type, or a
			// type not listed, leaves the extra unhandled. Each handler gets the extra, its string
			// id and its hash id.
			if (string != null && type.equals(TYPE_STRING)) {
				string.handle(extra, id, idInt);
			} else if (uri != null && type.equals(TYPE_URI)) {
				uri.handle(extra, id, idInt);
			} else if (bool != null && type.equals(TYPE_BOOLEAN)) {
				bool.handle(extra, id, idInt);
			} else if (stringlist != null && type.equals(TYPE_STRING_LIST)) {
				stringlist.handle(extra, id, idInt);
			} else if (integerList != null && type.equals(TYPE_INTEGER_LIST)) {
				integerList.handle(extra, id, idInt);
			} else if (integer != null && type.equals(TYPE_INTEGER)) {
				integer.handle(extra, id, idInt);
			} else if (mediaKeyDown != null && type.equals(TYPE_MEDIA_KEY_DOWN)) {
				mediaKeyDown.handle(extra, id, idInt);
			} else if (mediaKeyUp != null && type.equals(TYPE_MEDIA_KEY_UP)) {
				mediaKeyUp.handle(extra, id, idInt);
			} else if (floatHandler != null && type.equals(TYPE_FLOAT)) {
				floatHandler.handle(extra, id, idInt);
			} else if (longHandler != null && type.equals(TYPE_LONG)) {
				longHandler.handle(extra, id, idInt);
			}
		}
	}

	/**
	 * Linear scan on hashed ids; if two ids share a hash, the first in list order wins, database
	 * entries before built-ins.
	 */
	public static IntentInfo getIntentInfo(Context context, int intentInfoId) {
		List<IntentInfo> infos = getIntentInfos(context);
		for (IntentInfo intentInfo : infos) {
			if (intentInfo.getIdInt() == intentInfoId)
				return intentInfo;
		}
		return null;

	}

	public static IntentInfo getIntentInfo(Context context, String intentInfoId) {
		List<IntentInfo> infos = getIntentInfos(context);
		for (IntentInfo intentInfo : infos) {
			if (intentInfo.getId().equals(intentInfoId))
				return intentInfo;
		}
		return null;
	}

	public static IntentInfos getIntentInfos(Context context) {
		// Database entries come first, then built-ins; the database is skipped when disabled. The
		// cached instance itself is returned, so changes a caller makes to it persist until reset.
		if (allIntentInfos == null) {
			allIntentInfos = new IntentInfos();
			if (!ShareUtils.isDatabaseDisabled(context))
				allIntentInfos.addAll(IntentInfoDatabase.getInstance(context)
						.getAll());
			allIntentInfos.addAll(intentInfos);
		}
		return allIntentInfos;
	}

	/**
	 * A lite user gets only the built-in Share and Search definitions.
	 */
	public static boolean isAllowed(Context context, IntentInfo info) {
		return !ShareUtils.isLiteVersion(context) || intentInfos.contains(info);
	}

	/**
	 * Forces the next getIntentInfos call to rebuild from the database.
	 */
	public static void resetAllIntentInfos() {
		allIntentInfos = null;
	}

	/**
	 * Keeps first-appearance order; getApp substitutes "AutoShare" for a null app, so those
	 * entries group under it.
	 */
	public ArrayList<String> getDistinctApps() {
		ArrayList<String> result = new ArrayList<String>();
		for (IntentInfo intentInfo : this) {
			String app = intentInfo.getApp();
			if (!result.contains(app))
				result.add(app);
		}
		return result;
	}

	/**
	 * Compares against getApp(), so asking for "AutoShare" also returns entries whose app is null.
	 */
	public IntentInfos getForApp(String appName) {
		IntentInfos result = new IntentInfos();
		for (IntentInfo intentInfo : this) {
			if (appName.equals(intentInfo.getApp()))
				result.add(intentInfo);
		}
		return result;
	}

}
