/*
 * Voice message events: message key, upload, download, playback and speech-to-text, each with a
 * result code, plus raw recording buffers.
 */
package vng.com.sdk.core.interfaces

/** Voice message events of the voice engine. */
interface VoiceMessageNotify {
    fun OnApplyMessageKey(code: Int)

    fun OnUploadFile(code: Int, filePath: String, fileURL: String)

    fun OnDownloadFile(code: Int, filePath: String, fileID: String)

    fun OnPlayRecordedFile(code: Int, filePath: String)

    fun OnSpeechToText(code: Int, fileID: String, result: String)

    fun OnRecording(pAudioBuffer: CharArray, size: Int)
}
