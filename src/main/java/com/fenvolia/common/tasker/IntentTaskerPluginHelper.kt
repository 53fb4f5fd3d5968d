/*
 * Builds a JSON string of Tasker variable names and values from one update object or from a list
 * of them. getLocalVarAndValuesJSON returns null when the context or the last update is missing,
 * otherwise turns each object into a JSONObject through getSingleObject. For a list, those objects
 * are collected into a JSONArray. getSingleObject asks BroadcastReceiverQuery for the variable
 * descriptors of one object, keeps those that IntentTaskerPlugin.shouldAdd accepts, and stores
 * each value under its original name.
 */
package com.fenvolia.common.tasker

import android.content.Context
import com.fenvolia.common.tryOrNull
import org.json.JSONArray
import org.json.JSONObject

class IntentTaskerPluginHelper {
    companion object {
        private fun getSingleObject(
            context: Context,
            objectWithVariableNamePrefix: String,
            objectWithVariableName: Any?,
            onlyAddThese: ArrayList<String>?,
            obj: Any
        ): JSONObject {
            val jsonObject = JSONObject()
            for (taskerVariableClass in BroadcastReceiverQuery.getTaskerVariableClasses(
                context,
                objectWithVariableNamePrefix,
                obj,
                false,
                objectWithVariableName
            )) {
                try {
                    val nameToUseInLogic = taskerVariableClass.originalName
                    if (IntentTaskerPlugin.shouldAdd(nameToUseInLogic, onlyAddThese, taskerVariableClass.isMultiple)) {
                        // Multiple variables go in as their value array, and single ones as their
                        // plain value unless flagged as JSON.
                        val value = if (taskerVariableClass.isMultiple) {
                            taskerVariableClass.getValueArray(obj)
                        } else {
                            taskerVariableClass.getValue(obj).let {
                                // JSON values are parsed as an array first, then as an object
                                if (taskerVariableClass.isJson) {
                                    // If neither parse succeeds the value is null, and org.json's
                                    // put with a null value removes the key, so the variable is
                                    // left out.
                                    tryOrNull { JSONArray(it) } ?: tryOrNull { JSONObject(it) }
                                } else it
                            }
                        }
                        jsonObject.put(nameToUseInLogic, value)
                    }
                } catch (e: IllegalArgumentException) {
                }
            }
            return jsonObject
        }

        @JvmStatic
        fun <T> getLocalVarAndValuesJSON(args: IntentTaskerPlugin.GetLocalVarAndValuesArgs<T>): String? {
            val context = args.context ?: return null
            val lastUpdate = args.lastUpdate ?: return null

            val objectWithVariableNamePrefix = args.prefix
            val onlyAddThese = args.onlyAddThese
            val objectWithVariableName = args.objectWithVariableName

            // For a list of two updates the result looks like "[{...},{...}]", one object per
            // element in list order, and a null element throws at obj!!.
            return if (lastUpdate is ArrayList<*>) {
                JSONArray().apply {
                    for (obj in lastUpdate) {
                        put(
                            getSingleObject(
                                context,
                                objectWithVariableNamePrefix,
                                objectWithVariableName,
                                onlyAddThese,
                                obj!!
                            )
                        )
                    }
                }.toString()
            } else {
                getSingleObject(
                    context,
                    objectWithVariableNamePrefix,
                    objectWithVariableName,
                    onlyAddThese,
                    lastUpdate
                ).toString()
            }
        }
    }
}
