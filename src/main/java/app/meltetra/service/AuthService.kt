/*
 * Signs the user in and out. The demo sign-in checks the typed code against DemoAuth.SECRET_CODE
 * and keeps DemoAuth.SESSION_TOKEN in private preferences, so the session survives a restart; that
 * token is what ApiService sends for the demo user.
 */
package app.meltetra.service

import android.content.Context
import app.meltetra.model.DemoAuth
import app.meltetra.model.User

class AuthService private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("meltetra_auth", Context.MODE_PRIVATE)

    private fun demoSession(): String? =
        prefs.getString(KEY_SESSION, null)?.takeIf { it == DemoAuth.SESSION_TOKEN }

    fun signInWithDemoCode(code: String): Boolean {
        if (code.trim() != DemoAuth.SECRET_CODE) return false
        prefs.edit().putString(KEY_SESSION, DemoAuth.SESSION_TOKEN).apply()
        return true
    }

    fun getCurrentUser(): User? = demoSession()?.let { DEMO_USER }

    suspend fun getToken(): String? = demoSession()

    fun signOut() {
        prefs.edit().remove(KEY_SESSION).apply()
    }

    companion object {
        private const val KEY_SESSION = "session_token"
        private val DEMO_USER = User(uid = "demo", email = "demo@meltetra.app")

        // The state lives in preferences, so each caller may hold its own instance.
        fun getInstance(context: Context): AuthService = AuthService(context.applicationContext)
    }
}
