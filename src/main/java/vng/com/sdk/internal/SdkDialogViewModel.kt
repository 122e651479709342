package vng.com.sdk.internal

import javax.inject.Inject

/** The generic SDK dialog's model: the dialog shows what it is given and runs no use case. */
internal class SdkDialogViewModel @Inject constructor() : UseCaseViewModel()
