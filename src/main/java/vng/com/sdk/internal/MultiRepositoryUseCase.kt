/*
 * Base for use cases grouping repositories, exposing the constructor's repositories as the
 * overridden array.
 */
package vng.com.sdk.internal

internal abstract class MultiRepositoryUseCase(vararg repositories: Repository)
    : RepositoryGroup<String, HashMap<String, Any>, LogParam, SendLogUseCaseParam>(*repositories) {
    override var repositories: Array<out Repository> = repositories
}
