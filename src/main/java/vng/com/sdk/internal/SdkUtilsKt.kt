/*
 * Gathers helpers used across the SDK, most of them wrapping a ConfigProvider's DataStore in
 * blocking, suspending, background and observing reads and writes. Each logs through SdkLogger and
 * answers a failed read with the provider's defaultValue. Values pass through copy() before they
 * are handed out or transformed. Background writes launch on a fresh IO scope and report to a
 * CallbackWithScope on that callback's own scope, while observation collects on its own IO scope
 * until it cancels that scope. The rest are retry loops, time and size formatting, device and
 * memory figures, Play Billing price accessors, login-button layout, and aliases under the names
 * callers use.
 */
package vng.com.sdk.internal

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.view.animation.AnimationUtils
import com.android.billingclient.api.ProductDetails
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import vng.com.sdk.core.enums.Store
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.SdkLogger.LogType

/**
 * Holds only GUEST and is read through getLoginTypes.
 */
private val loginTypes = arrayOf(LoginType.GUEST)

/**
 * When SdkLogger reports logging disabled, the throwable is dropped without any output.
 */
internal fun Throwable.logError() {
    if (SdkLogger.isLoggingEnabled()) printStackTrace()
}

// The form most callers use: logError(e).
@JvmName("logErrorOf")
internal fun logError(e: Throwable) = e.logError()

/**
 * The getter hands out the shared array itself, not a copy, so a change to an element is seen by
 * every later caller.
 */
internal val getLoginTypes get() = loginTypes

/**
 * Blocks the calling thread in runBlocking until the DataStore's first emission arrives. The debug
 * message adds the call-site stack only on a thread named "main", which marks blocking reads made
 * on the UI thread. Any Throwable from the read or from copy() is logged and answered with
 * defaultValue instead of being thrown.
 */
internal fun <T : JsonCopyable<T>> ConfigProvider<T>.getDataStoreBlocking(): T {
    // Created but never thrown; it only records the caller's stack so the failure log, written
    // inside the coroutine, can show where the read was requested.
    val createC = Throwable()
    SdkLogger.logDebug(
        LogType.DATA_STORE,
        "Retrieving DataStore async:\n-Thread: ${Thread.currentThread().name}\n${(if (Thread.currentThread().name == "main") "-Stack Trace: ${createC.stackTraceToString()}" else "")}\n-Class: ${dataClass.name}"
    )
    return runBlocking {
        runCatching {
            // first() takes one snapshot and stops collecting; the caller gets the result of
            // copy(), not the emitted object.
            dataStore.data.first().copy() }
            .onFailure { e ->
                SdkLogger.log(
                    LogType.DATA_STORE,
                    "Failed to retrieve DataStore async\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}\n-Stack Trace: ${createC.stackTraceToString()}\n-Error=${e.message}",
                    e
                )
            }
            .getOrElse { defaultValue }
    }
}

/**
 * The same read as getDataStoreBlocking but suspending, so it needs a coroutine; a failure
 * likewise yields defaultValue.
 */
internal suspend fun <T : JsonCopyable<T>> ConfigProvider<T>.getDataStoreNonBlocking(): T {
    val createC = Throwable()
    SdkLogger.logDebug(
        LogType.DATA_STORE,
        "Retrieving DataStore non-blocking:\n-Thread: ${Thread.currentThread().name}\n${(if (Thread.currentThread().name == "main") "-Stack Trace: ${createC.stackTraceToString()}" else "")}\n-Class: ${dataClass.name}"
    )
    return runCatching {
        dataStore.data.first().copy() }
        .onFailure { e ->
            SdkLogger.log(
                LogType.DATA_STORE,
                "Failed to retrieve DataStore non-blocking\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}\n-Stack Trace: ${createC.stackTraceToString()}\n-Error=${e.message}",
                e
            )
        }
        .getOrElse { defaultValue }
}


/**
 * Suspends until updateData has stored the transformed value. The value is copied before the
 * transform runs and the result is copied again before it is stored. An IOException or any other
 * Exception is logged and swallowed, so a failed write returns normally and the earlier stored
 * value stays in place.
 */
