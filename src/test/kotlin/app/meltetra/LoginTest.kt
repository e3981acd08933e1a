/*
 * Jobs 1 to 4: the app opens on Login, the demo code signs in and the session survives a restart,
 * a wrong code stays on Login, the Google account signs in through the sign-in stand-in, and sign
 * out returns to Login.
 */
package app.meltetra

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.core.app.ApplicationProvider
import app.meltetra.service.ApiService
import app.meltetra.service.AuthService
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

    @After fun forgetGoogleAccount() {
        System.clearProperty(GoogleSignInClient.ACCOUNT_SETTING)
        FirebaseAuth.getInstance().signOut()
    }

    @Test fun googleAccountSignsIn() {
        System.setProperty(GoogleSignInClient.ACCOUNT_SETTING, "ada@example.org")
        launchApp()
        rule.onNodeWithText(str(R.string.sign_in_google)).performClick()
        rule.waitForText(str(R.string.projects_title))
        val auth = AuthService.getInstance(ApplicationProvider.getApplicationContext())
        val api = ApiService.getInstance(ApplicationProvider.getApplicationContext())
        assertEquals("ada@example.org", auth.getCurrentUser()?.email)
        assertEquals(auth.getCurrentUser(), runBlocking { api.api.getUserProfile(api.getAuthToken(auth)) })
    }

    @Test fun googleSignInWithoutAccountIsUnavailable() {
        launchApp()
        rule.onNodeWithText(str(R.string.sign_in_google)).performClick()
        rule.waitForText(str(R.string.google_sign_in_unavailable))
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
