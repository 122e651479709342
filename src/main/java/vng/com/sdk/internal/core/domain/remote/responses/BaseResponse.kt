/*
 * Base API reply that Gson fills, with fallback JSON names for code and message. Subclasses
 * override getData to build their payload. Callers check isSuccess and otherwise ask toError to
 * turn returnCode and msg into an ErrorResult.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.security.GeneralSecurityException
import vng.com.sdk.internal.ApiResponse
import vng.com.sdk.internal.ApiType
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.PassExceptionType
import vng.com.sdk.internal.ErrorCodeConfig
import vng.com.sdk.internal.ErrorFactory
import vng.com.sdk.internal.ErrorInfo
import vng.com.sdk.internal.ServerType
import vng.com.sdk.internal.StringUtils

/**
 * -1000 is the default returnCode, which toError reads as "nothing was parsed". "flag" is accepted
 * as another name for returnCode.
 */
open class BaseResponse<T> @JvmOverloads constructor(
    @SerializedName("returnCode", alternate = ["flag"]) var returnCode: Int = -1000,
    @SerializedName("message", alternate = ["returnMessage", "error_description"]) var msg: String = "",
    @SerializedName("httpCode") var httpCode: Int = 0
) : ApiResponse<T>, Parcelable {
    override fun getCode(): Int = returnCode

    /**
     * Throws unless a subclass overrides it, so calling getData on a plain BaseResponse always
     * fails.
     */
    @Throws(GeneralSecurityException::class)
    override fun getData(): T =
        throw ErrorFactory.factory.create(PassExceptionType.NOT_ALLOW_PARSE, "Please implement getData() in $this")

    override fun getMessage(): String? = msg

    /**
     * Order matters: -1000 with an empty msg gives TimeoutError, and any other negative code with
     * an empty msg (e.g. -3) gives ConnectionError. A negative code with text (e.g. -3, "bad")
     * gives ServerError carrying "-3", the message, the server type and httpCode. Codes of zero or
     * above fall through to UnknownError.
     */
    override fun toError(errorCodeType: ServerType): ErrorResult {
        if (returnCode == -1000 && StringUtils.isEmpty(msg)) {
            return ErrorResult.TimeoutError(ErrorInfo(ErrorCode.NETWORK_ERROR_CODE, ErrorCodeConfig(ApiType.ApiOp)))
        } else if (returnCode < 0 && StringUtils.isEmpty(msg)) {
            return ErrorResult.ConnectionError(ErrorInfo(ErrorCode.NETWORK_ERROR_CODE, ErrorCodeConfig(ApiType.ApiOp)))
        } else if (returnCode < 0 && StringUtils.isNotEmpty(msg)) {
            return ErrorResult.ServerError(
                ErrorInfo.create(returnCode.toString(), msg, errorCodeType, httpCode)
            )
        }
        return ErrorResult.UnknownError(ErrorInfo(ErrorCode.NETWORK_ERROR_CODE, ErrorCodeConfig(ApiType.ApiOp)))
    }

    /**
     * Only positive codes succeed, so 0 counts as failure.
     */
    override fun isSuccess(): Boolean = returnCode > 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(returnCode)
        dest.writeString(msg)
        dest.writeInt(httpCode)
    }

    class BaseResponseCreator : Parcelable.Creator<BaseResponse<*>> {
        override fun createFromParcel(parcel: Parcel): BaseResponse<Any> {
            // Reads back returnCode, msg and httpCode in the order they were written.
            return BaseResponse(parcel.readInt(), parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<BaseResponse<*>?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseResponse<*>> = BaseResponseCreator()
    }
}
