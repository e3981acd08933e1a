/*
 * Signs the user in and out. The demo sign-in checks the typed code against DemoAuth.SECRET_CODE
 * and keeps DemoAuth.SESSION_TOKEN in private preferences, so the session survives a restart; that
 * token is what ApiService sends for the demo user. The Google sign-in hands the account's Google
 * ID token to Firebase Auth, whose user and ID token then win over the demo session.
 */
package app.meltetra.service

import android.content.Context
import app.meltetra.R
import app.meltetra.model.DemoAuth
import app.meltetra.model.User
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthService private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences("meltetra_auth", Context.MODE_PRIVATE)
    private val firebaseAuth = FirebaseAuth.getInstance()

    private fun demoSession(): String? =
        prefs.getString(KEY_SESSION, null)?.takeIf { it == DemoAuth.SESSION_TOKEN }

    fun signInWithDemoCode(code: String): Boolean {
        if (code.trim() != DemoAuth.SECRET_CODE) return false
        prefs.edit().putString(KEY_SESSION, DemoAuth.SESSION_TOKEN).apply()
        return true
    }

    /** Throws when there is no Google account or Firebase refuses its token. */
    suspend fun signInWithGoogle(): User = withContext(Dispatchers.IO) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.google_app_id))
            .requestEmail()
            .build()
        val account = Tasks.await(GoogleSignIn.getClient(context, options).silentSignIn())
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        Tasks.await(firebaseAuth.signInWithCredential(credential))
        getCurrentUser()!!
    }

    fun getCurrentUser(): User? =
        firebaseAuth.currentUser?.let { User(it.uid, it.email.orEmpty()) } ?: demoSession()?.let { DEMO_USER }

    suspend fun getToken(): String? = firebaseAuth.currentUser
        ?.let { user -> withContext(Dispatchers.IO) { Tasks.await(user.getIdToken(false)).token } }
        ?: demoSession()

    fun signOut() {
        firebaseAuth.signOut()
        prefs.edit().remove(KEY_SESSION).apply()
    }

    companion object {
        private const val KEY_SESSION = "session_token"
        private val DEMO_USER = User(uid = "demo", email = "demo@meltetra.app")

        // The state lives in preferences and Firebase Auth, so each caller may hold its own instance.
        fun getInstance(context: Context): AuthService = AuthService(context.applicationContext)
    }
}
