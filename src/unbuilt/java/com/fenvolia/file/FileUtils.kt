package com.fenvolia.file

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.documentfile.provider.DocumentFile
import com.fenvolia.common.AppUtil
import com.fenvolia.common.VolumeNameAndPath
import com.fenvolia.common.findPersistedUriPermission
import com.fenvolia.common.findStorageVolumeByName
import com.fenvolia.common.findStorageVolumeByPath
import com.fenvolia.common.getExternalStorageDirectory
import com.fenvolia.common.getTreeDocumentId
import com.fenvolia.common.getVolumeDirectory
import com.fenvolia.common.getVolumeName
import com.fenvolia.common.getVolumePathString
import com.fenvolia.common.isDocumentUri
import com.fenvolia.common.isExternalStorageDocument
import com.fenvolia.common.isMediaDocument
import com.fenvolia.common.isTreeUri
import com.fenvolia.common.parseDocumentUri
import com.fenvolia.common.parseTreeUri
import com.fenvolia.common8.AndroidVersions
import com.fenvolia.file.IFileWrapper.FileAccessMode
import com.fenvolia.file.IFileWrapper.FileAccessType
import java.io.File

/**
 * The checks run in order. All-files access wins. Directories under the external storage directory
 * pass without permission checks. Files there pass if readable or not yet created. Anywhere else,
 * a directory needs read and write, and anything else needs read, so a missing file outside
 * external storage fails.
 */
fun File.canAccessFile(): Boolean {
    if (AndroidVersions.hasAllFilesAccess()) return true
    if (isSafeDirectory) return true
    if (isSafeFile) return canRead() || !exists() // Either we can read or it doesn't exist

    if (isDirectory) {
        // For non-safe directories, check both read and write
        return canRead() && canWrite()
    } else {
        // Assume it's a file if it's not a directory
        return canRead()
    }
}

val File.isSafeFile: Boolean
    get() {
        return isInExternalStorage && (!exists() || isFile)
    }

val File.isSafeDirectory: Boolean
    get() {
        return isInExternalStorage && isDirectory
    }

val File.isInExternalStorage: Boolean
    get() {
        val externalStorageDirectory = AppUtil.appContext().getExternalStorageDirectory()
        // The !! throws when getExternalStorageDirectory returns null. Both checks compare File
        // paths as written, with no canonicalisation.
        return this == externalStorageDirectory || this.isDescendantOf(externalStorageDirectory!!)
    }

/**
 * Walks the parent chain by path name, and the file itself does not count. For example, /a/b/c
 * against /a checks /a/b and then /a, and returns true.
 */
fun File.isDescendantOf(directory: File): Boolean {
    var currentParent = parentFile
    while (currentParent != null) {
        if (currentParent == directory) {
            return true
        }
        currentParent = currentParent.parentFile
    }
    return false
}

fun Context.wrapFile(file: File): IFileWrapper {
    return file.wrapFileWithContext(this)
}

fun File.wrapFileWithContext(context: Context): IFileWrapper {
    return context.wrapPath(absolutePath)
}

fun Context.wrapPath(path: String): IFileWrapper {
    val isDirectlyAccessibleAsFile = path.let { it.startsWith("/") || it.startsWith("file://") }
    val pathSanitized = path.removePrefix("file://")
    val file = File(pathSanitized)
    if (isDirectlyAccessibleAsFile && file.canAccessFile()) {
        return JavaFileWrapper(file)
    } else {
        return ContentFileWrapper(this, null, pathSanitized)
    }
}

fun getMediaUriFromPath(path: String) = resolveMediaUriInternal(path)

fun getDocumentUriFromPath(path: String) = resolveDocumentUri(path)

fun getDocumentFile(uri: Uri) = uri.toDocumentFile()

fun Uri.getFilePath() = uriToPath(this)


/**
 * Both resolvers share resolveUri. The document variant builds a tree rooted at the path itself.
 * The media variant needs a persisted permission that covers the path.
 */
private fun resolveDocumentUri(path: String) = resolveUri(path) { volumeName, path -> buildTreeDocumentUri(volumeName, path) }
private fun resolveMediaUriInternal(path: String) = resolveUri(path) { volumeName, path -> getTreeUriForPath(volumeName, path) }

private fun Uri.toMediaUri() = MediaStore.getMediaUri(AppUtil.appContext(), this)

private fun Uri.toDocumentUri() = MediaStore.getDocumentUri(AppUtil.appContext(), this)

/**
 * A media document is first turned into a document URI, which works only on Q and later. Only
 * external-storage document URIs yield a path; anything else, or an unknown volume, gives null.
 */
