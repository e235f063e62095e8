package com.welnenix.ghareeb.ui.certificate

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.welnenix.ghareeb.R
import app.core.shared.util.MediaScanListener
import app.core.shared.util.viewToBitmap
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.math.BigDecimal

/**
 * Compound view that shows a certificate at a fixed design size, scales it to fit its parent, and
 * can save it as a JPEG into the device gallery.
 */
class CertificateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    companion object {
        const val DEFAULT_INT = 0
        /** Request code of the storage permission asked for before saving. */
        const val PERMISSION_REQUEST_CODE = 1
    }

    var imageWidth: Int
    var imageHeight: Int
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0

    var imageSaved = false
    private var saveInProgress = false

    private val parentViewGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.share_view, this)

        val saveButton = findViewById<Button>(R.id.saveButton)

        // Design size of the certificate in pixels; the fit scale below is computed against these.
        imageWidth = 1773
        imageHeight = 1254

        // Scales the certificate so that it fits inside the parent view once it is laid out
        parentViewGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first layout pass, so the scale is computed only once; later size
                // changes of the parent do not rescale.
                findViewById<FrameLayout>(R.id.parent_view).viewTreeObserver.removeOnGlobalLayoutListener(this)

                parentWidth = findViewById<FrameLayout>(R.id.parent_view).width
                parentHeight = findViewById<FrameLayout>(R.id.parent_view).height

                // Example: a 1080×760 parent gives widthRatio ≈ 0.6091 and heightRatio ≈ 0.6061; the smaller one
                // wins so both sides fit, and ceiling to three decimals makes it 0.607.
                val widthRatio = parentWidth.toFloat() / imageWidth.toFloat()
                val heightRatio = parentHeight.toFloat() / imageHeight.toFloat()

                val scale = Math.min(widthRatio, heightRatio)

                // Built from the float's string so rounding works on its printed digits, not its
                // binary expansion. Rounding up can make the certificate larger than the exact fit
                // by at most 0.001 of its size.
                val bigDecimal = BigDecimal(scale.toString())
                val roundedWithScale = bigDecimal.setScale(3, BigDecimal.ROUND_CEILING)
                val roundedScale = roundedWithScale.toFloat()

                findViewById<RelativeLayout>(R.id.view_to_share).scaleX = roundedScale
                findViewById<RelativeLayout>(R.id.view_to_share).scaleY = roundedScale
            }
        }

        val parentLayout = findViewById<FrameLayout>(R.id.parent_view)
        parentLayout.viewTreeObserver.addOnGlobalLayoutListener(parentViewGlobalLayoutListener)

        saveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Ignores further taps until three seconds have passed
                if (saveInProgress) {
                    return
                } else {
                    // The first tap schedules the flag reset after 3000 ms; taps inside that
                    // window return above without saving.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            saveInProgress = false
                        }
                    }, 3000)
                }

                saveInProgress = true

                saveBitmap(shareBitmap)
            }
        })
    }

    val shareBitmap: Bitmap
        get() {
            val relativeLayout = findViewById<RelativeLayout>(R.id.view_to_share)
            return relativeLayout.viewToBitmap()
        }

    val observer: ViewTreeObserver.OnGlobalLayoutListener
        get() = parentViewGlobalLayoutListener

    fun saveBitmap(bitmap: Bitmap?) {
        // After one successful save, further calls only repeat the success toast and never write
        // another file.
        if (imageSaved) {
            Toast.makeText(
                context,
                context.getString(R.string.success_save_file),
                Toast.LENGTH_LONG
            ).show()

            return
        }

        var saved = false
        if (bitmap != null) {
            val mediaFolder = Environment.DIRECTORY_DCIM

            // Throws ClassCastException if this view's context is not an Activity.
            val activity = getContext() as Activity

            var hasAllPermissions = true
            // Without the permission on Marshmallow and newer, the request is fired with code 1
            // and this call ends without saving or a toast; the user has to tap again after
            // granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false
                val perms =
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ActivityCompat.requestPermissions(activity, perms, PERMISSION_REQUEST_CODE)
            }

            if (hasAllPermissions) {

                var fileName = ""

                // On Android 10 and newer the image goes through MediaStore, before that straight into DCIM/Ghareeb
                try {
                    // The millisecond timestamp keeps names distinct between saves. The MediaStore
                    // entry gets no extension here because its MIME type covers that; the file
                    // path adds ".jpg".
                    fileName = "Image" + "_" + System.currentTimeMillis()

                    var out: OutputStream?
                    var filePath: File? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val resolver = context.contentResolver
                        val relativeLocation = mediaFolder + File.separator + "Ghareeb"
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)
                        }

                        val uri = resolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                        )

                        // A failed insert leaves out null, so saved stays false and the failure
                        // toast is shown.
                        out = if (uri != null) {
                            resolver.openOutputStream(uri)
                        } else {
                            null
                        }
                    } else {
                        val imagesDir =
                            Environment.getExternalStoragePublicDirectory(mediaFolder)
                        val appDir = File(imagesDir, "Ghareeb")
                        appDir.mkdirs()
                        val image = File(appDir, "$fileName.jpg")

                        filePath = image
                        out = FileOutputStream(image)
                    }

                    out?.let {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                        it.flush()
                        it.close()

                        // filePath is only set on the pre-Q branch, so only that file is handed to
                        // the media scanner.
                        filePath?.let {
                            try {
                                MediaScannerConnection.scanFile(
                                    context,
                                    arrayOf(it.toString()),
                                    null,
                                    MediaScanListener.listener
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        saved = true
                    }
                } catch (exception: java.lang.Exception) {
                    exception.printStackTrace()
                }

                Toast.makeText(
                    context,
                    if (saved) context.getString(R.string.success_save_file) else context.getString(
                        R.string.failed_save_file
                    ),
                    Toast.LENGTH_LONG
                ).show()

                // Stays false after a failure, so a later tap tries again.
                imageSaved = saved
                if (saved) {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    // Analytics errors are caught so they cannot change the result already
                    // reported to the user.
                    try {
                        firebaseAnalytics.logEvent("certificate_export", Bundle());
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun setName(name: String) {
        val nameView = findViewById<TextView>(R.id.nameTextView)
        nameView.text = name
    }

    fun setGrade(grade: String) {
        val gradeView = findViewById<TextView>(R.id.gradeTextView)
        gradeView.text = grade
    }

}
