package com.google.firebase.crashlytics.internal.persistence

import android.content.Context

/** Crashlytics' file store of the SDK: its sessions and reports under the app's files folder. */
class PassFileStore(context: Context) : FileStore(context)
