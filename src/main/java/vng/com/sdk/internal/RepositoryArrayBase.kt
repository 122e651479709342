package vng.com.sdk.internal

import java.util.HashMap
import vng.com.sdk.internal.core.data.models.PopupLogin

abstract class RepositoryArrayBase(vararg repositories: ScreenLifecycle) :
    BaseFlowUseCase<PopupLogin, HashMap<String, Any>, PopupShowUseCase, PopupLoginUseCaseParam>(*repositories) {

    /**
     * Starts as the constructor's vararg array and is swapped wholesale by setRepositories; the
     * array is kept, not copied.
     */
    private var currentRepositories: Array<out ScreenLifecycle> = repositories

    override fun setRepositories(repositories: Array<out ScreenLifecycle>) {
        this.currentRepositories = repositories
    }

    override fun getRepositories(): Array<out ScreenLifecycle> {
        return currentRepositories
    }
}
