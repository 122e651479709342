/*
 * Voice room events from the voice engine: joining, status changes, members speaking, and leaving.
 */
package vng.com.sdk.core.interfaces

/** Room events of the voice engine. */
interface VoiceChatNotify {
    fun OnJoinRoom(code: Int, roomName: String, memberID: Int)

    fun OnStatusUpdate(status: Int, roomName: String, code: Int)

    fun OnMemberVoice(members: IntArray, count: Int)

    fun OnQuitRoom(code: Int, roomName: String)
}
