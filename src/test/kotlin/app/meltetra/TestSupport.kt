/*
 * What the app's tests share: launching MainActivity as a user does, finding texts by their
 * resource, signing in with the demo code and answering a document picker.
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
import org.robolectric.Shadows.shadowOf
import java.io.File

fun str(id: Int, vararg args: Any): String =
    ApplicationProvider.getApplicationContext<Context>().getString(id, *args)

fun launchApp(): ActivityScenario<MainActivity> {
    // Lifecycle keeps the first Application in a static factory; Robolectric makes one a test.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }.set(null, null)
    return ActivityScenario.launch(MainActivity::class.java)
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.signInDemo(code: String = DemoAuth.SECRET_CODE) {
    onNodeWithText(str(R.string.demo_code_hint)).performTextInput(code)
    onNodeWithText(str(R.string.sign_in_demo)).performClick()
    waitForIdle()
}

/** Answers the picker the app just opened with a file holding content. */
fun ActivityScenario<MainActivity>.pickFile(name: String, content: String) = onActivity { activity ->
    val file = File(activity.cacheDir, name).apply { writeText(content) }
    val shadow = shadowOf(activity)
    shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}
