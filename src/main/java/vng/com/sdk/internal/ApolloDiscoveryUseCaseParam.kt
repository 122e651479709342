/*
 * Builds the tracking request body for discovery by merging the current user session, the held
 * game info, the stored game config and the role and server from the wrapped game context.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.GameInfo

data class ApolloDiscoveryUseCaseParam(
    var gameContext: VGSDKGameContext
) : ResultSpec<TrackingRequestBody> {

    fun buildDiscoveryParam(): TrackingRequestBody {
        val sl = PassSdk.ServiceLocator
        // The user info may be null, in which case the access token and user id are sent as null.
        val userInfo = sl.getInstance().getUserInfo()
        val gameInfo = sl.getInstance().getGameInfoHolder().get() as GameInfo
        val gameConfig = getDataStoreBlocking(sl.getInstance().gameConfig) as GameConfig
        return TrackingRequestBody(
            accessToken = userInfo?.sessionId,
            vgaClientId = gameInfo.getSocial(SocialType.GGID)?.clientId,
            gameId = gameInfo.gameId,
            sdkVersion = sl.getInstance().getSdkVersion(),
            deviceId = gameConfig.getDeviceID(),
            deviceOs = "Android",
            userId = userInfo?.userId,
            roleId = gameContext.roleId,
            serverId = gameContext.serverId
        )
    }
}
