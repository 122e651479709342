package vng.com.sdk.internal

import java.util.HashMap
import vng.com.sdk.internal.core.data.models.SecureInfo

/**
 * Repository group over SecureInfo, taking LoginParams and a map of any values.
 */
abstract class BaseSecureRepositoryUseCase(
    vararg override var repositories: Repository
) : RepositoryGroup<
        SecureInfo,
        HashMap<String, Any>,
        LoginParams,
        ServiceOutput
        >(*repositories)
