/*
 * Helpers for external storage: classifying document URIs, splitting document ids into volume and
 * path, finding mounted volumes and their mount folders, and relocating the save folder.
 * Relocation picks a numbered folder that is missing or empty, stores that suffix in preferences,
 * and moveContents moves files from the default folder into the resolved one. Mount paths come
 * from the public API on R and later and from reflection before that.
 */
package com.fenvolia.common

import android.content.Context
import android.content.UriPermission
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.provider.DocumentsContract
import com.fenvolia.common8.AndroidVersions
import java.io.File

val downloadsDirectory get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
val publicDownloadsDirectory: File = downloadsDirectory

val Uri.isDocumentUri: Boolean get() = DocumentsContract.isDocumentUri(context, this)
val Uri.isExternalStorageDocument: Boolean
    get() {
        return "com.android.externalstorage.documents" == authority
    }
val Uri.isMediaDocument: Boolean
    get() {
        return "com.android.providers.media.documents" == authority
    }
val Uri.isTreeUri: Boolean
    get() {
        // Before N, a tree URI is approximated as an external-storage document whose text contains
        // "tree".
        return if (AndroidVersions.isAtLeast(Build.VERSION_CODES.N)) {
            DocumentsContract.isTreeUri(this)
        } else {
            val uriString = toString()
            "tree" in uriString && this.isExternalStorageDocument
        }
    }

/**
 * Returns false without changes when either file is null or the source is missing; dest is created
 * first so the recursive move has a target.
 */
fun moveContents(source: File?, dest: File?): Boolean {
    if (source == null) return false
    if (!source.exists()) return false
    if (dest == null) return false
    dest.mkdirs()
    return moveFilesRecursively(source, dest)
}

fun Context.moveSaveFileLocation() = moveContents(FilePathResolver.getDefaultSaveFileLocation(this), FilePathResolver.getSaveFileLocation(this))

/**
 * Moves files by renaming each one to the same relative path under dest; emptied source folders
 * stay behind. A directory succeeds if any child moved, an empty one counts as failure, and a file
 * that can't move throws.
 */
private fun moveFilesRecursively(source: File, dest: File?): Boolean {
    if (dest == null) return false
    if (!source.exists()) return false
    return if (source.isDirectory) {
        val children = source.listFiles() ?: arrayOf()
        if (children.isEmpty()) return false
        // map rather than any, so every child is tried even after one succeeds.
        children.map {
            moveFilesRecursively(it, File(dest, it.name))
        }.any { it }
    } else {
        val parent = dest.parentFile
        if (!(parent?.exists() ?: false) && !(parent?.mkdirs() ?: false)) throw RuntimeException("Can't create dir $parent")
        if (!source.renameTo(dest)) throw RuntimeException("Can't rename $source to $dest")
        true
    }
}

/**
 * Recomputes the suffix while ignoring any stored one, then marks it as saved.
 */
fun Context.updateSaveFileLocation() {
    val firstAvailableSuffix = findAvailableSuffix(true)
    saveFileLocationSuffix = firstAvailableSuffix.formatSuffix()
    saveFileLocationSuffixSaved = true
}

/**
 * Returns null when the base folder holds no files, else the first index whose numbered folder is
 * missing or empty. Index 1 formats to "", so the first probe is the known non-empty base folder
 * and the search in effect starts at 2.
 */
private fun Context.findAvailableSuffix(ignoreSaved: Boolean): Int? {
    val hadPreviousSuffix = saveFileLocationSuffixSaved && !ignoreSaved
    if (hadPreviousSuffix) return saveFileLocationSuffix?.toIntOrNull()
    val currentLocationFolder = FilePathResolver.getSaveFileLocationFolder(this, false)
    // null means no suffix, because the base folder is still empty.
    if (currentLocationFolder.isFolderEmpty()) return null
    var currentIndex = 1
    // Appends the suffix to the folder path, e.g. ".../Saves" with index 2 gives ".../Saves2".
    // Skips numbered folders that exist and already hold files.
    while (File(currentLocationFolder.absolutePath + currentIndex.formatSuffix()).let { it.exists() && !it.isFolderEmpty() })
        currentIndex++
    return currentIndex
}

fun readSaveFileLocationSuffix(): String? {
    return saveFileLocationSuffix
}

private var saveFileLocationSuffixSaved by BooleanPrefDelegate(key = "saveFileLocationSuffixSaved")
private var saveFileLocationSuffix by StringPrefDelegate(key = "saveFileLocationSuffix")

