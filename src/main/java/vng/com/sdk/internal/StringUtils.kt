package vng.com.sdk.internal

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import vng.com.sdk.R
import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The SDK's string helpers: resource strings from the SDK's context, the blank checks, the
 * register-form rules (email, password, id, name, address, date) and the hashes that key the
 * stores and carry the password.
 */
object StringUtils {

    /** The date form of the register form and of its stored values. */
    private const val DATE_PATTERN = "dd/MM/yyyy"
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val ID = Regex("^[\\p{L}\\p{N}]+$")
    private val NAME = Regex("^[\\p{L}\\p{M} .'-]+$")
    private val ADDRESS = Regex("^[\\p{L}\\p{M}\\p{N} ,./#()'-]+$")
    private const val MIN_PASSWORD = 6
    private const val MAX_PASSWORD = 32

    @JvmStatic
    fun getString(@StringRes res: Int, vararg args: Any?): String {
        val resources = PassSdk.instance.contextSDK.resources
        return if (args.isEmpty()) resources.getString(res) else resources.getString(res, *args)
    }

    @JvmStatic
    fun getStringArray(@ArrayRes res: Int): Array<String> =
        PassSdk.instance.contextSDK.resources.getStringArray(res)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isBlankText(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    @JvmStatic
    fun isValid(text: CharSequence?): Boolean = !text.isNullOrBlank()

    @JvmStatic
    fun isValidValue(text: CharSequence?): Boolean = !text.isNullOrBlank()

    /** Null when [text] has characters, else the message that [message] gives. */
    @JvmStatic
    fun isNotEmptyOrNull(text: String?, message: () -> String): String? = if (text.isNullOrEmpty()) message() else null

    /** The current time in whole seconds. */
    @JvmStatic
    fun currentTimeSeconds(): String = (System.currentTimeMillis() / 1000).toString()

    /** "true" (any case) and "1" are true; anything else, null included, is false. */
    @JvmStatic
    fun toBoolean(text: String?): Boolean = text?.trim().let { it.equals("true", true) || it == "1" }

    @JvmStatic
    fun parseBoolean(text: String?): Boolean = toBoolean(text)

    @JvmStatic
    fun toIntOrDefault(text: String?, default: Int): Int = text?.trim()?.toIntOrNull() ?: default

    /** [text] when it has text, else what [fallback] gives. */
    @JvmStatic
    fun transform(text: String?, fallback: () -> String): String = text?.takeIf { it.isNotBlank() } ?: fallback()

    @JvmStatic
    fun isValidEmail(text: CharSequence?): Boolean = text != null && EMAIL.matches(text.trim())

    @JvmStatic
    fun isValidId(text: String): Boolean = ID.matches(text.trim())

    @JvmStatic
    fun isValidName(text: String): Boolean = NAME.matches(text.trim())

    @JvmStatic
    fun isValidAddress(text: String): Boolean = ADDRESS.matches(text.trim())

    @JvmStatic
    fun isValidDate(text: String): Boolean = parseDate(text) != null

    /** A date in the register form's form (dd/MM/yyyy), strictly read; null when it is not one. */
    @JvmStatic
    fun parseDate(text: String): Date? = try {
        SimpleDateFormat(DATE_PATTERN, Locale.US).apply { isLenient = false }.parse(text.trim())
    } catch (e: ParseException) {
        null
    }

    @JvmStatic
    fun formatDate(millis: Long): String = SimpleDateFormat(DATE_PATTERN, Locale.US).format(Date(millis))

    @JvmStatic
    fun formatDate(calendar: Calendar, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(calendar.time)

    /** Null when the email is valid, else the message to show. */
    @JvmStatic
    fun validateEmail(email: String?): String? = when {
        email.isNullOrBlank() -> getString(R.string.enterEmailMessage)
        !isValidEmail(email) -> getString(R.string.invalidEmailMessage)
        else -> null
    }

    /** Null when the password is valid (6 to 32 characters, no spaces), else the message to show. */
    @JvmStatic
    fun validatePassword(password: String?): String? = when {
        password.isNullOrEmpty() -> getString(R.string.enterPasswordMessage)
        password.length > MAX_PASSWORD -> getString(R.string.passwordTooLongMessage)
        password.length < MIN_PASSWORD || password.any { it.isWhitespace() } -> getString(R.string.passwordInvalidMessage)
        else -> null
    }

    @JvmStatic
    fun validatePasswordMatch(confirmPassword: String?, password: String?): String? =
        if (confirmPassword == password) null else getString(R.string.confirmPasswordInvalid)

    @JvmStatic
    fun normalize(text: String): String = text.trim()

    /** Read as the email check (EmailRequestParams.getValidEmail): null when valid, else the message. */
    @JvmStatic
    fun normalizeEmail(email: String?): String? = validateEmail(email?.trim())

    /** Read as the checks of the email secure form (SignedRequestParams.getKey): null or "" when valid, else the message. */
    @JvmStatic
    fun normalizeUserName(userName: String?): String? = validateEmail(userName?.trim())

    @JvmStatic
    fun normalizePassword(password: String?): String? = validatePassword(password)

    @JvmStatic
    fun resolvePassword(confirmPassword: String?, password: String?): String =
        validatePasswordMatch(confirmPassword, password).orEmpty()

    /** The password as it travels: its MD5 in lower-case hex ("" stays ""). */
    @JvmStatic
    fun encodePassword(password: String?): String = password?.takeIf { it.isNotEmpty() }?.let(::md5) ?: ""

    /** The key under which a preference is stored: the MD5 of the plain key, so keys are not readable. */
    @JvmStatic
    fun encodeKey(key: String): String = md5(key)

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
