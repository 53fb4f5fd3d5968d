/*
 * Joins volume name and path with a colon: "sd" and "a/b" give "sd:a/b".
 */
package com.fenvolia.common

data class VolumeNameAndPath(val volumeName: String, val path: String ) {
    val fullPath: String get() = "$volumeName:$path"
}
