/*
 * The error raised when the SDK is used before GgSignInSDK.initialize.
 */
package vn.com.quadeno.gg.ggsigninsdk.error

class GgSdkNotInitializedException : IllegalStateException("GgSignInSDK.initialize must be called first")
