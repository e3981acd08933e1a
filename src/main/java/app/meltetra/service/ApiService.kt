/*
 * Gives the app one MeltetraApi client. Its base URL is the setting meltetra.api.url (a system
 * property), read on each use, so the app never names a fixed address. getAuthToken gives the
 * whole Authorization value for the signed-in user.
 */
package app.meltetra.service

import android.content.Context
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiService private constructor() {

    val api: MeltetraApi
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_SETTING) ?: error("$BASE_URL_SETTING is not set"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MeltetraApi::class.java)

    suspend fun getAuthToken(authService: AuthService): String =
        "Bearer " + (authService.getToken() ?: throw IllegalStateException("Not signed in"))

    companion object {
        const val BASE_URL_SETTING = "meltetra.api.url"
        private val instance by lazy { ApiService() }

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): ApiService = instance
    }
}
