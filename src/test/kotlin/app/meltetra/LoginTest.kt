/*
 * Jobs 1, 2 and 4: the app opens on Login, the demo code signs in and the session survives a
 * restart, a wrong code stays on Login, and sign out returns to Login.
 */
package app.meltetra

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun opensOnLogin() {
        launchApp()
        rule.onNodeWithText(str(R.string.login_title)).assertIsDisplayed()
        rule.onNodeWithText(str(R.string.sign_in_demo)).assertIsDisplayed()
    }

    @Test fun demoCodeSignsInAndSessionSurvivesRestart() {
        launchApp().use {
            rule.signInDemo()
            rule.onNodeWithText(str(R.string.projects_title)).assertIsDisplayed()
        }
        launchApp()
        rule.onNodeWithText(str(R.string.projects_title)).assertIsDisplayed()
    }

    @Test fun wrongCodeStaysOnLogin() {
        launchApp()
        rule.signInDemo("wrong")
        rule.onNodeWithText(str(R.string.demo_code_invalid)).assertIsDisplayed()
        rule.onNodeWithText(str(R.string.sign_in_demo)).assertIsDisplayed()
    }

    @Test fun signOutReturnsToLoginForGood() {
        launchApp().use {
            rule.signInDemo()
            rule.onNodeWithContentDescription("Sign out").performClick()
            rule.onNodeWithText(str(R.string.sign_in_demo)).assertIsDisplayed()
        }
        launchApp()
        rule.onNodeWithText(str(R.string.sign_in_demo)).assertIsDisplayed()
    }
}
