/*
 * Gson-mapped policy link holding a URL, a title and an optional description, Java-serializable as
 * a whole.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PolicyLink(
    @SerializedName("url")
    var url: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("description")
    var description: String?=null
) : ModelInfoImpl(), Serializable