internal suspend fun <T : JsonCopyable<T>> ConfigProvider<T>.updateDataStoreAsync(transform: suspend T.() -> T) {
    val createC = Throwable()
    try {
        dataStore.updateData { data ->
            SdkLogger.log(
                LogType.DATA_STORE,
                "Updating DataStore async:\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}"
            )
            // The transform runs on a fresh copy, so an in-place change such as update's apply
            // never touches the instance DataStore passed in.
            data.copy().transform().copy()
        }
    } catch (e: IOException) {
        SdkLogger.log(
            LogType.DATA_STORE,
            "Failed to update DataStore async:\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}\n-Stack Trace: ${createC.stackTraceToString()}\n-Error=${e.message}",
            e
        )
    } catch (e: Exception) {
        // Any other exception, including one thrown by the transform itself, gets the same log
        // line.
        SdkLogger.log(
            LogType.DATA_STORE,
            "Failed to update DataStore async:\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}\n-Stack Trace: ${createC.stackTraceToString()}\n-Error=${e.message}",
            e
        )
    }
}


// The call forms with the stored value as a parameter: updateDataStore(onUpdate = { it.. }, callbackWithScope = ..)
// and updateDataStore(provider, { info -> ..; info }, callback).
@JvmName("updateDataStoreWith")
internal fun <T : JsonCopyable<T>> ConfigProvider<T>.updateDataStore(
    onUpdate: suspend (T) -> T,
    callbackWithScope: CallbackWithScope<T, *>?
) = updateDataStoreImpl({ onUpdate(this) }, callbackWithScope)

/**
 * The JvmName keeps this top-level form from sharing a JVM signature with the extension
 * updateDataStore forms, which also compile to (ConfigProvider, function, CallbackWithScope). The
 * callback defaults to null, so the write can be fired with no notification.
 */
@JvmName("updateDataStoreOf")
internal fun <T : JsonCopyable<T>> updateDataStore(provider: ConfigProvider<T>, transform: suspend (T) -> T, callback: CallbackWithScope<T, *>? = null) =
    provider.updateDataStoreImpl({ transform(this) }, callback)

/** A suspend read of the stored value (IronSourceUseCase's name). */
internal suspend fun <T : JsonCopyable<T>> readConfig(provider: ConfigProvider<T>): T = provider.getDataStoreNonBlocking()

/** Hands the stored value, once, to [callback] on the main thread. */
internal fun <T : JsonCopyable<T>, R> ConfigProvider<T>.applyToMainThread(callback: CallbackWithScope<T, R>) = observeDataStore(callback)

/**
 * The same check as hasText further down, under a second name.
 */
fun CharSequence?.hasContent(): Boolean = StringUtils.hasText(this)

/**
 * Receiver-lambda form with a Unit callback; every updateDataStore form ends in
 * updateDataStoreImpl.
 */
internal fun <T : JsonCopyable<T>> ConfigProvider<T>.updateDataStore(
    update: suspend T.() -> T,
    callback: CallbackWithScope<T, Unit>? = null
) = updateDataStoreImpl(update, callback)

/**
 * Returns at once: the write runs on a new CoroutineScope(Dispatchers.IO) that nothing keeps or
 * cancels, so it outlives the caller. Success hands the stored value to successCallback, and any
 * IOException or other Exception goes to errorCallback. Each callback is launched on the
 * callback's own coroutineScope, so that scope decides the thread.
 */
