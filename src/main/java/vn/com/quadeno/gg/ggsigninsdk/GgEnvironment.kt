package vn.com.quadeno.gg.ggsigninsdk

/**
 * The sign-in servers to use; InternalConfiguration maps each to its domains. LOCAL is this
 * machine, where the sign-in service's stand-in (stubs/, GgSignInService) listens.
 */
enum class GgEnvironment {
    DEVELOPMENT,
    SANDBOX,
    PRODUCTION,
    LOCAL
}
