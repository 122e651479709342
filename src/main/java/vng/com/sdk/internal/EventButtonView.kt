/*
 * Builds a movable floating event button whose icon comes from a bundled drawable, plus a row of
 * child buttons taken from EventButtonData. setData sizes and wires the main button, then adds one
 * child button for each visible child that has an image link, in index order. Each child first
 * shows a bundled placeholder icon, and a background coroutine later swaps in the image downloaded
 * from the child's link. Tapping the main button toggles its expanded state, and tapping a child
 * passes openPage to that child's openSupportPage.
 */
package vng.com.sdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.EventButtonChildData
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.ui.widgets.MovableFloatingActionButton

internal class EventButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CoordinatorLayout(context, attrs, defStyle) {
    val binding: EventButtonBinding =
        EventButtonBinding.inflate(LayoutInflater.from(context), this)

    fun setData(data: EventButtonData) {
        val buttonSize = context.resources.getDimension(R.dimen.sdk_vng_event_button).toInt()
        // 3 dp in pixels; it is used as the gap between buttons and as part
        // of the child row's side margins.
        val gapPx = dpToPxGlobal(3)

        // A throw from getDrawable or toBitmap is captured here and hides the button below. A null
        // drawable yields a success holding null, so neither the setup branch nor the hide branch
        // runs.
        val mainButtonResult = runCatching {
            val drawable = ContextCompat.getDrawable(context, R.drawable.sdk_button_vng)
            drawable?.toBitmap(
                buttonSize,
                buttonSize
            )
        }
        mainButtonResult.getOrNull()?.let { mainBitmap ->
            // Set the private maxImageSize field so the image follows the custom size
            (binding.fab.ReflectionUtils_run<Any>(
                "impl"
            )?.ReflectionUtils_set("maxImageSize", buttonSize))
            binding.fab.setCustomSize(buttonSize)
            binding.fab.setOnClickListener { button ->
                toggleExpanded(binding.fab, button)
            }
            binding.fab.setImageBitmap(mainBitmap)

            // Hands the child row to the main button, then calls animateVisibility(false) with no
            // delay.
            binding.fab.setChildView(binding.lltChild)
            binding.fab.animateVisibility(false, delayDuration = 0)
        }
        mainButtonResult.exceptionOrNull()?.let {
            binding.fab.hide()
        }

        (binding.lltChild.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = buttonSize + gapPx
        (binding.lltChild.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = buttonSize + gapPx
        // Hidden children are dropped before sorting, so the position each child gets comes from
        // index among the visible ones only.
        val sortedChildren =
            data.data.filter { it.show }.sortedWith(EventButtonChildComparator())

        sortedChildren.forEach { item ->

            val imageLink = item.image
            // A child with a null or blank image link gets no button at all.
            if (imageLink.isNullOrBlank()) return@forEach

            // Each child goes through the same reflection and custom-size steps as the main
            // button, so the children match its size.
            val childButton = FloatingActionButton(context)
            // Set the private maxImageSize field so the image follows the custom size
            childButton.ReflectionUtils_set("maxImageSize", buttonSize)
            (childButton.ReflectionUtils_run<Any>("impl")
                ?.ReflectionUtils_set("maxImageSize", buttonSize))

            // This bundled icon is a placeholder, and the download below replaces it when it
            // succeeds.
            val iconResult = runCatching {
                val drawable = ContextCompat.getDrawable(childButton.context, R.drawable.sdk_button_web)
                drawable?.toBitmap(buttonSize, buttonSize)
            }
            iconResult.getOrNull()?.let { iconBitmap ->
                childButton.setImageBitmap(iconBitmap)
            }

            childButton.setCustomSize(buttonSize)
            childButton.setOnClickListener {
                onChildClick(item, it)
            }


            // Every child gets the gap on both sides, so two neighbouring buttons end up two gaps
            // apart.
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = gapPx
                rightMargin = gapPx
            }
            binding.lltChild.addView(childButton, lp)
            // The download runs on the IO dispatcher so the network call stays off the main
            // thread. Any failure, including a stream that cannot be decoded, is caught by
            // runCatching, and the child then keeps its placeholder icon.
            CoroutineScope(Dispatchers.IO).launch {
                val bitmapImage = runCatching {
                    val iconUrl = URL(imageLink)
                    val urlConnection = iconUrl.openConnection()
                    val resultBitmap = BitmapFactory.decodeStream(urlConnection.getInputStream())
                    // The downloaded image is scaled to buttonSize square, matching the
                    // placeholder's size.
                    Bitmap.createScaledBitmap(resultBitmap, buttonSize, buttonSize, true)
                }
                bitmapImage.getOrNull()?.let { bitmap ->
                    CoroutineScope(Dispatchers.Main).launch {
                        childButton.setImageBitmap(bitmap)
                    }
                }
            }

        }
    }

    private fun toggleExpanded(fab: MovableFloatingActionButton, view: View) {
        fab.setExpanded(!fab.isExpanded)
    }

    private fun onChildClick(data: EventButtonChildData, view: View) {
        // openPage is passed in as the callback, so any page the child opens goes through
        // PassSdk.instance.showPage.
        data.openSupportPage(::openPage)
    }

    private fun openPage(url: String) {
        PassSdk.instance.showPage(url, null)
    }

    /**
     * Orders children by ascending index, using compareValues.
     */
    class EventButtonChildComparator : Comparator<EventButtonChildData> {
        override fun compare(o1: EventButtonChildData, o2: EventButtonChildData): Int {
            // Sorting is by index only, so children with equal values keep their input order,
            // because sortedWith is stable.
            return compareValues(o1.index, o2.index)
        }

    }
}
