package vng.com.sdk.internal

/** UserInfo's name for the mark that keeps a field out of Gson (ExcludeAnnotatedFieldStrategy). */
typealias SkipSerialization = FieldTarget
