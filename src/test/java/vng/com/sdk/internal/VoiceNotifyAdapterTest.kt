/*
 * Checks that GCloudVoiceEngine passes results only to the adapter of the notify currently set.
 * Both listeners record each callback as a short line in heard, so one list shows the order and
 * the content. engine() binds the engine singleton to a freshly set-up Robolectric activity and
 * sets app info before Init. Each phase makes room and message requests, calls Poll, and then
 * compares heard.
 */
package vng.com.sdk.internal

import android.app.Activity
import android.app.Application
import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify

/** The voice engine's results reach the game only through the adapter of the mode it set. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceNotifyAdapterTest {
    /**
     * This is shared by both listeners and cleared between the two phases.
     */
    private val heard = mutableListOf<String>()

    private val chat = object : VoiceChatNotify {
        override fun OnJoinRoom(code: Int, roomName: String, memberID: Int) { heard += "join $roomName $code" }
        override fun OnStatusUpdate(status: Int, roomName: String, code: Int) { heard += "status $roomName" }
        override fun OnMemberVoice(members: IntArray, count: Int) { heard += "members $count" }
        override fun OnQuitRoom(code: Int, roomName: String) { heard += "quit $roomName $code" }
    }

    private val message = object : VoiceMessageNotify {
        override fun OnApplyMessageKey(code: Int) { heard += "key $code" }
        override fun OnUploadFile(code: Int, filePath: String, fileURL: String) { heard += "upload $code" }
        override fun OnDownloadFile(code: Int, filePath: String, fileID: String) { heard += "download $code" }
        override fun OnPlayRecordedFile(code: Int, filePath: String) { heard += "play $code" }
        override fun OnSpeechToText(code: Int, fileID: String, result: String) { heard += "stt $code" }
        override fun OnRecording(pAudioBuffer: CharArray, size: Int) { heard += "recording $size" }
    }

    /**
     * getInstance returns the same engine each time, so this setup runs again on every call.
     */
    private fun engine(): GCloudVoiceEngine {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return GCloudVoiceEngine.getInstance().apply {
            init(activity, activity)
            SetAppInfo("app", "key", "user")
            Init()
        }
    }

    @Test
    fun roomEventsReachOnlyTheChatListenerAndMessageEventsOnlyTheMessageListener() {
        val engine = engine()
        engine.SetNotify(VoiceChatNotifyAdapter(chat))
        engine.JoinTeamRoom("room1", 1000)
        engine.ApplyMessageKey(1000)
        engine.QuitRoom("room1", 1000)
        engine.Poll()
        // With the chat adapter, the join is answered with CODE_NO_SERVER and the quit with 0, and
        // the message key request is not heard.
        assertEquals(listOf("join room1 ${GCloudVoiceEngine.CODE_NO_SERVER}", "quit room1 0"), heard)

        // After heard is cleared and the notify is swapped, the join is not heard, and only the
        // key request is answered, with CODE_NO_SERVER.
        heard.clear()
        engine.SetNotify(VoiceMessageNotifyAdapter(message))
        engine.JoinTeamRoom("room2", 1000)
        engine.ApplyMessageKey(1000)
        engine.Poll()
        assertEquals(listOf("key ${GCloudVoiceEngine.CODE_NO_SERVER}"), heard)
    }
}
