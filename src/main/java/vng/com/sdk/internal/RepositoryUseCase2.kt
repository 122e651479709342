/*
 * Pins RepositoryGroup to string keys, parameter maps and TranslateParams, and keeps the given
 * repositories.
 */
package vng.com.sdk.internal

abstract class RepositoryUseCase2(vararg repositories: Repository) :
    RepositoryGroup<String, HashMap<String, Any?>, TranslateParams, TranslateParams>(*repositories) {
    override var repositories: Array<out Repository> = repositories
}
