/*
 * Validates a registration's extra info entries, checks that the birth date precedes the issue
 * date, and then packs the entries into an ExtInfo inside signed request params. Any validation
 * failure, or a missing game auth, becomes an SdkException thrown from execute before anything is
 * sent. The request step passes the signed params on to the repository handler.
 */
package vng.com.sdk.internal

import kotlin.Comparator
import kotlin.comparisons.compareValues
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.ExtInfo
import vng.com.sdk.internal.core.data.models.RegisterExtInfo

class SdkClient(private val repository: SearchRequestHandler) : VfHandler<RegisterParam, SignedRequestParams2>(repository) {

    override suspend fun execute(param: RegisterParam): SignedRequestParams2 {
        var errorMessage: String? = null

        val registerInfo = param.getExtInfos()
        // Sorting by index makes the first reported error follow entry order; a null list skips
        // validation entirely.
        val registerInfoSorted = registerInfo?.sortedWith(RegisterInfoComparator())

        // Stops at the first entry whose validation message is not blank
        registerInfoSorted?.any {
            val error = validate(it)
            // Each result overwrites errorMessage, so after the loop it holds the first non-blank
            // message, or else the last entry's result.
            errorMessage = error
            error != null && error.trim().isNotEmpty()
        }

        if (StringUtils.isEmptyText(errorMessage)){

            val dobInfo = registerInfo?.firstOrNull { it.type == "dob" }
            val doiInfo = registerInfo?.firstOrNull { it.type == "doi" }

            if (dobInfo != null && doiInfo != null) {
                // Check dob < doi
                val dobValue = (dateMillis(dobInfo.value) ?: 0L)
                // A date that fails to parse becomes 0, so a missing birth date skips the check,
                // while an unparsed issue date with a parsed birth date always fails it; for
                // example, birth 1000 and issue 500 gives 1000 >= 500 and an error.
                val doiValue = (dateMillis(doiInfo.value) ?: 0L)

                if ((dobValue >= doiValue) && (dobValue != 0L)) {
                    errorMessage = StringUtils.getString(R.string.infoMustbeAfterDay, doiInfo.text, dobInfo.text)
                }
            }
        }

        // Blank or null messages pass; anything else aborts the call.
        if (errorMessage?.trim()?.isNotEmpty() == true) throw SdkException(errorMessage ?: "")

        val gameAuth = param.getGameAuth()
            ?: throw SdkException(StringUtils.getString(R.string.needLoginToUseFeatureMessage))

        // Entries map onto fields by type; unknown types are ignored and a repeated type keeps its
        // last value.
        val extInfo = ExtInfo().apply {
            registerInfo?.forEach {
                when (it.type) {
                    "name" -> name = it.value
                    "id" -> ppId = it.value
                    "dob" -> dob = (dateMillis(it.value) ?: 0L) / 1000L
                    "doi" -> ppDoi = (dateMillis(it.value) ?: 0L) / 1000L
                    "poi" -> ppPoi = it.value
                    "email" -> email = it.value
                    "address" -> addr = it.value
                    "phone" -> phone = it.value
                }
            }
        }

        return SignedRequestParams2(param.getRegisterData(), gameAuth, extInfo)
    }

    private fun dateMillis(value: String?): Long? {
        // Returns null for a null value or a date that parseDate cannot read, otherwise the epoch
        // milliseconds.
        return value?.let{ date->
            StringUtils.parseDate(date)?.let {
                it.time
            }
        }
    }

    override suspend fun request(params: SignedRequestParams2): SdkResult<ErrorInfo> {
        return repository.handle(params)
    }

    private fun validate(info: RegisterExtInfo): String? {
        // The required check runs first, so an empty required entry never reaches the type rules,
        // while an empty optional entry yields null from every branch.
        if (info.isRequired && StringUtils.isEmptyText(info.value)) {
            return StringUtils.getString(R.string.enterRequiredInfoMessage, info.text)
        }

        return when (info.type) {
            "email" -> info.value?.takeIf { it.trim().isNotEmpty() }?.let {
                StringUtils.validateEmail(it)
            }
            "id" -> info.value?.takeIf { it.trim().isNotEmpty() }
                ?.let {
                    if (!StringUtils.isValidId(it)) return@let StringUtils.getString(R.string.infoNotContainSpecialMessage, info.text)
                    // An id must be valid and at least 7 characters; "12345" fails the length
                    // check.
                    if (it.length < 7) return@let StringUtils.getString(R.string.infoMinLengthMessage, info.text.trim(), "7")

                    return@let null
                }
            "dob", "doi", -> info.value?.takeIf { it.trim().isNotEmpty() }?.let {
                if(!StringUtils.isValidDate(it)){
                    StringUtils.getString(R.string.enterRequiredInfoMessage, info.text.trim())
                } else {
                    return@let null
                }
            }
            "phone" -> info.value?.takeIf { it.trim().isNotEmpty() }
                ?.let {
                    // Only the length is checked here, so 7 characters fail and 8 pass.
                    if (it.length < 8) return@let StringUtils.getString(R.string.infoBeNumberMessage, info.text.trim())

                    return@let null
                }
            "name" -> info.value?.takeIf { it.trim().isNotEmpty() }
                ?.let {
                    if (StringUtils.isValidName(it)) return@let null

                    return@let StringUtils.getString(R.string.infoNotContainSpecialMessage, info.text.trim())
                }

            "address", "poi" -> info.value?.takeIf { it.trim().isNotEmpty() }
                ?.let {
                    if (StringUtils.isValidAddress(it)) return@let null

                    return@let StringUtils.getString(R.string.infoNotContainSpecialMessage, info.text.trim())
                }
            else -> null
        }
    }

    override fun accept(component: ComponentSubcomponent) {
        component.inject(this)
    }

    class RegisterInfoComparator : Comparator<RegisterExtInfo> {
        override fun compare(left: RegisterExtInfo, right: RegisterExtInfo): Int {
            // compareValues puts entries with a null index before all others.
            return compareValues(left.index, right.index)
        }
    }
}
