/*
 * Stand-in for Firebase Auth (part of the sign-in service, which no registry here serves). A
 * Google ID token from the sign-in stand-in signs its account in; the user's ID token carries the
 * uid and email in its middle part, as a JWT does, unsigned.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import java.util.Base64
import java.util.UUID

class AuthCredential internal constructor(internal val idToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}

class GetTokenResult internal constructor(val token: String?)

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Task.of {
        val claims = """{"user_id":"$uid","email":"$email"}"""
        val encoder = Base64.getUrlEncoder().withoutPadding()
        GetTokenResult("stub.${encoder.encodeToString(claims.toByteArray())}.unsigned")
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = Task.of {
        val token = String(Base64.getUrlDecoder().decode(credential.idToken ?: error("No ID token")))
        val email = token.substringAfter('|')
        FirebaseUser(UUID.nameUUIDFromBytes(email.toByteArray()).toString(), email).also { currentUser = it }
            .let { AuthResult(it) }
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()
        @JvmStatic fun getInstance() = instance
    }
}
