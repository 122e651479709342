/*
 * Describes the share requests the SDK can pass to a social platform, as parcelable values tagged
 * with a SocialType. Callers construct one subclass and call build() before using it. Every
 * variant except FacebookPhoto returns itself unchanged. FacebookPhoto can start from a Bitmap:
 * build() writes it as a JPEG into an app cache folder, exposes it as a FileProvider content URI,
 * and grants one external package read access. deleteFile() later removes that cached file by its
 * name, and both steps take the SDK context from PassSdk.
 */
package vng.com.sdk.core.data.models

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.logError

/**
 * Being sealed, every ShareType is one of the nested variants, and socialType fixes the platform
 * each variant targets.
 */
sealed class ShareType(val socialType: SocialType) : Parcelable {
    /**
     * Returns the request ready to share; the implementations here return the same instance,
     * possibly after filling in derived fields.
     */
    abstract fun build(): ShareType

    @Parcelize
    data class FacebookLink(
        val title: String?,
        val description: String?,
        val redirectLink: String?,
        val imageURL: String?
    ) : ShareType(SocialType.FACEBOOK) {
        override fun build(): ShareType {
            return this
        }
    }

    @Parcelize
    data class FacebookPhoto(
        val title: String?,
        var imageURI: Uri?
    ) : ShareType(SocialType.FACEBOOK) {
        /**
         * Not parceled, so a copy read back from a Parcel keeps only imageURI; build() has to run
         * before parceling for a bitmap-based photo to keep its image.
         */
        @IgnoredOnParcel
        private var bitmap: Bitmap? = null

        /**
         * Bitmap entry point that leaves imageURI null, which is the signal build() uses to write
         * the bitmap to cache.
         */
        constructor(title: String?, bitmap: Bitmap?) : this(title, null as Uri?) {
            this.bitmap = bitmap
        }

        private fun createCachedFolder(context: Context): File {
            val cacheDir = context.cacheDir
            // All cached share images sit in this one subfolder of the app cache dir, which lets
            // deleteFile() locate them by file name alone.
            return File(cacheDir, "facebook_img")
                .also { folder ->
                    if (!folder.exists()) {
                        if (!folder.mkdir()) {
                            SdkLogger.error(
                                type = SdkLogger.LogType.FILE,
                                message = "Failed to create cache directory",
                            )
                        } else {
                            folder.mkdirs()
                        }
                    }
                }
        }

        private fun getUriFromFile(context: Context, file: File): Uri {
            return FileProvider.getUriForFile(context, context.packageName, file)
                .also {
                    // The receiving package cannot open a file in this app's private cache, so it
                    // is given read access on the content URI.
                    context.grantUriPermission(
                        "com.facebook.katana",
                        it,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                    SdkLogger.log(
                        type = SdkLogger.LogType.FILE,
                        message = "Saved image cache at ${it.path} for Facebook",
                    )
                }
        }

        private fun saveImgToCache(context: Context, bitmap: Bitmap): File {
            val folder = createCachedFolder(context)
            // The file is named after the current time in milliseconds, e.g. 1234 gives
            // facebook_img/1234.jpg; the leading slash is resolved relative to folder.
            val StoredDir = File(folder, "/" + System.currentTimeMillis() + ".jpg")
            try {
                val fileOutputStream = FileOutputStream(StoredDir.toString())
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.close()
            } catch (e: IOException) {
                // An IOException is logged rather than thrown, and the file path is still returned
                // to the caller.
                SdkLogger.log(
                    type = SdkLogger.LogType.FILE,
                    message = "Failed to save image to cache: $bitmap",
                    throwable = e
                )
            }
            return StoredDir
        }

        override fun build(): ShareType {
            // Converts only once: an existing URI, whether passed in or set by an earlier build(),
            // is kept, and with neither a URI nor a bitmap the request stays without an image.
            if (imageURI == null) {
                val context = PassSdk.getInstance().contextSDK
                bitmap?.let {
                    val imageFile = saveImgToCache(context!!, it)
                    imageURI = getUriFromFile(context, imageFile)
                }
            }
            return this
        }

        fun deleteFile() {
            try {
                // Takes the last path segment, e.g. a path ending in facebook_img/1234.jpg yields
                // 1234.jpg, and looks that name up inside the cache folder instead of using the
                // full URI path.
                val fileName = imageURI?.path?.split("/")?.lastOrNull()
                if (fileName != null) {
                    val context = PassSdk.getInstance().contextSDK
                    File(createCachedFolder(context), fileName).delete()
                }
            } catch (e: Exception) {
                // Any exception here, such as from a missing SDK context, is only logged, so a
                // failed cleanup does not propagate to the caller.
                e.logError()
            }
        }

    }

    @Parcelize
    data class FacebookFeed(
        val title: String?,
        val description: String?,
        val redirectLink: String?,
        val imageURL: String?
    ) : ShareType(SocialType.FACEBOOK) {
        override fun build(): ShareType = this
    }

    @Parcelize
    data class InstagramPhotoFeed(
        val imageURI: Uri?
    ) : ShareType(SocialType.INSTAGRAM) {
        override fun build(): ShareType {
            return this
        }
    }

    @Parcelize
    data class InstagramPhotoStory(
        val imageURI: Uri?
    ) : ShareType(SocialType.INSTAGRAM) {
        override fun build(): ShareType {
            return this
        }
    }
}