private fun <T : JsonCopyable<T>> ConfigProvider<T>.updateDataStoreImpl(
    update: suspend T.() -> T,
    callback: CallbackWithScope<T, *>?
) {
    // Captures the caller's stack before the launch, since inside the coroutine only the IO
    // thread's stack would be available.
    val createC = Throwable()
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val result = dataStore.updateData { data ->
                SdkLogger.logDebug(
                    LogType.DATA_STORE,
                    "Updating DataStore:\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}"
                )
                // The value returned by updateData is the one actually stored, and that is what
                // the success callback receives.
                data.copy().update().copy()
            }
            // Without a callback the stored result is simply discarded.
            callback?.run { coroutineScope.launch { successCallback(result) } }
        } catch (e: IOException) {
            SdkLogger.log(
                LogType.DATA_STORE,
                "Failed to update DataStore:\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}\n-Stack Trace: ${createC.stackTraceToString()}\n-Error=${e.message}",
                e
            )
            // errorCallback is nullable, so a callback with only a success handler hears nothing
            // about a failed write.
            callback?.run { coroutineScope.launch { errorCallback?.invoke() } }
        } catch (e: Exception) {
            SdkLogger.log(
                LogType.DATA_STORE,
                "Failed to update DataStore:\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}\n-Stack Trace: ${createC.stackTraceToString()}\n-Error=${e.message}",
                e
            )
            callback?.run { coroutineScope.launch { errorCallback?.invoke() } }
        }
    }
}

/**
 * Collects the data flow on stopC, a fresh IO scope, and launches the callback on
 * callback.coroutineScope with a copy of each emitted value. With stopAfterFirst true, the first
 * callback cancels stopC, so no later value is delivered. With false, collection goes on until a
 * callback returns Boolean true. For example, a callback returning false, false, then true runs
 * three times before stopC is cancelled. Returns at once without waiting for any value.
 */
internal fun <T : JsonCopyable<T>, R> ConfigProvider<T>.observeDataStore(
    callback: CallbackWithScope<T, R>,
    stopAfterFirst: Boolean = true
) {
    val success = callback
    val stopC = CoroutineScope(Dispatchers.IO)
    val createC = Throwable()
    var stopAfterFirstResult = false
    dataStore.data.onEach { data ->
        if (stopAfterFirstResult) return@onEach
        SdkLogger.logDebug(
            LogType.DATA_STORE,
            "Retrieving DataStore:\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}"
        )
        success.coroutineScope.launch {
            // Set before the callback runs, so with stopAfterFirst true any emission arriving
            // while this callback is still working is already skipped.
            stopAfterFirstResult = stopAfterFirst
            val result = success.successCallback(data.copy())
            // Only a Boolean true counts; a Unit or other result never ends an observation started
            // with stopAfterFirst false.
            stopAfterFirstResult = stopAfterFirst || ((result as? Boolean) == true)
            if (stopAfterFirstResult) {
                // Cancelling stopC's context ends the collection that launchIn started below.
                stopC.coroutineContext.cancel()
            }
        }
    }.catch { e ->
        SdkLogger.log(
            LogType.DATA_STORE,
            "Failed to retrieve DataStore\n-Thread: ${Thread.currentThread().name}\n-Class: ${dataClass.name}\n-Stack Trace: ${createC.stackTraceToString()}\n-Error=${e.message}",
            e
        )
        // On a read failure the callback still receives the default value once, so callers always
        // get an answer.
        success.coroutineScope.launch { success.successCallback(defaultValue.copy()) }
    }.launchIn(stopC)
}

// The call forms with the provider as first argument: observeDataStore(userConfig, cb), combineDataStores(a, b) { .. }.
@JvmName("observeDataStoreOf")
internal fun <T : JsonCopyable<T>, R> observeDataStore(provider: ConfigProvider<T>, callback: CallbackWithScope<T, R>, stopAfterFirst: Boolean = true) =
    provider.observeDataStore(callback, stopAfterFirst)

/**
 * Provider-first form of combineDataStores; the JvmName keeps it apart from the extension form,
 * which has the same JVM parameters.
 */
@JvmName("combineDataStoresOf")
internal fun <T : JsonCopyable<T>, R : JsonCopyable<R>, O> combineDataStores(first: ConfigProvider<T>, second: ConfigProvider<R>, transform: (T, R) -> O) =
    first.combineDataStores(second, transform)

/**
 * Zips the two providers' flows so that transform receives one value from each, paired in emission
 * order, on the main dispatcher. The scope is cancelled on the first pair before transform runs.
 * Because transform is a plain non-suspending call it still completes, so only the first pair is
 * used. Unlike observeDataStore, the values are not copied and flow errors are not caught here.
 * Returns at once.
 */
