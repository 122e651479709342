package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel(
    vararg usecases: RepositoryGroup<*, *, *, *>,
) : UseCaseViewModel(*usecases) {
    // Request key để theo dõi các request đang chờ
    var requestKey: String? = null

    override var usecases: Array<out RepositoryGroup<*, *, *, *>> = usecases

    /**
     * Starts false; only _hideSetLoading in this class changes it.
     */
    private val loadingState = MutableStateFlow(false)

    /** The screens' margin (BaseViewBindingFragment); none unless a view model asks for it. */
    open val marginEnabled: Boolean = false
    open val marginDp: Int = 0

    /** Trạng thái loading dạng StateFlow. */
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    /**
     * Đặt trạng thái loading = true.
     */
    fun _hideSetLoading() {
        // Emission runs in viewModelScope, so it is cancelled with the view model and takes effect
        // asynchronously.
        viewModelScope.launch {
            emitIfSubscribed(loadingState, true)
        }
    }

    fun setLoading() = _hideSetLoading()

    /**
     * Khôi phục trạng thái từ SavedStateHandle (ví dụ khi tạo lại Activity).
     * @param savedStateHandle Handle chứa state đã lưu
     */
    override fun restoreState(savedStateHandle: SavedStateHandle) {
        // Khôi phục requestKey từ SavedStateHandle
        requestKey = savedStateHandle.get<String>("request_key")
    }
}
