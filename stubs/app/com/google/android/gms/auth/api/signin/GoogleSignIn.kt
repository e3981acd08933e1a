/*
 * Stand-in for Google sign-in (part of the sign-in service, which no registry here serves). The
 * device's Google account is the setting meltetra.google.account (an email address); with none
 * set, silentSignIn fails. The account carries an ID token only when requestIdToken was asked.
 */
package com.google.android.gms.auth.api.signin

import android.content.Context
import com.google.android.gms.tasks.Task
import java.util.Base64

class GoogleSignInOptions private constructor(internal val serverClientId: String?) {
    class Builder(private val options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }
        fun requestEmail() = this
        fun build() = GoogleSignInOptions(serverClientId)
    }

    companion object {
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
    }
}

class GoogleSignInAccount internal constructor(val email: String, val idToken: String?)

class GoogleSignInClient internal constructor(private val options: GoogleSignInOptions) {
    fun silentSignIn(): Task<GoogleSignInAccount> = Task.of {
        val email = System.getProperty(ACCOUNT_SETTING)?.takeIf { it.isNotBlank() }
            ?: throw IllegalStateException("No Google account on this device")
        val idToken = options.serverClientId?.let {
            Base64.getUrlEncoder().withoutPadding().encodeToString("$it|$email".toByteArray())
        }
        GoogleSignInAccount(email, idToken)
    }

    companion object {
        const val ACCOUNT_SETTING = "meltetra.google.account"
    }
}

object GoogleSignIn {
    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(options)
}