internal fun <T : JsonCopyable<T>, R : JsonCopyable<R>, O> ConfigProvider<T>.combineDataStores(
    sdkSerializer: ConfigProvider<R>,
    transform: (T, R) -> O
) {
    CoroutineScope(Dispatchers.Main).let { job ->
        dataStore.data
            .zip(sdkSerializer.dataStore.data) { data, cache -> data to cache }
            .onEach { (data, cache) ->
                job.coroutineContext.cancel()
                // The transform's result of type O is discarded, so transform matters only for its
                // side effects.
                transform(data, cache)
            }.launchIn(job)
    }
}

/**
 * Each result waits for one value from each flow, and the output ends when the shortest flow ends.
 * For example, flows emitting 1,2 and a,b,c and x give a single result built from 1, a and x.
 */
internal fun <T1, T2, T3, R> Flow<T1>.zip3(
    t2: Flow<T2>,
    t3: Flow<T3>,
    transform: suspend (T1, T2, T3) -> R
): Flow<R> = zip(t2) { first, second -> first to second }
    .zip(t3) { (first, second), third -> transform(first, second, third) }

/**
 * Built on zip3 by carrying the first three values as a Triple, then zipping that with the fourth
 * flow.
 */
internal fun <T1, T2, T3, T4, R> Flow<T1>.zip4(
    t2: Flow<T2>,
    t3: Flow<T3>,
    t4: Flow<T4>,
    transform: suspend (T1, T2, T3, T4) -> R
): Flow<R> = zip3(t2, t3) { first, second, third -> Triple(first, second, third) }
    .zip(t4) { (first, second, third), fourth -> transform(first, second, third, fourth) }

// Retries while the predicate holds for the latest result and the number of retries so far.
// Without a fixed delay, the wait grows by one second per attempt.
internal suspend fun <T> retryOnCondition(
    predicate: (T, Long) -> Boolean,
    block: suspend () -> T,
    delayMillis: Long? = null
): T {
    // block runs once before any check, so the predicate always sees a result, and retryCount
    // counts retries, not calls.
    var result = block()
    var retryCount = 0L
    // The loop has no cap of its own; the predicate is the only way out.
    while (predicate(result, retryCount)) {
        retryCount++
        if (delayMillis != null) delay(delayMillis) else delay(1000 * retryCount)
        SdkLogger.log(LogType.CORE, "Retrying attempt: $retryCount")
        result = block()
    }
    return result
}

/**
 * Retries while predicate(result) holds and fewer than times retries have been made, so block runs
 * at most times + 1 times. With times = 2 and a predicate that always holds, the checks are 0 < 2,
 * 1 < 2 and then 2 < 2 fails, so block has run 3 times. With the defaults, every result is retried
 * up to Long.MAX_VALUE times.
 */
internal suspend fun <T> retry(
    times: Long = Long.MAX_VALUE,
    predicate: (T) -> Boolean = { true },
    delayMillis: Long? = null,
    block: suspend () -> T
): T {
    // A zero or negative count throws IllegalArgumentException before block ever runs.
    require(times > 0L) { "Expected positive amount of retries, but had $times" }
    return retryOnCondition({ result, retryCount -> retryCount < times && predicate(result) }, block, delayMillis)
}

/**
 * Formats the millis to text and parses it back with the default time zone and locale. The pattern
 * keeps milliseconds, so the instant survives the round trip. A ParseException is logged and
 * replaced by the current time.
 */
internal fun Long.toCalendar(): Calendar {
    val format = "dd/MM/yyyy HH:mm:ss.SSS"
    val sdf = SimpleDateFormat(format)
    val formattedDate = sdf.format(Date(this))
    val dateObject = try {
        sdf.parse(formattedDate)
    } catch (e: ParseException) {
        e.logError()
        Date()
    }
    return Calendar.getInstance().apply { time = dateObject }
}

