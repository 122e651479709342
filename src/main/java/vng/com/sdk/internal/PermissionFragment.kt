/*
 * Fragment that asks for permissions once its layout is ready and reports the answer to the
 * hosting activity. The view model's permissionResults flow is collected on the fragment's
 * lifecycle scope. An Idle result leaves resultPending set so that onResume asks again. Any other
 * result is broadcast under the "permissions_result" filter as a granted flag paired with the view
 * model's checkGameRequestPermission, and then the activity finishes.
 */
package vng.com.sdk.internal

import androidx.lifecycle.lifecycleScope
import android.view.LayoutInflater
import android.widget.FrameLayout
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.core.helper.PreferenceStore

internal class PermissionFragment :
    BaseViewBindingFragment<SdkFragmentPermissionBinding, PermissionRequestViewModel>() {

    @Inject
    lateinit var pref: PreferenceStore

    /**
     * Set only when the last result was Idle; onResume clears it after asking again.
     */
    private var resultPending = false

    override fun getViewModelClass() = PermissionRequestViewModel::class.java

    override fun onLayoutReady() {
        super.onLayoutReady()
        requestPermissions()
    }

    override fun observeLoading() {
        super.observeLoading()
        with(viewModel) {
            permissionResults.onEach {
                if (it is SdkResult.Success) {
                    val result = ResponseHelper.execute(it)
                    // Idle means the user has not answered yet; ask again on resume
                    resultPending = result is PermissionResult.Idle
                    if (!resultPending) {
                        // Granted maps to true, and every other non-Idle result, such as a denial,
                        // is sent as false.
                        sendResultAndFinish(result is PermissionResult.Granted)
                    }
                }
            }.launchIn(lifecycleScope)
        }
    }

    private fun requestPermissions() {
        // Without an attached activity, nothing is requested.
        baseActivity?.also {
            viewModel.collectPermissionResults(it)
        }
    }

    override fun onResume() {
        super.onResume()
        if (resultPending) {
            requestPermissions()
            resultPending = false
        }
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): SdkFragmentPermissionBinding {
        return SdkFragmentPermissionBinding(inflater.inflate(R.layout.sdk_fragment_permission, null, false) as FrameLayout)
    }

    private fun sendResultAndFinish(success: Boolean) {
        baseActivity?.apply {
            BroadcastHelper.getInstance(this)
                .dispatch(
                    data = ResultData(Pair(success, viewModel.checkGameRequestPermission)),
                    filter = "permissions_result"
                )
            finish()
        }
    }

}
