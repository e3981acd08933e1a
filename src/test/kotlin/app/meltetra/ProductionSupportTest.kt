/*
 * Jobs 12 and 13: a production action runs `meltetra <action>` on the host only after confirm and
 * shows action_success or action_failed; a support request reaches the backend with the user's uid
 * and email, and support_error shows when the backend is down.
 */
package app.meltetra

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProductionSupportTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun runAction(port: Int) {
        launchApp()
        rule.openProject(port)
        rule.onNodeWithText(str(R.string.production_title)).performClick()
        rule.onNodeWithText(str(R.string.action_power_off)).performClick()
        rule.onNodeWithText(str(R.string.cancel)).performClick()
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText(str(R.string.action_in_progress)).fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText(str(R.string.action_power_off)).performClick()
        rule.onNodeWithText(str(R.string.confirm)).performClick()
    }

    @Test fun actionRunsOnTheHostAfterConfirm() {
        runAction(StandIns.host.port)
        rule.waitForText(str(R.string.action_success, "meltetra: power-off done"))
    }

    @Test fun actionWithHostDownFails() {
        runAction(9)
        rule.waitForText(str(R.string.action_failed, ""), substring = true)
    }

    private fun sendSupport(apiUrl: String? = null) {
        launchApp(apiUrl)
        rule.signInDemo()
        rule.onNodeWithContentDescription("Support").performClick()
        rule.onNodeWithText(str(R.string.support_subject)).performTextInput("Disk full")
        rule.onNodeWithText(str(R.string.support_send)).assertIsNotEnabled()
        rule.onNodeWithText(str(R.string.support_message)).performTextInput("Please help")
        rule.onNodeWithText(str(R.string.support_send)).performClick()
    }

    @Test fun supportRequestReachesBackend() {
        sendSupport()
        rule.waitForText(str(R.string.support_sent))
        val request = StandIns.backend.supportRequests.last()
        assertEquals(listOf("demo", "demo@meltetra.app", "Disk full", "Please help"),
            listOf(request.userUid, request.userEmail, request.subject, request.message))
    }

    @Test fun supportWithBackendDownShowsError() {
        sendSupport("http://127.0.0.1:9/")
        rule.waitForText(str(R.string.support_error))
    }
}
