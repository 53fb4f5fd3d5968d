/*
 * Each constant is a plain copy of a generated R.string id, so shared code can read these strings
 * without naming R itself.
 */
package com.fenvolia.common;

/**
 * String resource ids that the shared code reads, such as preference keys.
 */
public abstract class StringRes {
    public static final int prefVerboseLogs = R.string.prefVerboseLogs;
    public static final int pluginInstanceID = R.string.pluginInstanceID;
    public static final int pluginTypeID = R.string.pluginTypeID;
    public static final int last_update_type_key = R.string.last_update_type_key;
    public static final int fields_to_get_key = R.string.fields_to_get_key;
    /**
     * Here and on the next line, the field name differs from the resource name: bannerAdUnitId
     * reads R.string.banner_ad_unit_id.
     */
    public static final int bannerAdUnitId = R.string.banner_ad_unit_id;
    public static final int interstitialAdUnitId = R.string.interstitial_ad_unit_id;
    public static final int wake_lock_title = R.string.wake_lock_title;
    public static final int wake_lock_text = R.string.wake_lock_text;
}