fun File.ensureDirectory() {
    if (exists()) return
    mkdirs()
}

/**
 * Empty means no files at any depth, so nested empty folders still count; a path whose listFiles
 * is null, such as a plain file, is treated as empty.
 */
fun File.isFolderEmpty(): Boolean {
    val (files, folders) = (listFiles() ?: return true).partition { it.isFile }
    if (files.isNotEmpty()) return false
    return folders.all { it.isFolderEmpty() }
}

/**
 * Example: null or 1 gives "", 3 gives "3".
 */
private fun Int?.formatSuffix() = if (this == null || this <= 1) "" else this.toString()

fun Context.getStorageManager() = getSystemService(Context.STORAGE_SERVICE) as StorageManager?
fun Context.getMountedStorageVolumes(): Array<StorageVolume> {
    if (!AndroidVersions.isAtLeast(Build.VERSION_CODES.N)) return arrayOf()
    val storageManager = getStorageManager() ?: return arrayOf()
    return if (AndroidVersions.isAtLeast(Build.VERSION_CODES.R)) {
        storageManager.recentStorageVolumes
    } else {
        storageManager.storageVolumes
    }.filterNotNull().filter {
        it.state.isOneOf(
            Environment.MEDIA_MOUNTED,
            Environment.MEDIA_MOUNTED_READ_ONLY
        )
    }.toTypedArray()
}

fun Context.findStorageVolumeByName(volumeName: String) = 
    getMountedStorageVolumes().find { volumeName == it.volumeName }

/**
 * The first mounted volume whose mount path is a prefix of the given path wins.
 */
fun Context.findStorageVolumeByPath(path: String) = 
    getMountedStorageVolumes().find { volume -> volume.getVolumePathString()?.let { path.startsWith(it) } ?: false }

val Uri.documentId: String get() = DocumentsContract.getDocumentId(this)
val Uri.treeDocumentId: String get() = DocumentsContract.getTreeDocumentId(this)
val Uri.toTreeDocumentParts: VolumeNameAndPath? get() {
    return treeDocumentId.toVolumeNameAndPath
}
/**
 * Splits "volume:path", e.g. "primary:Download/x" gives volume primary and path Download/x; text
 * after a second colon is dropped.
 */
private val String.toVolumeNameAndPath: VolumeNameAndPath?
    get() {
        if (!this.contains(":")) return null
        val split = split(":")
        return VolumeNameAndPath(split[0], split[1])
    }
val Uri.documentParts: VolumeNameAndPath?
    get() {
        return documentId.toVolumeNameAndPath
    }

// Reads the hidden mPath field of the volume
private fun getMountPathReflectively(volume: StorageVolume?): File {
    if (volume == null) throw ReflectionException("reflection instance is null")
    return volume.javaClass.getFieldCompat("mPath", null, true).get(volume) as File
}

val StorageVolume.directoryCompat: File?
    get() =
        if (AndroidVersions.isAtLeast(Build.VERSION_CODES.R)) {
            // Before R the mount path is read reflectively, with any failure left to safely.
            directory
        } else {
            safely {
                getMountPathReflectively(this@directoryCompat)
            }
        }

/**
 * Gives the uuid, or "primary" for a null, pre-N, primary or uuid-less volume.
 */
val StorageVolume?.volumeName: String
    get() {
        return if (this == null) "primary"
        else if (!AndroidVersions.isAtLeast(Build.VERSION_CODES.N)) "primary"
        else if (isPrimary) "primary"
        else uuid ?: "primary"
    }

fun StorageVolume.getVolumePathString() = directoryCompat?.toString()

/**
 * Picks the first persisted grant on the same volume whose path occurs inside the given path. Tree
 * grants add a trailing slash, so a grant on "Saves" does not match "Saves2/x".
 */
fun Context.findPersistedUriPermission(path: String, volumeName: String): UriPermission? {
    return contentResolver.persistedUriPermissions.firstOrNull {
        val uri = it.uri
        val isTree = uri.isTreeUri
        val volumeWithPath =
            safely { if (isTree) uri.toTreeDocumentParts else uri.documentParts } ?: return@firstOrNull false
        val pathToCompare = if (isTree) volumeWithPath.path + "/" else volumeWithPath.path
        volumeWithPath.volumeName == volumeName && path.contains(pathToCompare)
    }
}
