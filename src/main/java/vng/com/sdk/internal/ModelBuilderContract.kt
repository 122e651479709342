package vng.com.sdk.internal

/**
 * Marks a builder of a model that the game hands to the SDK (AIHelpUserInfo.Builder).
 */
interface ModelBuilderContract
