/*
 * Binds the repository group's type arguments for tracking submission, forwarding repositories
 * unchanged.
 */
package vng.com.sdk.internal

internal abstract class RepositoryHolder(
    override vararg var repositories: Repository) :
    RepositoryGroup<String, HashMap<String, Any?>, TrackingSubmitter, TrackingSendOnly>(*repositories)
