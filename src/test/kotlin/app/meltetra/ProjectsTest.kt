/*
 * Job 5: Projects lists the backend's projects with the imported ones, a remote project winning
 * over an imported one with its id, and shows the error when the backend can't be reached.
 */
package app.meltetra

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.meltetra.model.DemoAuth
import app.meltetra.model.Project
import com.google.gson.Gson
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProjectsTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun backendProjectsAreListedWithImportedOnes() {
        launchApp()
        val remote = Project(id = "p1", name = "Remote", ownerUid = "demo", sshHost = "remote.host")
        StandIns.backend.projects["Bearer ${DemoAuth.SESSION_TOKEN}"] = mutableMapOf("p1" to remote)
        val imported = listOf(remote.copy(name = "Stale copy"), Project(id = "imported-1", name = "Imported", ownerUid = "demo"))
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("meltetra_projects", 0).edit()
            .putString("imported_projects_json", Gson().toJson(imported)).commit()
        rule.signInDemo()
        rule.waitForText("Remote")
        rule.waitForText("Imported")
        assertTrue(rule.onAllNodesWithText("Stale copy").fetchSemanticsNodes().isEmpty())
    }

    @Test fun unreachableBackendShowsError() {
        launchApp(apiUrl = "http://127.0.0.1:9/")
        rule.signInDemo()
        rule.waitForText("Failed to connect", substring = true)
    }
}
