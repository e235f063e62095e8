/*
 * Receives the completion callback of a media scan and writes the scanned path and the resulting
 * content URI to the info log.
 */
package app.core.shared.util

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/**
 * Media scanner callback for a saved image; the result is only logged.
 */
class MediaScanListener : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.i("MediaScanListener", "Scanned $path -> $uri")
    }

    companion object {
        @JvmField
        val listener = MediaScanListener()
    }
}
