package vn.com.quadeno.gg.ggsigninsdk

/** Settings of the sign-in SDK as a whole, applied by GgSignInSDK.setConfiguration. */
class GgConfiguration(var environment: GgEnvironment = GgEnvironment.PRODUCTION)
