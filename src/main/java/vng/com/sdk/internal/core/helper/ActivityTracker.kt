/*
 * Tracks the app's activities through Application lifecycle callbacks, keeping a creation-ordered
 * list of live activities and a resumed-minus-paused counter. register must run first, because it
 * injects permissionUseCase before the callbacks that use it are registered. Each created activity
 * starts a collection of the migration flow; once migrated and the activity's
 * "vng.sdk.SkipDearGamer" flag is true, it requests POST_NOTIFICATIONS and reports success to
 * NotificationTracker. When an activity stops while the counter is zero, AppKilledWorker is
 * enqueued once, until the next start resets the guard.
 */
package vng.com.sdk.internal.core.helper

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.DialogHelper
import vng.com.sdk.internal.MigrationManager
import vng.com.sdk.internal.PermissionUseCase
import vng.com.sdk.internal.NotificationTracker
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.PermissionRequestParam
import vng.com.sdk.internal.SdkResult
import vng.com.sdk.internal.RuntimeQualifier
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

@Singleton
internal class ActivityTracker @Inject constructor(
    @RuntimeQualifier private val context: Context,
    private val migrationManager: MigrationManager
) : Application.ActivityLifecycleCallbacks {
    /**
     * Resumed minus paused count: when A is resumed it is 1; opening B pauses A (0), then resumes
     * B (1), so it reads 0 only between a pause and the next resume.
     */
    private var activityReferences = 0
    /**
     * Guards enqueueAppKilledWorker so that several stops after the app leaves the foreground
     * enqueue work only once; any start clears it.
     */
    private var isStartService = false

    /**
     * Holds activities in creation order, so the last element is the newest one not yet destroyed.
     */
    private val activities = arrayListOf<Activity>()

    @Inject
    lateinit var permissionUseCase: PermissionUseCase

    /**
     * Injection comes before registration so that no callback can reach the lateinit
     * permissionUseCase before it is set; the cast requires the application context to be an
     * Application.
     */
    fun register() {
        // inject to dagger
        PassSdk.getInstance().getSdkComponent()
            .helperComponentBuilder()
            .build()
            .inject(this)

        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    fun getActivityCount() = activities.size

    /**
     * Returns the newest created activity, which need not be the one in the foreground, or null
     * when none is alive.
     */
    fun getCurrentActivity(): Activity? {
        return activities.lastOrNull()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        SdkLogger.log(SdkLogger.LogType.UI, "Activity created: $activity, activities count: ${activities.size}, migrated: ${migrationManager.getMigrationFlow()}")

        // A separate collection runs for each created activity on its own main-thread scope, and
        // the check below repeats for every emitted value.
        migrationManager.getMigrationFlow()
            .onEach { migrated ->
                if (migrated) {

                    val skipDearGamer = DialogHelper.getFlag(activity, "vng.sdk.SkipDearGamer")
                    SdkLogger.log(SdkLogger.LogType.CORE, "Activity created, skipDearGamer: $skipDearGamer, isComponentActivity: ${activity is ComponentActivity}")
                    // Only an explicit true passes; false or null skips the request.
                    if (DialogHelper.getFlag(activity, "vng.sdk.SkipDearGamer") == true) {
                        // The notification runtime permission exists from API 33 (TIRAMISU), and
                        // the request is limited to ComponentActivity instances.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity is ComponentActivity) {
                            SdkLogger.log(SdkLogger.LogType.PERMISSION, "Requesting POST_NOTIFICATIONS permission")
                            permissionUseCase.execute(
                                PermissionRequestParam(
                                    activity,
                                    mutableListOf(Manifest.permission.POST_NOTIFICATIONS),
                                    requestAll = true,
                                    isManualRequest = true
                                ),
                            )
                                .onEach {
                                    // Only successful results reach NotificationTracker; other
                                    // results are ignored.
                                    if (it is SdkResult.Success) {
                                        val data = ResultUnwrapper.execute(it)
                                        NotificationTracker.onNotificationOptOut(activity)
                                    }
                                }.launchIn(CoroutineScope(Dispatchers.IO))
                        }
                    }
                }
            }.launchIn(CoroutineScope(Dispatchers.Main))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // remove drops the first matching entry, and it does nothing if the activity was never
        // added.
        activities.remove(activity)
        SdkLogger.log(SdkLogger.LogType.UI, "Activity destroyed: $activity, activities count: ${activities.size}")
    }

    override fun onActivityPaused(activity: Activity) {
        activityReferences--
        SdkLogger.log(SdkLogger.LogType.UI, "Activity paused: $activity, activityReferences: $activityReferences, activities count: ${activities.size}")
    }

    override fun onActivityResumed(activity: Activity) {
        activityReferences++
        SdkLogger.log(SdkLogger.LogType.UI, "Activity resumed: $activity, activityReferences: $activityReferences, activities count: ${activities.size}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Clearing the guard on every start lets the next move to the background enqueue the worker
     * again.
     */
    override fun onActivityStarted(activity: Activity) {
        isStartService = false
        SdkLogger.log(SdkLogger.LogType.UI, "Activity started: $activity, activityReferences: $activityReferences, activities count: ${activities.size}")
    }

    override fun onActivityStopped(activity: Activity) {
        SdkLogger.log(SdkLogger.LogType.UI, "Activity stopped: $activity, activityReferences: $activityReferences, activities count: ${activities.size}, isStartService: $isStartService")
        // No activity left in the foreground: schedule the worker once
        if ((activityReferences == 0) && !isStartService) {
            // The flag is set before enqueueing, so later stops in the same background period skip
            // the call.
            isStartService = true
            enqueueAppKilledWorker(activity)
        }
    }

    fun findMainActivity(): MainActivity? {
        // Searches from the end, so the newest MainActivity is returned, or null if none exists.
        return activities.lastOrNull { it is MainActivity } as? MainActivity
    }

    private fun enqueueAppKilledWorker(activity: Activity) {
        // Runs expedited when quota allows; otherwise it falls back to ordinary work instead of
        // failing.
        val workRequest = OneTimeWorkRequest.Builder(AppKilledWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()

        // The unique name with REPLACE means a pending request under "app_killed_worker" is
        // replaced, so at most one stays queued.
        WorkManager.getInstance(activity)
            .enqueueUniqueWork(
                "app_killed_worker",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
    }
}
