/*
 * Holds a sorted, de-duplicated list of in-app messages and shows them one at a time through the
 * events flow. Enqueueing inserts a message in order and then tries to show the head. Showing sets
 * isShowing and the current message, then emits it, and nothing else is emitted until
 * removeHandledMessage drops the shown message and clears the flag. Every change to the list and
 * flags happens under one mutex, which each caller releases before showNextMessage takes it again.
 */
package vng.com.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.helper.SdkLogger

internal class InAppMessageQueue(private val coroutineScope: CoroutineScope) {

    private val mutex = Mutex()

    private val messages = MutableStateFlow<List<InAppMessageModel>>(emptyList())

    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the
     * message, and a later subscriber never sees an earlier message.
     */
    private val _events = MutableSharedFlow<InAppMessageModel>()
    private val _currentMessage = MutableStateFlow<InAppMessageModel?>(null)
    val events: SharedFlow<InAppMessageModel> = _events

    private val isShowing = MutableStateFlow(false)

    // Queue order: display type rank first, then priority, then timestamp
    private val comparator = compareBy<InAppMessageModel>(
        { it.typeRank },
        { it.priority },
        { it.timestamp }
    )
    /**
     * A lower rank sorts first: a HEADER (2) goes ahead of every WEBVIEW (3 to 5), and a webview
     * with a null payload or another mode gets 5.
     */
    private val InAppMessageModel.typeRank: Int
        get() = when (this.type) {
            InAppDisplayType.FULL_MODAL -> 0
            InAppDisplayType.HALF_MODAL -> 1
            InAppDisplayType.HEADER -> 2
            InAppDisplayType.WEBVIEW -> when (this.payload?.webviewType) {
                ScreenMode.FULL_SCREEN -> 3
                ScreenMode.HALF_MODAL -> 4
                else -> 5
            }
        }

    /**
     * Returns the head of the sorted list, which can differ from the message being shown if a
     * higher-ranked one arrived after it.
     */
    fun getCurrentMessage(): InAppMessageModel? {
        return messages.value.firstOrNull()
    }

    suspend fun clearMessages() {
        mutex.withLock {
            messages.value = emptyList()
            isShowing.value = false
            _currentMessage.value = null
        }
    }

    suspend fun enqueueMessage(message: InAppMessageModel) {
        mutex.withLock {
            val currentMessages = messages.value
            // A duplicate returns from the whole function, so showNextMessage is not called.
            if (currentMessages.any { it.msgId == message.msgId }) {
                SdkLogger.log(
                    SdkLogger.LogType.APOLLO_SOCKET,
                    "❌ Skipped duplicate message ID: ${message.msgId}"
                )
                return
            }

            // Type rank is compared before priority, so a HALF_MODAL with priority 1 still sorts
            // after a FULL_MODAL with priority 5.
            val newList = currentMessages.toMutableList().apply {
                add(message)
                sortWith(comparator)
            }
            messages.value = newList

            SdkLogger.log(
                SdkLogger.LogType.APOLLO_SOCKET,
                "✅ Added new message: ${message.msgId} (priority=${message.priority}) → Total: ${messages.value.size}"
            )
        }
        // Runs after the lock is released because Mutex is not reentrant.
        showNextMessage()
    }

    suspend fun removeMessageById(messageId: String) {
        mutex.withLock {
            // Leaves isShowing and _currentMessage untouched, even when the removed message is the
            // one being shown.
            messages.value = messages.value.filter { it.msgId != messageId }
        }
    }

    suspend fun removeHandledMessage() {
        mutex.withLock {
            // Drops the message being shown and resets isShowing, then shows the new head, if any.
            val currentList = messages.value.toMutableList()
            val shown = _currentMessage.value
            // Matches by the shown message's ID rather than taking the head, because a
            // higher-ranked arrival may now be first.
            currentList.firstOrNull { shown != null && it.msgId == shown.msgId }?.let {
                SdkLogger.log(SdkLogger.LogType.APOLLO_SOCKET, "🗑️ Message handled and removed: ${it.msgId}")
                currentList.remove(it)
            }
            messages.value = currentList
            isShowing.value = false
            _currentMessage.value = null
        }
        showNextMessage()
    }

    private suspend fun showNextMessage() {
        mutex.withLock {
            if (isShowing.value) {
                SdkLogger.log(SdkLogger.LogType.APOLLO_SOCKET, "Showing message: ${_currentMessage.value?.campaignId ?: "unknown"} - ${_currentMessage.value?.msgId ?: "unknown"}")
                return@withLock
            }

            // The shown message stays in the list and is removed only by removeHandledMessage.
            val nextMessage = messages.value.firstOrNull()
            nextMessage?.let {
                isShowing.value = true
                _currentMessage.value = it
                _events.emit(it)
            }
        }
    }

    /**
     * Read without the lock, so it reflects the latest published list.
     */
    val queueSize get() = messages.value.size
}
