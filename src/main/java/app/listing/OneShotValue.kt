package app.listing

import kotlin.reflect.KProperty

// Hands out the stored value once, then forgets it
class OneShotValue {
    private var value:Any? = null

    /**
     * Reading clears the value, so a second read returns null until it is set again.
     */
    operator fun getValue(thisRef:Any?, property: KProperty<*>): Any? {
        val retValue = value
        value = null
        return retValue
    }

    operator fun setValue(thisRef:Any?, property: KProperty<*>, value:Any?) {
        this.value = value
    }
}
