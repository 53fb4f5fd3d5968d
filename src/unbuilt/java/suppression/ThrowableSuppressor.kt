/*
 * Attaches one throwable to another as suppressed. addSuppressed is used on KitKat and later, or
 * when the SDK level cannot be read. Otherwise the SuppressorBase behaviour is used.
 */
package suppression

import android.os.Build
import platforms.SuppressorBase

abstract class ThrowableSuppressor : SuppressorBase() {
    private fun isAtLeastSdk(sdkVersion: Int): Boolean {
        val sdk = BuildVersion.sdkInt
        return sdk == null || sdk >= sdkVersion
    }

    override fun suppress(
        cause: Throwable,
        exception: Throwable
    ): Unit {
        if (isAtLeastSdk(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }

    // Android API level, or null when it cannot be read
    private object BuildVersion {
        /**
         * Read by reflection; a failed lookup, a non-Int value or a non-positive level gives null,
         * which isAtLeastSdk treats as new enough.
         */
        @JvmField
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull()?.takeIf { sdkInt -> sdkInt > 0 }
    }
}
