package vn.com.quadeno.gg.ggsigninsdk

/** The sign-in servers to use; InternalConfiguration maps each to its domains. */
enum class GgEnvironment {
    DEVELOPMENT,
    SANDBOX,
    PRODUCTION
}
