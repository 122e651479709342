/*
 * Shares an image to Instagram as a story or a feed post when the current social action asks for a
 * share. shareToInstagram decodes the image URI to a bitmap and writes it as a JPEG in the app
 * cache. It then exposes the file through a FileProvider content URI readable by the Instagram
 * package and launches an intent through a one-off activity result registration. Failures reach
 * the router's onProfileError, and the base class's login-flow hooks return fixed values.
 */
package vng.com.sdk.internal

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.R
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * Handler for sharing content to Instagram (photo story and feed).
 */
@Singleton
internal class InstagramShareHandler @Inject constructor() : SocialLoginProvider() {

    override fun getSocialType(): SocialType = SocialType.INSTAGRAM

    override fun getNewTrackingSession(): SdkTrackingConstants.Step? = null
    override fun getCurrentTrackingSession(): SdkTrackingConstants.Step? = null
    override fun isLoading(): Boolean = true

    /**
     * The share flow has no input to check, so validation always passes with an empty message.
     */
    override fun validateInput(): Pair<Boolean, String> {
        return Pair(true, "")
    }

    override fun onUserInfoReceived(userInfo: UserInfo?) {
        // Share flow does not consume user info.
    }

    override fun onShareToSocial(activity: FragmentActivity) {
        // The base handling runs first. After that, only a SHARE_TO_SOCIAL action leads to a
        // share, and any other action does nothing.
        super.onShareToSocial(activity)

        when (val action = socialAction) {
            is SocialAction.SHARE_TO_SOCIAL -> {
                shareToInstagram(activity, action.shareType)
            }
            else -> {}
        }
    }

    private fun shareToInstagram(activity: FragmentActivity, type: ShareType) {
        var intent: Intent? = null
        var tempFile: File? = null

        when (type) {
            is ShareType.InstagramPhotoStory -> {
                // Cache image from URI
                tempFile = try {
                    // Decoding errors abort the share and pass their message, or empty text, to
                    // the router. A null image URI gives a null file instead.
                    cacheImageFromUri(activity, type.imageURI)
                } catch (ex: Exception) {
                    router?.onProfileError(loginType, ex.message ?: "")
                    return
                }

                // Without an image URI contentUri stays null, and the intent is still built and
                // launched with no image.
                val contentUri = tempFile?.let { createContentUri(it, activity) }

                // The story intent is limited to the Instagram package, and source_application
                // carries the host app's package name.
                intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                    setType("image/*")
                    setDataAndType(contentUri, "image/*")
                    putExtra("source_application", activity.packageName)
                    setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setPackage("com.instagram.android")
                }
            }
            is ShareType.InstagramPhotoFeed -> {
                // Cache image from URI
                tempFile = try {
                    cacheImageFromUri(activity, type.imageURI)
                } catch (ex: Exception) {
                    router?.onProfileError(loginType, ex.message ?: "")
                    return
                }

                val contentUri = tempFile?.let { createContentUri(it, activity) }

                intent = Intent(Intent.ACTION_SEND).apply {
                    setType("image/*")
                    setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    putExtra(Intent.EXTRA_STREAM, contentUri)
                    setPackage("com.instagram.android")
                }
                // The feed intent is wrapped in a chooser, so the chooser is what gets launched.
                intent = Intent.createChooser(intent, "Share to")
            }
            else -> {
                // Not handled here, keep null
            }
        }

        // intent stays null only for share types other than the two Instagram ones, which are
        // skipped without a report.
        if (intent != null) {
            try {
                // Launch intent and delete cached file on return
                lateinit var launcher: ActivityResultLauncher<Intent>
                // launcher is declared before assignment so its own callback can unregister it.
                // The time in the key gives each share a fresh registration.
                launcher = activity.activityResultRegistry.register(
                    "instagram_share_" + System.currentTimeMillis(),
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    // On return, the cached JPEG is deleted, the registration is removed and the
                    // router is notified.
                    tempFile?.delete()
                    launcher.unregister()
                    router?.onResult("")
                }
                launcher.launch(intent)

                // Success is also reported right after launch, before Instagram returns.
                router?.onResult("")
            } catch (ex: ActivityNotFoundException) {
                // A missing target app surfaces as ActivityNotFoundException and gets the install
                // message rather than the exception text.
                router?.onProfileError(
                    loginType,
                    SdkUtils.getString(R.string.instagramInstallMessage)
                )
            } catch (ex: Exception) {
                router?.onProfileError(loginType, ex.message ?: "")
            }
        }
    }

    // region Instagram Image Sharing Utils

    private fun createContentUri(imageFile: File, context: Context): Uri {
        // The authority is the app's package name, so getUriForFile needs a FileProvider declared
        // with that authority that covers the cache folder.
        val imageUri = FileProvider.getUriForFile(context, context.packageName, imageFile)
        // Grants Instagram read access to this URI directly, in addition to the flag set on the
        // intent.
        context.grantUriPermission(
            "com.instagram.android",
            imageUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        SdkLogger.log(
            SdkLogger.LogType.FILE,
            "Saved image cache at ${imageUri.path} for Instagram"
        )

        return imageUri
    }

    private fun cacheImageFromUri(context: Context, uri: Uri?): File? {
        if (uri == null) return null

        // ImageDecoder exists only from API 28, so older devices use MediaStore getBitmap.
        val bitmap: Bitmap = if (Build.VERSION.SDK_INT < 28) {
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        } else {
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
        }

        return cacheBitmap(context, bitmap)
    }

    private fun cacheBitmap(context: Context, bitmap: Bitmap): File {
        // Images go in a fixed instagram_img folder under the cache directory. A failed mkdir is
        // only logged, and writing is still attempted.
        val imagePath = File(context.cacheDir, "instagram_img")
        if (!imagePath.exists()) {
            val isCreated = imagePath.mkdir()
            if (!isCreated) {
                SdkLogger.logError(SdkLogger.LogType.FILE, "Failed to create Instagram cache directory")
            } else {
                imagePath.mkdirs()
            }
        }

        // Each file is named by the current time in milliseconds with a .jpg extension.
        val newFile = File(imagePath, "/" + System.currentTimeMillis() + ".jpg")

        try {
            val fos = FileOutputStream(newFile.toString())
            // Writes at JPEG quality 100. An IOException is logged and the file object is still
            // returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
        } catch (e: IOException) {
            SdkLogger.logError(
                SdkLogger.LogType.FILE,
                "Failed to save Instagram image to cache: $bitmap",
                e
            )
        }

        return newFile
    }

    // endregion
}
