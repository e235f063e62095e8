/*
 * Context helpers for opening a URL, checking connectivity and reading asset text.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build

fun openUrl(
    context: Context,
    url: String
) {
    // If no activity can handle the URI, the error is only logged.
    try {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
    // From API 23 only Wi-Fi or cellular transports count, so Ethernet returns false.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork
        val capabilities =
            if (network != null) connectivityManager.getNetworkCapabilities(network) else null
        capabilities?.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI
        ) == true ||
                capabilities?.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) == true
    } else {
        @Suppress("DEPRECATION")
        connectivityManager.activeNetworkInfo?.isConnected == true
    }
}

/**
 * Reads the whole asset and closes the stream; a missing path throws IOException.
 */
fun Context.readAsset(path: String): String =
    assets.open(path).bufferedReader().use {
        it.readText()
    }
