package vng.com.sdk.internal.core.domain.remote.responses

import vng.com.sdk.internal.core.data.models.ModelInfoImpl

/**
 * The "data" part of a secure-account reply (SecureAccountResponse). No caller reads a field of
 * it, so it holds none; Gson skips the keys that the server sends.
 */
class SecureAccountDataResponse : ModelInfoImpl()
