/*
 * What the app's tests share: the stand-ins on free ports, launching MainActivity as a user does
 * against them, finding texts by their resource, signing in with the demo code and answering a
 * picker.
 */
package app.meltetra

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.meltetra.model.DemoAuth
import app.meltetra.model.Project
import app.meltetra.service.ApiService
import app.meltetra.service.SSHService
import org.robolectric.Shadows.shadowOf
import stubs.Backend
import stubs.SshHost
import java.io.File

fun str(id: Int, vararg args: Any): String =
    ApplicationProvider.getApplicationContext<Context>().getString(id, *args)

/** The host and the backend stand-ins, started once; the host accepts the key pair made here. */
object StandIns {
    val host by lazy { SshHost() }
    val backend by lazy { Backend("127.0.0.1", host.port, System.getProperty("user.name"), host.authorizedKeys) }
    val keys by lazy { SSHService.instance.generateKeyPair().also { host.authorizedKeys.appendText(it.first + "\n") } }
}

/** Points the app at the backend stand-in, emptied, unless another base URL is given. */
fun launchApp(apiUrl: String? = null): ActivityScenario<MainActivity> {
    System.setProperty(ApiService.BASE_URL_SETTING, apiUrl ?: StandIns.backend.url)
    StandIns.backend.projects.clear()
    // Lifecycle keeps the first Application in a static factory; Robolectric makes one a test.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }.set(null, null)
    return ActivityScenario.launch(MainActivity::class.java)
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.signInDemo(code: String = DemoAuth.SECRET_CODE) {
    onNodeWithText(str(R.string.demo_code_hint)).performTextInput(code)
    onNodeWithText(str(R.string.sign_in_demo)).performClick()
    waitForIdle()
}

/** Project Shop with the stand-ins' key pair, on the host (or a closed port). */
fun hostProject(port: Int = StandIns.host.port) = Project(
    id = "p1", name = "Shop", ownerUid = "demo", sshPublicKey = StandIns.keys.first, sshPrivateKey = StandIns.keys.second,
    sshHost = "127.0.0.1", sshPort = port, sshUsername = "deploy"
)

/** Signs in and opens hostProject, kept by the backend. */
fun ComposeTestRule.openProject(port: Int = StandIns.host.port) {
    StandIns.backend.projects["Bearer ${DemoAuth.SESSION_TOKEN}"] = mutableMapOf("p1" to hostProject(port))
    signInDemo()
    waitForText("Shop")
    onNodeWithText("Shop").performClick()
}

/** Answers the picker the app just opened with a file holding content. */
fun ActivityScenario<MainActivity>.pickFile(name: String, content: String) = onActivity { activity ->
    val file = File(activity.cacheDir, name).apply { writeText(content) }
    val shadow = shadowOf(activity)
    shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}
