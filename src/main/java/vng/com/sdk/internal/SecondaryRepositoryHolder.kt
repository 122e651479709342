/*
 * Binds the repository group's type arguments for secure account requests, forwarding repositories
 * unchanged.
 */
package vng.com.sdk.internal

internal abstract class SecondaryRepositoryHolder(
    override vararg var repositories: Repository) :
    RepositoryGroup<String, HashMap<String, Any?>, SecureAccountRequest, InvalidateSecureAccountUseCaseParam>(*repositories)
