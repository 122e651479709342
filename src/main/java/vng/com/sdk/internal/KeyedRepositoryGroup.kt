/*
 * Fixes RepositoryGroup's type arguments for notification and Apollo tracking and makes subclasses
 * supply execute().
 */
package vng.com.sdk.internal

internal abstract class KeyedRepositoryGroup(
    override vararg var repositories: Repository,
) : RepositoryGroup<String, List<HashMap<String, Any>>, NotificationTrackingRequest, ApolloTrackingParam>(*repositories) {
    abstract fun execute()
}
