package vng.com.sdk.internal

import javax.inject.Inject

/** The profile screen's model: the screen reads the signed-in user itself, so it runs no use case. */
internal class ProfileViewModel @Inject constructor() : BaseViewModel()
