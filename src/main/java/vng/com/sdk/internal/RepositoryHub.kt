package vng.com.sdk.internal

/**
 * Groups repositories keyed by String with map params; the vararg is forwarded as the group's
 * list.
 */
abstract class RepositoryHub(vararg override var repositories: Repository): RepositoryGroup<String, HashMap<String, Any?>, ConfigKeyRequest, LatencyTrackingParam>(*repositories)