/**
 * Example: 3_725_000 ms gives 3725 s, which splits into 1 h, 2 min and 5 s, so the result is
 * "01:02:05". Hours do not wrap at 24: 90_000_000 ms gives "25:00:00".
 */
internal val Long.formatDuration: String
    get() {
        val totalSeconds = this / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

/**
 * A BitmapDrawable whose bitmap already has the requested config (or none is requested) is served
 * directly. At the same size its own bitmap is returned, not a copy, and at another size a
 * filtered scaled bitmap is made. Every other drawable is drawn into a new bitmap, ARGB_8888
 * unless a config is given. Drawables with no intrinsic size report -1, and createBitmap rejects
 * non-positive sizes, so such drawables need explicit sizes.
 */
internal fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    config: Bitmap.Config? = null
): Bitmap {
    if (this is BitmapDrawable && (config == null || bitmap.config == config)) {
        if (width == intrinsicWidth && height == intrinsicHeight) {
            return bitmap
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
    // bounds is the drawable's own Rect, which setBounds overwrites, so its four edges are copied
    // into locals before drawing and restored afterwards.
    val oldBounds: Rect = bounds
    val left = oldBounds.left
    val top = oldBounds.top
    val right = oldBounds.right
    val bottom = oldBounds.bottom
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))
    setBounds(left, top, right, bottom)
    return bitmap
}

/**
 * Integer division drops the milliseconds; for example, 12_345_678 ms gives "12345".
 */
internal val currentTimeSeconds: String
    get() = (System.currentTimeMillis() / 1000).toString()

/**
 * Only an Exception is caught, so Errors propagate. An exception thrown by the catch lambda itself
 * is not caught.
 */
internal fun <T> runOrDefault(block: () -> T, `catch`: () -> T): T = try {
    block()
} catch (e: Exception) {
    e.logError()
    `catch`()
}

/**
 * A missing or invalid animation resource is logged and gives 0 instead of throwing.
 */
internal fun Context.getAnimationDuration(animationId: Int): Long {
    return runCatching {
        AnimationUtils.loadAnimation(this, animationId).duration
    }.getOrElse { e ->
        e.logError()
        0L
    }
}

/**
 * A product without a one-time offer, such as a subscription, gives an empty code here, 0 from
 * priceAmountMicros and an empty formattedPrice.
 */
internal fun ProductDetails.priceCurrencyCode(): String =
    oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""

/**
 * The amount is in micros: 1_990_000 stands for 1.99 in the product's currency.
 */
internal fun ProductDetails.priceAmountMicros(): Long =
    oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L

internal fun ProductDetails.formattedPrice(): String =
    oneTimePurchaseOfferDetails?.formattedPrice ?: ""

/**
 * Depends on the declaration order of Store; values() builds a new array on every call.
 */
internal fun defaultStore(): Store = Store.values()[0]

/**
 * Joins the build fields into one line, separated by "__".
 */
internal fun deviceInfo(): String =
    "Build.PRODUCT: ${Build.PRODUCT}__Build.MANUFACTURER: ${Build.MANUFACTURER}__Build.BRAND: ${Build.BRAND}" +
        "__Build.DEVICE: ${Build.DEVICE}__Build.MODEL: ${Build.MODEL}__Build.HARDWARE: ${Build.HARDWARE}" +
        "__Build.FINGERPRINT: ${Build.FINGERPRINT}"

/**
 * 1048576 is 1024 × 1024, so the result is whole MiB, truncated. For example, 1_000_000 blocks of
 * 4096 bytes come to 4_096_000_000 bytes, which gives 3906.
 */
internal fun totalStorageMb(): Long {
    val stat = StatFs(Environment.getExternalStorageDirectory().path)
    return stat.blockCountLong * stat.blockSizeLong / 1048576
}

/**
 * Uses the blocks available to the app, which leaves out the reserved blocks counted among free
 * blocks.
 */
internal fun availableStorageMb(): Long {
    val stat = StatFs(Environment.getExternalStorageDirectory().path)
    return stat.availableBlocksLong * stat.blockSizeLong / 1048576
}

