package vng.com.sdk.internal

import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.GameInfo

data class ApolloDiscoveryUseCaseParam(
    var gameContext: VGSDKGameContext
) : ResultSpec<TrackingRequestBody> {

    override fun buildDiscoveryParam(): TrackingRequestBody {
        val sl = PassSdk.ServiceLocator
        val userInfo = sl.getInstance().getUserInfo()
        // Unchecked casts: a null or differently typed value throws here instead of building a
        // body.
        val gameInfo = sl.getInstance().getGameInfoHolder().get() as GameInfo
        val gameConfig = getDataStoreBlocking(sl.getInstance().gameConfig) as GameConfig
        // sessionId and userId are null when there is no user info; uid comes only from the GGID
        // social entry.
        return TrackingRequestBody(
            sessionId = userInfo?.sessionId,
            uid = gameInfo.getSocial(SocialType.GGID)?.getSocialId(),
            gameId = gameInfo.getGameId(),
            sdkVersion = sl.getInstance().getSdkVersion(),
            deviceId = gameConfig.getDeviceID(),
            platform = "Android",
            userId = userInfo?.userId,
            roleId = gameContext.getRoleId(),
            serverId = gameContext.getServerId()
        )
    }
}
