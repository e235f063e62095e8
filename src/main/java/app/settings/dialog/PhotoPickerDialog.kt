/*
 * A dialog whose photo_picker layout holds four image views. onCreate gives each view its drawable
 * and a click listener that plays a sound. show widens the window once it is showing.
 */
package app.settings.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.ButtonSoundHelper.ButtonSoundClickListener
import com.welnenix.ghareeb.R

/**
 * Shows the four profile pictures; a tap hands the picture's drawable name (profile0 to profile3)
 * to onChangeListener, which must close the dialog.
 */
class PhotoPickerDialog(context: Context) : Dialog(context) {

    /**
     * If this is left null, a tap only plays the sound.
     */
    var onChangeListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_picker)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The two arrays pair by index, so photo0 shows profile0 and so on. They must keep the
        // same length and order.
        val imageIds = intArrayOf(R.id.photo0, R.id.photo1, R.id.photo2, R.id.photo3)
        val drawableIds = intArrayOf(R.drawable.profile0, R.drawable.profile1, R.drawable.profile2, R.drawable.profile3)
        for ((index, imageId) in imageIds.withIndex()) {
            // The profile stores the drawable's name, which the settings screen looks up again.
            val photo = "profile$index"
            val imageView = findViewById<ImageView>(imageId)
            imageView.setImageResource(drawableIds[index])
            imageView.setOnClickListener(ButtonSoundClickListener(imageView, {
                onChangeListener?.invoke(photo)
            }, R.raw.button_sound))
        }
    }

    override fun show() {
        super.show()
        // The width is 80% of the screen, as for the change-name dialog.
        window?.setLayout((1.0 * context.resources.displayMetrics.widthPixels * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
    }
}
