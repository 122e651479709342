package vng.com.sdk.internal

import java.util.HashMap
import vng.com.sdk.internal.core.data.models.PopupLogin

abstract class RepositoryArrayBase(vararg repositories: ScreenLifecycle) :
    BaseFlowUseCase<PopupLogin, HashMap<String, Any>, PopupShowUseCase, PopupLoginUseCaseParam>(*repositories) {

    /**
     * Starts as the constructor's vararg array and is swapped wholesale by its setter; the
     * array is kept, not copied.
     */
    override var repositories: Array<out ScreenLifecycle> = repositories
}
