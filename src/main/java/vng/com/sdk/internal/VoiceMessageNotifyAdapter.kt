/*
 * Adapts the voice engine's IGCloudVoiceNotify callbacks to the SDK's VoiceMessageNotify listener
 * for recorded voice messages. Six callbacks are forwarded with their arguments unchanged:
 * message-key application, upload, download, recorded-file playback, speech-to-text and raw
 * recording buffers. Room events (join, status, member voice, quit) and the magic-voice,
 * translation and text-to-speech callbacks all have empty bodies, which is the reverse of
 * VoiceChatNotifyAdapter's split. VoiceEngineManager.setVoiceMessageNotify wraps the listener in a
 * new instance and gives it to the engine.
 */
package vng.com.sdk.internal

import com.gcloudsdk.gcloud.voice.IGCloudVoiceNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify

class VoiceMessageNotifyAdapter(val listener: VoiceMessageNotify) :
    IGCloudVoiceNotify {
    override fun OnApplyMessageKey(code: Int) {

        listener.OnApplyMessageKey(code)
    }

    /**
     * The path and URL reach the listener exactly as the engine reports them.
     */
    override fun OnUploadFile(code: Int, filePath: String, fileURL: String) {

        listener.OnUploadFile(code, filePath, fileURL)
    }

    override fun OnDownloadFile(code: Int, filePath: String, fileID: String) {

        listener.OnDownloadFile(code, filePath, fileID)
    }

    override fun OnPlayRecordedFile(code: Int, filePath: String) {

        listener.OnPlayRecordedFile(code, filePath)
    }

    /**
     * Both member-voice overloads are dropped here; only VoiceChatNotifyAdapter forwards the
     * IntArray one.
     */
    override fun OnMemberVoice(
        members: String,
        voiceVolume: Int,
        status: Int
    ) {
    }

    override fun OnSpeechToText(code: Int, fileID: String, result: String) {

        listener.OnSpeechToText(code, fileID, result)
    }

    /**
     * Join, status-update and quit-room events are dropped, so a message listener never learns the
     * room state.
     */
    override fun OnJoinRoom(code: Int, roomName: String, memberID: Int) {
    }

    override fun OnStatusUpdate(status: Int, roomName: String, code: Int) {
    }

    override fun OnRecording(pAudioBuffer: CharArray, size: Int) {

        // The listener receives the engine's own array reference, not a copy, together with the
        // reported size.
        listener.OnRecording(pAudioBuffer, size)
    }

    override fun OnMemberVoice(members: IntArray, count: Int) {
    }

    override fun OnQuitRoom(code: Int, roomName: String) {
    }

    /**
     * From here to the end every callback has an empty body, so magic-voice, translation,
     * text-to-speech, event and report notifications never reach the listener.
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
