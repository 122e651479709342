/*
 * Base view model grouping repository groups, exposed as the overridden usecases array.
 */
package vng.com.sdk.internal

internal abstract class UseCaseGroup(vararg usecases: RepositoryGroup<*, *, *, *>) :
        UseCaseViewModel2(*usecases) {
    override var usecases: Array<out RepositoryGroup<*, *, *, *>> = usecases
}
