/*
 * Google's provider name and credential type for social sign-in.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.google

import vn.com.quadeno.gg.ggsigninsdk.social.AuthCredential
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider

class GoogleAuthProvider : AuthProvider("google")

class GoogleCredential(token: String) : AuthCredential(token)