private fun uriToPath(uri: Uri): String? {
    val documentUri = uri.takeIf { it.isMediaDocument }?.getDocumentUriForMedia() ?: uri
    if (!documentUri.isExternalStorageDocument) return null
    val volumeNameAndPath =
        if (DocumentFile.isDocumentUri(AppUtil.appContext(), documentUri)) documentUri.parseDocumentUri()
        else documentUri.parseTreeUri()
    return volumeNameAndPath?.let { nameAndPath ->
        val volume = AppUtil.appContext().findStorageVolumeByName(nameAndPath.volumeName)
        volume?.let { File(it.getVolumeDirectory(), nameAndPath.path).absolutePath }
    }
}

/**
 * Returns null when parsing fails or no storage volume matches the path. External-storage document
 * URIs are returned as-is.
 */
private fun resolveUri(path: String, pathToTreeUri: (volumeName: String, path: String) -> Uri?): Uri? {
    val uri = AppUtil.parseUri(path) ?: return null
    if (uri.isExternalStorageDocument) {
        // If the URI is already a document URI in the external storage provider, return it as is
        return uri
    }
    if (uri.isMediaDocument) {
        // If it is media store, convert from media store URI to document URI
        return uri.getDocumentUriForMedia()
    } else {
        val volume = AppUtil.appContext().findStorageVolumeByPath(path) ?: return null
        val volumeName = volume.getVolumeName()
        // The trailing slash makes substringAfter yield a relative path. A volume at "/storage/X"
        // turns "/storage/X/Music/a.mp3" into "Music/a.mp3". A path that lacks the prefix yields
        // "", which is the volume root.
        val volumePath = volume.getVolumePathString()?.let { "$it/" } ?: return null
        val correctPath = path.substringAfter(volumePath, "")
        return pathToTreeUri(volumeName, correctPath)
    }
}

/**
 * Uses a tree DocumentFile when the URI resolves to an existing directory and a single
 * DocumentFile otherwise. Non-external-storage URIs give null.
 */
private fun Uri.toDocumentFile() =
    takeIf { isExternalStorageDocument }?.let {
        if (uriToPath(this)?.let { File(it).isDirectory } == true) DocumentFile.fromTreeUri(AppUtil.appContext(), it)
        else DocumentFile.fromSingleUri(AppUtil.appContext(), it)
    }

private fun Uri.getDocumentUriForMedia(): Uri? {
    if (!isMediaDocument) return null
    // MediaStore.getMediaUri and getDocumentUri exist only from Q onward.
    if (!AndroidVersions.isAtLeast(Build.VERSION_CODES.Q)) return null
    val mediaUri = AppUtil.runInCurrentThread { this.toMediaUri() } ?: return null
    return AppUtil.runInCurrentThread { mediaUri.toDocumentUri() }
}

/**
 * Returns null without a persisted permission matching the path. A permission URI that is already
 * a document URI is returned unchanged, not narrowed to the path. A tree URI yields a document URI
 * whose id is "volumeName:relativePath", for example "primary:Music".
 */
private fun getTreeUriForPath(volumeName: String, relativePath: String): Uri? {
    val permission = AppUtil.appContext().findPersistedUriPermission(relativePath, volumeName) ?: return null
    return permission.uri!!.let {
        if (it.isDocumentUri) it // TREE is a document already
        else {
            if (!it.isTreeUri) null // TREE is not a tree URI at all
            else DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", it.getTreeDocumentId()), "$volumeName:$relativePath")
        }
    }
}

private fun buildTreeDocumentUri(volumeName: String, path: String): Uri? {
    val volumeNameAndPath = VolumeNameAndPath(volumeName, path)
    // The tree id and the document id are both built from the same fullPath.
    return DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", volumeNameAndPath.fullPath), volumeNameAndPath.fullPath)
}

/**
 * Builds a directory-picker intent. From O onward, with a path given, it sets the picker's
 * starting location from the wrapped path; the receiver Context is not used for the wrapping.
 * Writing a file starts at the parent's URI because the picker chooses a directory. Reading, or
 * writing a directory, starts at the path itself. The local-only extra is always added.
 */
fun Context.createOpenDocumentTreeIntent(
    path: String?,
    mode: FileAccessMode,
    type: FileAccessType
): Intent {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
    if (AndroidVersions.isAtLeast(Build.VERSION_CODES.O) && path != null) {
        val wrapper = AppUtil.appContext().wrapPath(path)
        val initialUri = when (mode) {
            FileAccessMode.Read -> wrapper.uri
            FileAccessMode.Write -> when (type) {
                FileAccessType.File -> wrapper.parent?.uri
                FileAccessType.Directory -> wrapper.uri
            }
        }
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri)
    }
    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
    return intent
}
