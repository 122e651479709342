/*
 * Declares the open-API endpoints for Retrofit and a factory that builds them. The factory uses
 * the configured domain, Gson conversion and the shared OkHttp client.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.open

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

import vn.com.quadeno.gg.ggsigninsdk.api.model.GetProfileResponse
import vn.com.quadeno.gg.ggsigninsdk.common.BaseResponse
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration

interface GgOpenApi {
    companion object Factory {
        /**
         * Builds a new Retrofit instance on every call, and GgOpenApiService calls it once per
         * service object.
         */
        fun create(): GgOpenApi {
            val retrofit = Retrofit.Builder()
                .baseUrl(InternalConfiguration.openApiDomain)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientFactory.getOkHttpClient())
                .build()

            return retrofit.create(GgOpenApi::class.java)
        }
    }

    /**
     * The access token is sent as a form field in addition to the Authorization header.
     */
    @FormUrlEncoded
    @POST("/personal/v1/delete")
    fun deleteAccount(
        @Header("Authorization") authorizationToken: String,
        @Field("accessToken") accessToken: String,
    ): Call<BaseResponse<Any>>

    /**
     * The header value is sent exactly as given, with no scheme prefix added.
     */
    @GET("/personal/v1/me")
    fun getProfile(
        @Header("Authorization") authorizationToken: String
    ): Call<GetProfileResponse>
}
