/*
 * Stand-in for Firebase's FirebaseApp (the sign-in service is not served here). getApps gives the
 * default app when the google_app_id resource is set, as Firebase's auto-initialisation would.
 */
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        @JvmStatic
        fun getApps(context: Context): List<FirebaseApp> {
            val id = context.resources.getIdentifier("google_app_id", "string", context.packageName)
            return if (id != 0 && context.getString(id).isNotBlank()) listOf(FirebaseApp()) else emptyList()
        }
    }
}