/**
 * Fills a fresh MemoryInfo on each call, so every figure is a snapshot taken at that moment.
 */
private fun ActivityManager.memoryInfo() = ActivityManager.MemoryInfo().also { getMemoryInfo(it) }

/** The device's memory state now (PassSdk's name). */
internal fun ActivityManager.currentMemoryInfo(): ActivityManager.MemoryInfo = memoryInfo()

/**
 * "activity" is the ActivityManager service name; totalMem in bytes is turned into whole MiB.
 */
internal fun Context.totalMemoryMb(): Long =
    (getSystemService("activity") as ActivityManager).memoryInfo().totalMem / 1048576

internal fun Context.availableMemoryMb(): Long =
    (getSystemService("activity") as ActivityManager).memoryInfo().availMem / 1048576

// Emits right away when someone is subscribed, otherwise waits for the first subscriber.
internal suspend fun <T> MutableSharedFlow<T>.emitWhenSubscribed(value: T) {
    // subscriptionCount is a StateFlow, so first { it > 0 } suspends until at least one collector
    // is present.
    if (subscriptionCount.value > 0) {
        emit(value)
        return
    }
    subscriptionCount.first { it > 0 }
    emit(value)
}

internal fun runOnMainThread(callback: () -> Unit) {
    // Creates a new Handler per call and always posts, so even on the main thread the callback
    // runs after the current work rather than inline.
    Handler(Looper.getMainLooper()).post { callback() }
}

// Rows with one button get a long button (a trailing guest button is dimmed),
// rows with two buttons get short ones, unless the map assigns a mode to the login type.
internal fun List<List<ItemData>>.setupLoginButtonModes(
    loginTypeMap: HashMap<LoginButtonMode, List<LoginType>> = HashMap()
) {
    // Rows with any size other than 1 or 2 are left unchanged.
    forEachIndexed { index, items ->
        when (items.size) {
            1 -> {
                val item = items[0]
                // A guest button gets DIM only when it is alone in the last row, whatever the map
                // says. A guest alone in an earlier row is treated like any other type.
                if (item.loginType != LoginType.GUEST || index != size - 1) {
                    // If several map entries list the same type, the entry the HashMap happens to
                    // iterate first wins. A type that no entry lists gets LONG.
                    val mode = loginTypeMap.entries.firstOrNull { it.value.contains(item.loginType) }?.key
                        ?: LoginButtonMode.LONG
                    item.updateButtonMode(mode)
                } else {
                    item.updateButtonMode(LoginButtonMode.DIM)
                }
            }

            // For each button in a pair the map is consulted first. Without a match, an Apple
            // button gets SHORT_WITHOUT_TEXT and any other type gets SHORT.
            2 -> items.forEach { item ->
                val mode = loginTypeMap.entries.firstOrNull { it.value.contains(item.loginType) }?.key
                    ?: if (item.loginType == LoginType.APPLE) {
                        LoginButtonMode.SHORT_WITHOUT_TEXT
                    } else {
                        LoginButtonMode.SHORT
                    }
                item.updateButtonMode(mode)
            }
        }
    }
}

/**
 * The Int of each pair is dropped and the default empty map is used, so only the built-in rules
 * apply.
 */
internal fun List<Pair<Int, List<ItemData>>>.setupPairedLoginButtonModes() {
    map { it.second }.setupLoginButtonModes()
}

// The small helpers that callers across the SDK use by these names.

/** Runs [block] on the main thread, later (it is posted even from the main thread). */
fun postToMain(block: () -> Unit) = runOnMainThread(block)

/** The current time in whole seconds, as the signatures take it. */
fun currentTimeSeconds(): String = currentTimeSeconds

fun CharSequence?.hasText(): Boolean = StringUtils.hasText(this)

/**
 * The JvmName avoids a clash with the extension CharSequence?.hasText(), which also compiles to
 * hasText(CharSequence).
 */
@JvmName("hasTextOf")
fun hasText(text: CharSequence?): Boolean = StringUtils.hasText(text)

