/*
 * Checks at process start that Firebase already has an app instance from auto-initialisation, and
 * logs an error if it has none.
 */
package app.meltetra

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp

class MeltetraApplication : Application() {

    private companion object {
        const val TAG = "MeltetraApp"
    }

    override fun onCreate() {
        super.onCreate()

        // Kontrola, že Firebase je inicializován (auto-init přes google-services plugin).
        if (FirebaseApp.getApps(this).isEmpty()) {
            // This only logs, and onCreate carries on without stopping the app.
            Log.e(TAG, "FirebaseApp není inicializovaná — zkontrolujte google-services.json a plugin com.google.gms.google-services.")
        }
    }
}
