/*
 * Describes which login to start: a Gg login with an auth method, or a Social or PlayNow login
 * given by a URL, parcelable so it can travel in an Intent.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod

sealed interface LoginInfo : Parcelable {

    @Parcelize
    class Gg(val authMethod: AuthMethod) : LoginInfo

    @Parcelize
    class Social(val url: String) : LoginInfo

    @Parcelize
    class PlayNow(val url: String) : LoginInfo

}
