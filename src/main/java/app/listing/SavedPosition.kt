/*
 * Holds a list's scroll state as an item index and a top offset.
 */
package app.listing

data class SavedPosition(var index:Int = 0, var top:Int = 0)
