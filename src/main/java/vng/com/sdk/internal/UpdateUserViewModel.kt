package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.RegisterExtInfo

class UpdateUserViewModel @Inject constructor(
    private val updateExtInfoUseCase: UpdateExtInfoHandler,
    private val gameInfo: GameInfo
) : BaseViewModel() {

    /** Danh sách các field cần cập nhật */
    var registerExtInfoList: List<RegisterExtInfo>? = null

    /** Thông tin người dùng */
    var user: UserInfo? = null

    /** Trạng thái kết quả cập nhật */
    private val mutableState = MutableSharedFlow<SdkResult<ErrorInfo>>()
    val state: SharedFlow<SdkResult<ErrorInfo>> = mutableState.asSharedFlow()


    /** Gọi use case cập nhật thông tin mở rộng */
    fun collectExtInfo() {
        // Each call starts a separate collection and earlier ones are not cancelled, so results of
        // repeated calls may interleave on state.
        viewModelScope.launch {
            updateExtInfoUseCase.fetch(
                UpdateExtInfoUseCaseParam(registerExtInfoList, gameInfo, user)
            ).collect { mutableState.emitIfSubscribed(it) }
        }
    }

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        /** Khôi phục thông tin người dùng */
        user = savedStateHandle.get<UserInfo?>("user_info")
        /** Cập nhật danh sách các field cần cập nhật */
        val list = user?.registerExtInfoList
        // A missing or empty list keeps the previous value, which may still be null.
        if (!list.isNullOrEmpty()) {
            // Sorting by index orders the fields regardless of their stored order.
            registerExtInfoList = list.sortedBy { it.index }

        }
    }

    }
