/*
 * Jobs 5 to 8: Projects lists the backend's projects with the imported ones, a remote project
 * winning over an imported one with its id, and shows the error when the backend can't be reached;
 * a new project is created on the backend and listed, its card opens its detail, and delete asks
 * first.
 */
package app.meltetra

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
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

    @Test fun newProjectIsCreatedListedAndOpens() {
        launchApp()
        rule.signInDemo()
        rule.onNodeWithText(str(R.string.new_project)).performClick()
        rule.onNodeWithText(str(R.string.create_project)).assertIsNotEnabled()
        rule.onNodeWithText(str(R.string.project_name)).performTextInput("   ")
        rule.onNodeWithText(str(R.string.create_project)).assertIsNotEnabled()
        rule.onNodeWithText(str(R.string.project_name)).performTextReplacement("Shop")
        rule.onNodeWithText(str(R.string.create_project)).performClick()
        rule.waitForText(str(R.string.projects_title))
        val created = StandIns.backend.projects.values.single().values.single()
        assertTrue(created.sshPublicKey.startsWith("ssh-rsa "))

        rule.onNodeWithText("Shop").performClick()
        rule.onNodeWithText(str(R.string.project_id, created.id)).assertIsDisplayed()
        rule.onNodeWithText(str(R.string.ssh_key_generated)).assertIsDisplayed()
    }

    @Test fun deleteAsksFirst() {
        launchApp()
        StandIns.backend.projects["Bearer ${DemoAuth.SESSION_TOKEN}"] =
            mutableMapOf("p1" to Project(id = "p1", name = "Remote", ownerUid = "demo"))
        rule.signInDemo()
        rule.waitForText("Remote")
        rule.onNodeWithText("Remote").performClick()
        rule.onNodeWithText(str(R.string.delete_project)).performClick()
        rule.onNodeWithText(str(R.string.no)).performClick()
        rule.onNodeWithText(str(R.string.project_id, "p1")).assertIsDisplayed()

        rule.onNodeWithText(str(R.string.delete_project)).performClick()
        rule.onNodeWithText(str(R.string.delete_project_confirm)).assertIsDisplayed()
        rule.onNodeWithText(str(R.string.yes)).performClick()
        rule.waitForText(str(R.string.no_projects))
        assertTrue(StandIns.backend.projects.values.single().isEmpty())
    }
}
