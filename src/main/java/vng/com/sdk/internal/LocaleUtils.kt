package vng.com.sdk.internal

import java.util.Locale
import vng.com.sdk.internal.core.data.models.LocaleModel

private val locales = arrayListOf(
    LocaleModel("vi", "vi"),
    LocaleModel("en", "en"),
    LocaleModel("th", "th"),
    LocaleModel("id", "id"),
    LocaleModel("zh-TW", "zh-TW"),
    LocaleModel("zh-CN", "zh-CN"),
    LocaleModel("es", "es"),
    LocaleModel("fr", "fr"),
    LocaleModel("pt", "pt"),
    LocaleModel("en-PH", "en"),
    LocaleModel("tr-rTR", "tr"),
    LocaleModel("de-rDE", "de"),
    LocaleModel("ko-rKR", "ko"),
)

/**
 * Starts from every tag in locales, then adds Chinese variants that normalizeChineseTag folds into
 * zh-TW or zh-CN.
 */
private var supportedLocaleTags: ArrayList<String> = ArrayList(locales.map { it.tag }).apply {
    add("zh-HK")
    add("zh")
    add("zh-SG")
}

// Mapping for Chinese regions to specific tags
private val zhRegionMap = hashMapOf(
    "hk" to "zh-TW",
    "tw" to "zh-TW",
    "cn" to "zh-CN",
    "sg" to "zh-CN"
)

private const val keyOther = "other"
private const val keyVietnam = "vietnam"
private const val keySingapore = "singapore"
private const val keyThailand = "thailand"
private const val keyMalaysia = "malaysia"
private const val keyIndo = "indo"

private val countryCodes = hashMapOf(
    keyVietnam to "VN",
    keySingapore to "SG",
    keyThailand to "TH",
    keyMalaysia to "ML",
    keyIndo to "INDO",
    keyOther to "OT"
)

fun getSupportedLocaleTags(): ArrayList<String> = supportedLocaleTags
fun getLocales(): ArrayList<LocaleModel> = locales
fun getZhRegionMap(): HashMap<String, String> = zhRegionMap
fun String.getCountryCode(): String = countryCodes[this] ?: ""
/**
 * Matches on equality with a LocaleModel built from the tag and an empty name, so the result
 * depends on how LocaleModel defines equality; null when nothing matches.
 */
fun String.findLocaleName(): String? = locales.find { it == LocaleModel(this, "") }?.name

/**
 * Replaces the whole list, so the extra Chinese tags are only kept if the caller includes them.
 */
fun setSupportedLocaleTags(tags: ArrayList<String>) {
    supportedLocaleTags = tags
}

/**
 * Only "in", "zh-cn" and "zh-tw" are rewritten, compared case-insensitively; anything else is
 * returned unchanged, with its original case.
 */
fun String.toAndroidLocaleTag(): String =
    when (this.lowercase(Locale.ROOT)) {
        "in" -> "id"
        "zh-cn" -> "zh_CN"
        "zh-tw" -> "zh_TW"
        else -> this
    }

fun normalizeChineseTag(tag: String?): String? =
    when (tag) {
        "zh-HK", "zh-TW" -> "zh-TW"
        "zh-CN", "zh-SG", "zh" -> "zh-CN"
        else -> tag
    }

/**
 * @brief Converts an Android [java.util.Locale] into a tag format that may be
 * different from Android's standard tag.
 *
 * This function handles special cases for Chinese and English locales:
 * - For "zh" (Chinese): `zh-HK` or `zh-TW` region → tag `zh-TW`
 * - For "zh" (Chinese): `zh-CN` or `zh-SG` region → tag `zh-CN`
 * - For "zh" (Chinese): Other `zh` regions → default to `zh`
 * - For "en" (English): Appends the lowercased region (e.g., `en-us`)
 *
 * For other languages, the language code is returned.
 *
 * @receiver The [java.util.Locale] instance to convert.
 * @return A string representation of the locale tag.
 */
@JvmName("toLocaleTagOf")
fun toLocaleTag(locale: Locale): String = locale.toLocaleTag()

fun Locale.toLocaleTag(): String {
    // Uses the default-locale lowercase, unlike toAndroidLocaleTag, which uses Locale.ROOT.
    var locale = language.lowercase()
    if (locale == "zh") {
        val region = country.lowercase()
        var zhLocale = zhRegionMap[region]
        // A missing or blank mapping falls back to plain "zh", e.g. zh-MO gives "zh".
        if (zhLocale?.trim()?.isNotEmpty() != true) {
            zhLocale = null
        }
        locale = zhLocale ?: "zh"
    } else if (locale == "en") {
        val region = country.lowercase()
        val reStr = region.trim()
        var enLocale: String? = null
        if (reStr.isNotEmpty()) {
            // Joins the original language with the lowercased region, e.g. en_US gives "en-us";
            // "en-us" is not in supportedLocaleTags, so isSupportedLocale returns false for it.
            enLocale = "$language-$region"
        }
        locale = enLocale ?: "en"
    }
    return locale
}

/**
 * Exact, case-sensitive match; a null tag always returns false.
 */
fun isSupportedLocale(tag: String?): Boolean =
    supportedLocaleTags.contains(tag)

/** The helpers above under the object name that TranslationInteractor calls them by. */
object LocaleUtils {
    fun findLocaleName(tag: String): String? = tag.findLocaleName()
}