/**
 * Every string alias below delegates to StringUtils.getString and passes the varargs through with
 * the spread operator.
 */
fun getString(@androidx.annotation.StringRes res: Int, vararg args: Any?): String = StringUtils.getString(res, *args)

// The same under the other names the callers use: getStringResource(R.string.x), localizedString(R.string.x),
// R.string.x.getString(args), R.string.x.ContextUtils_getString().
fun getStringResource(@androidx.annotation.StringRes res: Int, vararg args: Any?): String = StringUtils.getString(res, *args)

fun localizedString(@androidx.annotation.StringRes res: Int, vararg args: Any?): String = StringUtils.getString(res, *args)

/**
 * Named getStringOf on the JVM, because as an extension it would compile to getString(int,
 * Object[]), the same signature as the top-level getString.
 */
@JvmName("getStringOf")
fun Int.getString(vararg args: Any?): String = StringUtils.getString(this, *args)

@Suppress("FunctionName")
fun Int.ContextUtils_getString(): String = StringUtils.getString(this)

fun CharSequence?.isNotNullOrEmpty(): Boolean = StringUtils.isNotNullOrEmpty(this)

/** The current time in whole seconds (the other name of currentTimeSeconds()). */
fun currentTimestamp(): String = currentTimeSeconds

/** The ip info that the SDK detected (PassSdk's name for GameConfig's country). */
val GameConfig.ipInfo: vng.com.sdk.internal.core.data.models.IPInfo? get() = country

/** Null for a null or empty string. */
fun String?.emptyAsNull(): String? = this?.takeIf { it.isNotEmpty() }

@JvmName("firstNonNullOf")
fun <T : Number> T?.firstNonNull(default: T): T = firstNonNull(this, default)

/** dp to pixels on the SDK context's screen. */
val Int.dp: Int get() = dpToPxGlobal(this)

val Int.dpToPxGlobal: Int get() = dpToPxGlobal(this)

fun Int.dpToPx(): Int = dpToPxGlobal(this)

/**
 * The JvmName keeps it apart from Long.toCalendar(), which compiles to the same toCalendar(long).
 */
@JvmName("toCalendarOf")
internal fun toCalendar(millis: Long): Calendar = millis.toCalendar()

/**
 * Fixing Locale.US keeps digits and month names the same on every device; a new formatter is built
 * on each call.
 */
fun Calendar.format(pattern: String): String = SimpleDateFormat(pattern, java.util.Locale.US).format(time)

/** The map as a JSON object (nested maps and lists included). */
fun Map<String, Any?>.toJsonObject(): org.json.JSONObject = org.json.JSONObject(this)

/** The application's manifest meta-data value under [key], or null. */
fun Context.getMetaData(key: String): String? = runCatching {
    // Any failure, such as a missing package, gives null through getOrNull. Values are returned
    // through toString, so numeric and boolean meta-data come back as text.
    @Suppress("DEPRECATION")
    packageManager.getApplicationInfo(packageName, android.content.pm.PackageManager.GET_META_DATA).metaData?.get(key)?.toString()
}.getOrNull()

/** The SDK's context under the names its callers use. */
fun PassSdk.getContextSdk(): Context = contextSDK

/**
 * The getter is renamed because on the JVM it would compile to getContextSdk(PassSdk), the same
 * signature as the function above; the other Value properties below are renamed for the same
 * reason.
 */
@get:JvmName("contextSdkOf") val PassSdk.contextSdk: Context get() = contextSDK

/** The country that the SDK detected (the ip info), under its callers' names. */
fun GameConfig.getCountryValue(): vng.com.sdk.internal.core.data.models.IPInfo? = country

@get:JvmName("countryValueOf") val GameConfig.countryValue: vng.com.sdk.internal.core.data.models.IPInfo? get() = country

// GameConfig's other stored values under their callers' names.
fun GameConfig.getBootInfoValue(): vng.com.sdk.internal.core.data.models.BootInfo? = bootInfo

@get:JvmName("bootInfoValueOf") val GameConfig.bootInfoValue: vng.com.sdk.internal.core.data.models.BootInfo? get() = bootInfo

