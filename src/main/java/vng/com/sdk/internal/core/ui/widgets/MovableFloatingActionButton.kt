/*
 * Turns a floating action button into one the user can drag inside its parent and that snaps to
 * the left or right edge when released. onTouchEvent records the finger offset on press and clamps
 * the button inside the parent's margins while it moves. On release it snaps the button to an edge
 * and treats a small movement as a click. An optional child view is moved by alignToEdge to the
 * side of the button that has room. animateVisibility restores full opacity on touch and fades the
 * button after release.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MovableFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FloatingActionButton(
    context, attrs, defStyleAttr
) {

    /**
     * Screen coordinates of the last press; ACTION_UP measures the drag distance from them.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * View position minus finger position at press, so rawX + offsetX keeps the same grip point
     * under the finger. Example: a button at x=300 pressed at rawX=340 gives offsetX=-40.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    private var childView: View? = null
    /**
     * Pixel distance on each axis below which a press and release counts as a click.
     */
    private val dragThreshold = 10f
    private var animationJob: Job? = null
    /**
     * Fades from full to half opacity over 500 ms, and fillAfter holds the half opacity until
     * clearAnimation runs.
     */
    private val fadeAnimation: AlphaAnimation = AlphaAnimation(1.0f, 0.5f).apply {
        duration = 500L
        fillAfter = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val actionCode = motionEvent.action

        return when (actionCode) {
            // Shrinks slightly as press feedback and cancels any pending fade by showing the
            // button at full opacity.
            MotionEvent.ACTION_DOWN -> {
                scaleX = 0.95f
                scaleY = 0.95f
                downRawX = motionEvent.rawX
                downRawY = motionEvent.rawY
                offsetX = x - downRawX
                offsetY = y - downRawY
                animateVisibility(true)
                true
            }

            MotionEvent.ACTION_UP -> {
                scaleX = 1.0f
                scaleY = 1.0f
                val upRawX = motionEvent.rawX
                val upRawY = motionEvent.rawY
                val deltaX = upRawX - downRawX
                val deltaY = upRawY - downRawY

                // The side depends on where the grip point lands against half the parent width.
                // With parentWidth 1080, width 150 and rightMargin 20, a point at 600 (past 540)
                // snaps to x=910, and a point at 400 snaps to x=0.
                val viewWidth = width
                val parentView = parent as View
                val parentWidth = parentView.width

                // Calculate the new X position
                val newX = if (motionEvent.rawX + offsetX > parentWidth / 2f) {
                    // The view is on the right side, align it to the right edge
                    (parentWidth - viewWidth - params.rightMargin).toFloat()
                } else {
                    0f
                }

                // Align the FAB to the edge once the drag ends
                animate().x(newX).setDuration(200).start()
                animateVisibility(false)

                // Both axes must stay under dragThreshold for a click, which returns
                // performClick's result; a drag consumes the event.
                if (abs(deltaX) < dragThreshold && abs(deltaY) < dragThreshold) {
                    performClick()
                } else {
                    true
                }
            }

            // Keeps x between leftMargin and parentWidth - width - rightMargin, and y between
            // topMargin and parentHeight - height - bottomMargin.
            MotionEvent.ACTION_MOVE -> {
                // Handle View move
                val viewWidth = width
                val viewHeight = height

                val view = parent as View
                val parentWidth = view.width
                val parentHeight = view.height

                var newX = motionEvent.rawX + offsetX
                newX = max(params.leftMargin.toFloat(), newX)
                newX = min((parentWidth - viewWidth - params.rightMargin).toFloat(), newX)
                val newY = min(
                    (parentHeight - viewHeight - params.bottomMargin).toFloat(),
                    max(params.topMargin.toFloat(), motionEvent.rawY + offsetY)
                )

                // Move to the new position immediately
                animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start()

                // Reset the expanded state when the FAB is dragged
                setExpanded(false)
                // Aligns the child to the new target x, since setExpanded skips alignment when the
                // button is already collapsed.
                alignToEdge(newX)
                true
            }

            else -> {
                // Reset the scale for any other action, such as a cancelled touch
                scaleX = 1.0f
                scaleY = 1.0f
                super.onTouchEvent(motionEvent)
            }
        }
    }

    /**
     * Set the child view of the FAB
     * @param view
     */
    fun setChildView(view: View) {
        childView = view
    }

    /**
     * Returns false and does nothing when the state is unchanged; otherwise it aligns the child to
     * the current x before the base class changes state.
     */
    override fun setExpanded(expanded: Boolean): Boolean {
        if (isExpanded == expanded) {
            return false
        }
        alignToEdge(x)
        return super.setExpanded(expanded)
    }

    /**
     * Set the child view's gravity and layout direction from the FAB's x position
     * @param xPosition
     */
    private fun alignToEdge(xPosition: Float) {
        val childView = childView ?: return
        // The child's left plus right margin, or 0 when its params carry no margins.
        val margin: Int =
            (childView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?.let { leftMargin ->
                (childView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin?.let { rightMargin ->
                    leftMargin + rightMargin
                }
            } ?: 0
        // Near the left edge the child goes to the button's right with LTR direction, and
        // elsewhere to its left with RTL. Example: child width 200 with margins 16+16 gives a
        // threshold of 232, so x=100 puts it on the right.
        if (xPosition <= (childView.width + margin)) {
            // Gravity and direction change only when the child's params are CoordinatorLayout
            // params.
            val params = childView.layoutParams as? CoordinatorLayout.LayoutParams
            params?.apply {
                anchorGravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                childView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
        } else {
            val params = childView.layoutParams as? CoordinatorLayout.LayoutParams
            params?.apply {
                anchorGravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                childView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
        }
    }

    /**
     * Animate the visibility of the FAB
     * @param isVisible
     * @param delayDuration
     */
    fun animateVisibility(isVisible: Boolean, delayDuration: Long = 5000L) {
        // Cancel the previous job if it exists
        animationJob?.cancel()
        // A flow with one value, launched on the main dispatcher; keeping its job lets the next
        // call cancel a fade that is still waiting.
        animationJob = flow {
            emit(isVisible)
        }.onEach { visible ->
            runCatching {
                clearAnimation()
                if (visible) {
                    alpha = 1.0f
                } else {
                    // Waits delayDuration (5000 ms by default) before fading, so a press during
                    // the wait keeps the button opaque.
                    delay(delayDuration)
                    clearAnimation()
                    startAnimation(fadeAnimation)
                }
            }
        }.launchIn(CoroutineScope(Dispatchers.Main))
    }

}
