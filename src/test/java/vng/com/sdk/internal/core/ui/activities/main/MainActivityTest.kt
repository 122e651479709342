/*
 * Opens MainActivity through createIntent with an empty Screen fragment and checks its fragment
 * stack. The first screen is shown in R.id.container with the arguments filled by the lambda. A
 * pushed screen answers its caller through the request_key placed in its arguments. Back pops one
 * screen at a time and finishes the activity on the last one.
 */
package vng.com.sdk.internal.core.ui.activities.main

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vng.com.sdk.R
import vng.com.sdk.internal.FragmentResult
import vng.com.sdk.internal.NavConfig

/** MainActivity, the host that every PASS screen opens in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {

    /**
     * This fragment is empty, so only the host's behaviour is tested.
     */
    class Screen : Fragment()

    private fun open(): MainActivity {
        val intent = MainActivity.createIntent(
            RuntimeEnvironment.getApplication(), Screen::class.java,
            { putString("url", "https://page.example/") }, Intent.FLAG_ACTIVITY_NEW_TASK
        )
        /**
         * The flag passed to createIntent is expected on the intent.
         */
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun createIntentShowsTheFragmentWithItsArguments() {
        val activity = open()
        val shown = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(shown is Screen)
        assertEquals("https://page.example/", shown!!.requireArguments().getString("url"))
        assertEquals(1, activity.stackCount)
    }

    @Test
    fun aPushedScreenAnswersItsCallerThenBackClosesScreenByScreen() {
        val activity = open()
        var answer: Bundle? = null
        val next = Screen()
        activity.pushFragment(next, NavConfig(FragmentResult("pick") { _, bundle -> answer = bundle }))
        // A pushed fragment's transaction runs on the main looper, so idling it is needed before
        // stackCount counts the new screen.
        shadowOf(activity.mainLooper).idle()
        assertEquals(2, activity.stackCount)

        // The result is set under the key that pushFragment put in the screen's arguments, and the
        // caller's lambda is expected to receive it at once, without idling.
        next.parentFragmentManager.setFragmentResult(next.requireArguments().getString("request_key")!!, bundleOf("ok" to true))
        assertEquals(true, answer?.getBoolean("ok"))

        // With two screens, back pops to one and the activity keeps running, while on the last
        // screen back finishes it.
        activity.onBackPressed(true)
        shadowOf(activity.mainLooper).idle()
        assertEquals(1, activity.stackCount)
        assertFalse(activity.isFinishing)
        activity.onBackPressed(true)
        assertTrue(activity.isFinishing)
    }
}
