/*
 * Declares the OAuth server's endpoints as a Retrofit interface. Both grant types share the token
 * path, guest creation sends JSON, and social sign-in sends form fields. Every call takes its
 * Authorization header from the caller. Each create builds a new Retrofit and OkHttp client, so it
 * uses the oauthDomain and header interceptor current at that moment.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthorizationResponse
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory

/** The OAuth server's API (InternalConfiguration.oauthDomain), beside its login page. */
internal interface GgOAuthApi {
    companion object {
        /**
         * Retrofit throws if baseUrl does not end with '/'. The paths below start with '/', so
         * they replace any path the domain carries.
         */
        fun retrofit(): Retrofit = Retrofit.Builder()
            .baseUrl(InternalConfiguration.oauthDomain)
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClientFactory.getOkHttpClient())
            .build()

        fun create(): GgOAuthApi = retrofit().create(GgOAuthApi::class.java)
    }

    /**
     * Exchanges a login code for tokens; a null codeVerifier leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("/oauth/v1/token")
    fun exchangeCode(
        @Header("Authorization") authorization: String,
        @Field("grant_type") grantType: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String?,
        @Field("redirect_uri") redirectUri: String,
    ): Call<AuthenticationResult>

    /**
     * Uses the same path as exchangeCode; the grant_type value tells the server which grant is
     * meant.
     */
    @FormUrlEncoded
    @POST("/oauth/v1/token")
    fun refreshToken(
        @Header("Authorization") authorization: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
    ): Call<AuthenticationResult>

    /**
     * This call has no form encoding: the Gson converter sends the request as JSON.
     */
    @POST("/oauth/v1/guest")
    fun createGuest(@Header("Authorization") authorization: String, @Body request: CreateGuestRequest): Call<AuthorizationResponse>

    /**
     * A null state, codeChallenge or authMode is left out of the form; the other fields are always
     * sent.
     */
    @FormUrlEncoded
    @POST("/oauth/v1/social")
    fun socialSignIn(
        @Header("Authorization") authorization: String,
        @Field("provider") provider: String,
        @Field("token") token: String,
        @Field("state") state: String?,
        @Field("code_challenge") codeChallenge: String?,
        @Field("code_challenge_method") codeChallengeMethod: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("scope") scope: String,
        @Field("auth_mode") authMode: String?,
    ): Call<AuthorizationResponse>
}
