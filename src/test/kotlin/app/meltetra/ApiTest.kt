/*
 * Job 14: each MeltetraApi call works through ApiService against the backend stand-in, and a call
 * without a token is refused.
 */
package app.meltetra

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.meltetra.model.DemoAuth
import app.meltetra.model.SupportRequest
import app.meltetra.service.ApiService
import app.meltetra.service.AuthService
import app.meltetra.service.CommandRequest
import app.meltetra.service.CommandResponse
import app.meltetra.service.CreateProjectRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException

@RunWith(AndroidJUnit4::class)
class ApiTest {
    @Test fun everyCallWorksThroughApiService() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        System.setProperty(ApiService.BASE_URL_SETTING, StandIns.backend.url)
        val auth = AuthService.getInstance(context).apply { signInWithDemoCode(DemoAuth.SECRET_CODE) }
        val service = ApiService.getInstance(context)
        val token = service.getAuthToken(auth)
        val api = service.api
        assertEquals("Bearer ${DemoAuth.SESSION_TOKEN}", token)

        val publicKey = StandIns.keys.first
        val created = api.createProject(token, CreateProjectRequest("Shop", "d", publicKey))
        assertEquals(listOf(publicKey, StandIns.host.port), listOf(created.sshPublicKey, created.sshPort))
        assertEquals(created.ownerUid, api.getUserProfile(token).uid)
        assertEquals(listOf(created), api.getProjects(token))
        assertEquals(created, api.getProject(token, created.id))
        assertEquals(CommandResponse("hi\n", 3), api.executeCommand(token, created.id, CommandRequest("echo hi; exit 3")))
        val sent = api.sendSupportRequest(token, SupportRequest(userUid = "u1", userEmail = "e@x", subject = "S", message = "M"))
        assertEquals(listOf(sent), StandIns.backend.supportRequests.filter { it.userUid == "u1" })
        api.deleteProject(token, created.id)
        assertEquals(emptyList<Any>(), api.getProjects(token))
        assertEquals(401, runCatching { api.getProjects("") }.exceptionOrNull().let { (it as HttpException).code() })
    }
}
