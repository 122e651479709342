/*
 * Adapts the voice engine's IGCloudVoiceNotify callbacks to the SDK's VoiceChatNotify listener for
 * room chat. Only the join, status-update, member-voice (IntArray form) and quit-room callbacks
 * are forwarded, with their arguments unchanged. Every other callback is accepted and dropped,
 * including the recording, message-key and file callbacks that VoiceMessageNotifyAdapter forwards.
 * VoiceEngineManager.setVoiceChatNotify wraps the listener in a new instance of this class and
 * hands it to the engine.
 */
package vng.com.sdk.internal

import com.gcloudsdk.gcloud.voice.IGCloudVoiceNotify
import vng.com.sdk.core.interfaces.VoiceChatNotify

class VoiceChatNotifyAdapter(val listener: VoiceChatNotify) :
    IGCloudVoiceNotify {
    override fun OnJoinRoom(code: Int, roomName: String, memberID: Int) {
        listener.OnJoinRoom(code, roomName, memberID)
    }

    override fun OnStatusUpdate(status: Int, roomName: String, code: Int) {
        listener.OnStatusUpdate(status, roomName, code)
    }

    /**
     * Recorded audio buffers are dropped here; only VoiceMessageNotifyAdapter passes them on.
     */
    override fun OnRecording(pAudioBuffer: CharArray, size: Int) {
    }

    /**
     * This IntArray overload is forwarded. The String overload further down, which carries volume
     * and status, is a separate callback and is dropped.
     */
    override fun OnMemberVoice(members: IntArray, count: Int) {
        listener.OnMemberVoice(members, count)
    }

    override fun OnQuitRoom(code: Int, roomName: String) {
        listener.OnQuitRoom(code, roomName)
    }

    /**
     * The message-key, upload, download, playback and speech-to-text callbacks from here down have
     * empty bodies, so a chat listener never hears of them.
     */
    override fun OnApplyMessageKey(code: Int) {
    }

    override fun OnUploadFile(code: Int, filePath: String, fileURL: String) {
    }

    override fun OnDownloadFile(code: Int, filePath: String, fileID: String) {
    }

    override fun OnPlayRecordedFile(code: Int, filePath: String) {
    }

    override fun OnMemberVoice(
        members: String,
        voiceVolume: Int,
        status: Int
    ) {
    }

    override fun OnSpeechToText(code: Int, fileID: String, result: String) {
    }

    /**
     * From here to the end, the magic-voice, translation, text-to-speech, event and report
     * callbacks all have empty bodies, and nothing from them reaches the listener.
     */
    override fun OnEnableMagicVoice(
        code: Int,
        roomName: String?,
        enable: Boolean
    ) {
    }

    override fun OnRoleChanged(
        code: Int,
        roomName: String,
        memberID: Int,
        role: Int
    ) {
    }

    override fun OnEnableTranslate(
        code: Int,
        roomName: String?,
        enable: Int
    ) {
    }

    override fun OnTextToSpeech(
        code: Int,
        text: String?,
        requestID: Int,
        filePath: String?
    ) {
    }

    override fun OnStreamSpeechToText(
        code: Int,
        requestID: Int,
        result: String,
        endFlag: String
    ) {
    }

    override fun OnTextToStreamSpeech(code: Int, text: String?, status: Int) {
    }

    override fun OnMagicVoiceMsg(code: Int, content: String?) {
    }

    override fun OnEvent(event: Int, info: String) {
    }

    override fun OnEnableRecvMagicVoice(roomName: Int, enable: Boolean) {
    }

    override fun OnSTTReport(
        code: Int,
        serial: String?,
        engineType: String?,
        context: String?
    ) {
    }

    override fun OnRSTS(
        code: Int,
        status: Int,
        arg1: Int,
        arg2: String?,
        arg3: String?,
        arg4: String?,
        arg5: Int
    ) {
    }

    override fun OnTextTranslate(
        code: Int,
        srcLang: Int,
        text: String?,
        targetLang: Int,
        result: String?
    ) {
    }

    override fun OnReportPlayer(code: Int, recordFileID: String?) {
    }

    override fun OnRealTimeTranslateText(
        text: String?,
        endFlag: Int,
        texType: String?,
        langID: Int,
        arg5: String?
    ) {
    }

    override fun OnSpeechTranslate(
        code: Int,
        langTo: String,
        result: String,
        recordID: String,
        langFrom: Int
    ) {
    }

}
