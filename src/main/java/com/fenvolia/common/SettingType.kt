/*
 * Lists the three Android settings tables, bundling for each its table name, the platform Settings
 * class, and lambdas that read, write and delete a key through the content resolver.
 */
package com.fenvolia.common

import android.content.Context
import android.provider.Settings

enum class SettingType(
    val tableName: String,
    val settingsClass: Class<*>,
    val getter: (String) -> Any?,
    val setter: (String, String?) -> Boolean,
    val deleter: (String) -> Any?,
    val manualKeys: () -> Set<out String?>?,
    ) {
    Global(
        "global",
        Settings.Global::class.java,
        { Settings.Global.getString(contentResolver, it) },
        { key, value ->
            Settings.Global.putString(contentResolver, key, value)
        },
        { Settings.Global.putString(contentResolver, it, null) },
        { hashSetOf<String>() }
    ),
    Secure(
        "secure",
        Settings.Secure::class.java,
        { Settings.Secure.getString(context.contentResolver, it) },
        { key, value ->
            Settings.Secure.putString(contentResolver, key, value)
        },
        { Settings.Secure.putString(contentResolver, it, null) },
        { hashSetOf<String>() }
    ),
    System(
        "system",
        Settings.System::class.java,
        { Settings.System.getString(context.contentResolver, it) },
        { key, value ->
            Settings.System.putString(contentResolver, key, value)
        },
        { Settings.System.putString(contentResolver, it, null) },
        { hashSetOf<String>() }
    );
    /**
     * Reading every entry goes to SettingsReader, with this constant selecting the table.
     */
    fun getAll(context: Context) = SettingsReader.getSettings(context, this)
}
