/*
 * A setting's name paired with its possibly null string value.
 */
package com.fenvolia.common

import androidx.annotation.Keep

@Keep
data class Setting(val name:String, var value: String?)
