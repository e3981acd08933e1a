/*
 * Jobs 10 and 11: a typed command's output comes back as the agent's message, a blank draft is not
 * sent, a send with the host down marks the message ERROR, a command that never ends times out, and
 * a picked file is shown, removable, and named on the message that carries it.
 */
package app.meltetra

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ChatTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun openChat(port: Int = StandIns.host.port) = launchApp().also {
        rule.openProject(port)
        rule.onNodeWithText(str(R.string.chat_title, "Shop")).performClick()
    }

    private fun send(text: String) {
        rule.onNode(hasSetTextAction()).performTextReplacement(text)
        rule.onNodeWithContentDescription(str(R.string.send)).performClick()
    }

    @Test fun commandOutputComesBackFromTheHost() {
        openChat()
        rule.waitForText(str(R.string.connected))
        send("   ")
        rule.onNode(hasSetTextAction()).assertTextEquals("   ")
        send("echo \$((6 * 7))")
        rule.waitForText("42")
    }

    @Test fun sendWithHostDownIsMarkedError() {
        openChat(port = 9)
        rule.waitForText(str(R.string.connection_failed, ""), substring = true)
        send("uptime")
        rule.waitForText(str(R.string.error_generic))
        rule.waitForText("Not connected")
    }

    @Test fun commandThatNeverEndsTimesOut() {
        openChat()
        rule.waitForText(str(R.string.connected))
        send("sleep 600")
        rule.waitForText("Command timed out", timeout = 70_000)
    }

    @Test fun attachmentIsShownRemovedAndSent() {
        val app = openChat()
        rule.onNodeWithContentDescription(str(R.string.attach_file)).performClick()
        app.pickFile("notes.txt", "x")
        rule.waitForText("notes.txt")
        rule.onNodeWithContentDescription("Remove Attachment").performClick()
        rule.waitUntil { rule.onAllNodesWithText("notes.txt").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithContentDescription(str(R.string.attach_file)).performClick()
        app.pickFile("notes.txt", "x")
        send("true")
        rule.waitForText("📎 notes.txt")
    }
}
