/*
 * Wraps the process-wide GCloudVoiceEngine for one game. initVoice sets the engine up once the
 * stored user config yields a user id, and the other methods forward to the engine and return its
 * result codes unchanged. The engine's messages are dispatched by Poll, so joinTeamRoom and
 * applyMessageKey start daemon timers. Each timer tick posts a message to a main-looper Handler,
 * which calls Poll on the main thread. periodMillis is shared state that joinTeamRoom reads, so
 * setPeriodMillis must run before a room is joined. The adapters installed by setVoiceChatNotify
 * or setVoiceMessageNotify receive the callbacks dispatched this way.
 */
package vng.com.sdk.internal

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import vng.com.sdk.internal.core.data.models.GameInfo

@Singleton
internal class VoiceEngineManager @Inject constructor(
    private val gameInfo : GameInfo,
    private val userConfig : ConfigProvider<UserConfig>
) {

    /**
     * Serves as both the delay and the period of the room poll timer; the default 0 cannot be
     * scheduled.
     */
    private var periodMillis : Long = 0L

    /**
     * Poll timer started by the latest joinTeamRoom; cancelled on the next join.
     */
    private var roomTimer : Timer? = null

    /**
     * Values passed to SetMode: joinTeamRoom uses modeDefault and applyMessageKey uses modeMic.
     */
    object VoiceModes {
        const val modeDefault: Int = 0x00000000
        const val modeMic: Int = 0x00000001
        const val modeSpeaker: Int = 0x00000002
        const val modeFlag4: Int = 0x00000004
    }

    fun initVoice(activity: Activity){
        // The success callback receives the stored UserConfig and returns Init's code. It throws a
        // PassException of type INIT_VOICE if the game's voice appId or key, or the last user's
        // id, is null or fails hasText; in that case the engine is not touched.
        userConfig.observeDataStore(CallbackWithScope(onSuccess = {
            val key = gameInfo.voice?.appId
            val secret = gameInfo.voice?.key
            val userId = it.lastUserInfo?.userId
            var code : Int? = null
            if (key!=null && secret!=null && userId != null && key.hasText() && secret.hasText() && userId.hasText()){
                voiceEngine.init(activity,activity)
                voiceEngine.SetAppInfo(key,secret, userId)
                code = voiceEngine.Init()
            }
            if (code != null){
               return@CallbackWithScope code
            }else{
                throw PassException.factory.create(PassExceptionType.INIT_VOICE,"haven't config voice key")
            }
        }))
    }

    /**
     * Returns JoinTeamRoom's code as is, and the poll timer starts even if that code reports
     * failure. Example: with periodMillis 200, the first Poll is queued 200 ms after the join and
     * then every 200 ms until the next join cancels the timer.
     */
    fun joinTeamRoom(idRoom:String, data:Int) : Int {
        voiceEngine.SetMode(VoiceModes.modeDefault)
        val code = voiceEngine.JoinTeamRoom(idRoom,data)
        val timerTask = object : TimerTask() {
            override fun run() {
                // The handler never checks what, so any posted message triggers a Poll.
                val message = Message()
                message.what = 1
                handler.sendMessage(message)
            }
        }
        // Each join replaces the previous poll timer. A period of 0 makes
        // schedule throw IllegalArgumentException, so setPeriodMillis
        // must be called first.
        roomTimer?.cancel()
        // A daemon timer thread does not keep the process alive.
        val timer = Timer(true)
        roomTimer = timer
        timer.schedule(timerTask, periodMillis, periodMillis)
        return code
    }

    /**
     * Polls every 500 ms starting after 500 ms, a fixed value rather than periodMillis. This timer
     * is not stored in roomTimer, so joinTeamRoom never cancels it, and each call adds another
     * one.
     */
    fun applyMessageKey(data:Int) : Int{
        voiceEngine.SetMode(VoiceModes.modeMic)
        val ret = voiceEngine.ApplyMessageKey(data)
        val timerTask = object : TimerTask() {
            override fun run() {
                val message = Message()
                message.what = 1
                handler.sendMessage(message)
            }
        }
        Timer(true).schedule(timerTask, 500, 500)
        return ret
    }

    fun closeMic(): Int  = voiceEngine.CloseMic()

    fun closeSpeaker(): Int = voiceEngine.CloseSpeaker()

    fun openMic(): Int = voiceEngine.OpenMic()

    fun openSpeaker(): Int = voiceEngine.OpenSpeaker()

    fun playRecordedFile(path:String): Int = voiceEngine.PlayRecordedFile(path)

    fun stopPlayFile(): Int = voiceEngine.StopPlayFile()

    /**
     * Any recording in progress is stopped first and its StopRecording code is discarded; only
     * StartRecording's code is returned.
     */
    fun startRecording(filePath:String) :Int {
        this.voiceEngine.StopRecording()
        return voiceEngine.StartRecording(filePath)
    }

    fun uploadRecordedFile(path:String, data:Int):Int = voiceEngine.UploadRecordedFile(path, data)

    fun downloadRecordedFile(filePath:String, downloadPath:String, data:Int):Int = voiceEngine.DownloadRecordedFile(filePath, downloadPath, data)

    fun stopRecording(): Int = voiceEngine.StopRecording()

    /** Dispatches the engine's pending messages now, beside the timers' polls. */
    fun poll(): Int = voiceEngine.Poll()

    fun setMode(mode: Int): Int = voiceEngine.SetMode(mode)

    fun quitRoom(room:String, data:Int):Int = voiceEngine.QuitRoom(room, data)

    /**
     * Each call wraps the listener in a new adapter. The chat adapter forwards only room events,
     * while the message adapter forwards only key, file, speech-to-text and recording events.
     */
    fun setVoiceChatNotify(listener: VoiceChatNotify){
        voiceEngine.SetNotify(VoiceChatNotifyAdapter(listener))
    }

    fun setVoiceMessageNotify(listener: VoiceMessageNotify){
        voiceEngine.SetNotify(VoiceMessageNotifyAdapter(listener))
    }


    /**
     * Initialised at construction, after the companion has already loaded the native library.
     */
    private val voiceEngine: GCloudVoiceEngine = GCloudVoiceEngine.getInstance()

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            voiceEngine.Poll() //此函数为SDK消息派发，请在游戏口定时调用
            super.handleMessage(msg)
        }
    }

    companion object {
        /**
         * Runs when VoiceEngineManager is first initialised, before any instance exists, so the
         * GCloudVoice native library is loaded before getInstance is called.
         */
        init {
            System.loadLibrary("GCloudVoice")
        }
    }


    /**
     * Affects only later joinTeamRoom calls; a room timer that is already running keeps its old
     * period.
     */
    fun setPeriodMillis(millis : Long){
        periodMillis = millis
    }

}
