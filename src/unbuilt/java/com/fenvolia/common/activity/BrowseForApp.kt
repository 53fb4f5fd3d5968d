/*
 * Fills in the app-specific parts of a BrowseForRx flow over AppInfo items: an app-picking dialog
 * controller, plus a title and message read from string resources.
 */
package com.fenvolia.common.activity

import controller.ItemControllerBase
import android.preference.EditTextPreference
import com.fenvolia.common.AppInfo
import com.fenvolia.common.StringRes
import com.fenvolia.common.tasker.PreferenceActivitySingle
import com.fenvolia.reactive.rx.util.DialogRx

abstract class BrowseForApp(context: PreferenceActivitySingle, requestCode: Int, filesPref: EditTextPreference, private val includeSystemApps: Boolean) :
    BrowseForRx<AppInfo>(context, requestCode, filesPref) {
    /**
     * Each call hands the constructor's includeSystemApps flag to DialogRx as the first AppOptions
     * value.
     */
    override fun selectApp(): ItemControllerBase<AppInfo> =
        DialogRx.app(context, DialogRx.AppOptions(includeSystemApps, true))

    /**
     * Resolved through the context on every call rather than cached.
     */
    override fun getTitle(): String = context.getString(StringRes.appBrowseTitle)

    override fun getMessage(): String = context.getString(StringRes.appBrowseMessage)
}
