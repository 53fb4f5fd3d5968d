/*
 * Holds a list screen's saved scroll position, display mode and zoom scale, each through a
 * preference delegate.
 */
package app.listing

import com.fenvolia.common.FloatPrefDelegate
import com.fenvolia.common.ObjectPrefDelegate
import com.fenvolia.common.viewmodel.ListMode

abstract class ListStateHolder : ViewResult() {
    /**
     * javaClass.name is the runtime subclass name, so each subclass passes its own name to the
     * delegate.
     */
    var savedPosition by ObjectPrefDelegate(SavedPosition::class.java, SavedPosition(), true, javaClass.name, "savedPosition")
    var listMode by ObjectPrefDelegate(ListMode::class.java, ListMode.Grid, true, javaClass.name, "listMode")
    /**
     * Defaults to 1.0f, meaning no zoom, when nothing is stored.
     */
    var currentScale by FloatPrefDelegate(1.0f, "modelPinchToZoomScale", "currentScale")
}