fun GameConfig.getDeviceTokenValue(): String? = deviceToken

@get:JvmName("deviceTokenValueOf") val GameConfig.deviceTokenValue: String? get() = deviceToken

fun GameConfig.getGoogleAdsIDValue(): String? = googleAdsID

@get:JvmName("googleAdsIDValueOf") val GameConfig.googleAdsIDValue: String? get() = googleAdsID

fun GameConfig.getDeviceID(): String? = deviceID

/**
 * Property form of the config's getLanguageTag().
 */
val GameConfig.languageTag: String get() = getLanguageTag()

// The call forms with the provider as argument: getDataStoreNonBlocking(gameConfig), updateDataStoreAsync(userConfig) { it.x() }.
@JvmName("getDataStoreNonBlockingOf")
internal suspend fun <T : JsonCopyable<T>> getDataStoreNonBlocking(provider: ConfigProvider<T>): T = provider.getDataStoreNonBlocking()

/**
 * Blocks the caller exactly like the extension form, including the defaultValue fallback.
 */
@JvmName("getDataStoreBlockingOf")
internal fun <T : JsonCopyable<T>> getDataStoreBlocking(provider: ConfigProvider<T>): T = provider.getDataStoreBlocking()

@JvmName("updateDataStoreAsyncOf")
internal suspend fun <T : JsonCopyable<T>> updateDataStoreAsync(provider: ConfigProvider<T>, transform: suspend (T) -> T) =
    provider.updateDataStoreAsync { transform(this) }

fun CharSequence?.isValid(): Boolean = StringUtils.isValid(this)

// ConfigProvider under the member names that PassSdk and the screens call.
internal fun <T : JsonCopyable<T>> ConfigProvider<T>.current(): T = getDataStoreBlocking()

internal fun <T : JsonCopyable<T>> ConfigProvider<T>.currentConfig(): T = getDataStoreBlocking()

internal fun <T : JsonCopyable<T>> ConfigProvider<T>.getDataStore(): T = getDataStoreBlocking()

internal fun <T : JsonCopyable<T>> ConfigProvider<T>.blockingFirst(): T = getDataStoreBlocking()

internal fun <T : JsonCopyable<T>> ConfigProvider<T>.requireBlocking(): T = getDataStoreBlocking()

/**
 * getDataStoreBlocking already answers a failed read with defaultValue, so null comes only from a
 * Throwable that escapes it.
 */
internal fun <T : JsonCopyable<T>> ConfigProvider<T>.getBlockingDataStoreOrNull(): T? = runCatching { getDataStoreBlocking() }.getOrNull()

internal suspend fun <T : JsonCopyable<T>> ConfigProvider<T>.requireNonBlocking(): T = getDataStoreNonBlocking()

/**
 * Like updateDataStoreAsync, a failed write is logged and swallowed rather than reported to the
 * caller.
 */
internal suspend fun <T : JsonCopyable<T>> ConfigProvider<T>.updateAsync(transform: suspend (T) -> T) =
    updateDataStoreAsync { transform(this) }

/** Changes the stored value in place (gameConfig.update { pushToken = token }), in the background. */
internal fun <T : JsonCopyable<T>> ConfigProvider<T>.update(change: T.() -> Unit) = updateDataStore({ apply(change) })

/** Replaces the stored value by what [transform] makes of it, then calls [callback] with the result. */
internal fun <T : JsonCopyable<T>> ConfigProvider<T>.set(transform: (T) -> T, callback: CallbackWithScope<T, Unit>? = null) =
    updateDataStore({ transform(this) }, callback)

/** The stored value, once, to [callback]. */
internal fun <T : JsonCopyable<T>, R> ConfigProvider<T>.get(callback: CallbackWithScope<T, R>) = observeDataStore(callback)

/** Every stored value, as it changes, to [callback] (until the callback returns true). */
internal fun <T : JsonCopyable<T>, R> ConfigProvider<T>.observe(callback: CallbackWithScope<T, R>) =
    observeDataStore(callback, stopAfterFirst = false)
