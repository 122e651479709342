package vng.com.sdk.internal

import dagger.Module

/** The activity component's module (ActivitySubcomponent); screens pass it to the builder as is. */
@Module
object ActivityModule
