/*
 * Fixes the RepositoryGroup type parameters for error info requests and keeps its repositories.
 */
package vng.com.sdk.internal

abstract class ErrorInfoHandler(vararg repositories: Repository) : RepositoryGroup<ErrorInfo,HashMap<String,Any>,SignedRequestParams2,ErrorInfoRequestParams>(*repositories) {
    override var repositories: Array<out Repository> = repositories
}
