/*
 * Facebook's provider name and credential type for social sign-in.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.facebook

import vn.com.quadeno.gg.ggsigninsdk.social.AuthCredential
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider

class FacebookAuthProvider : AuthProvider("facebook")

class FacebookCredential(token: String) : AuthCredential(token)
