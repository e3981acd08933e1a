/*
 * Job 9: a JSON server config chosen in the picker is listed and kept across a restart, also when
 * a later import comes after a failed load, a file that lacks sshHost shows an error, and the private key is kept as importProjectConfig's normalizePrivateKey rule says.
 */
package app.meltetra

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Base64

@RunWith(AndroidJUnit4::class)
class ImportTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun import(json: String) = launchApp().apply {
        rule.signInDemo()
        rule.onNodeWithContentDescription("Import from JSON").performClick()
        pickFile("server.json", json)
    }

    private fun storedKeys(): List<String> {
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("meltetra_projects", 0)
        return JsonParser.parseString(prefs.getString("imported_projects_json", "[]"))
            .asJsonArray.map { it.asJsonObject["sshPrivateKey"].asString }
    }

    @Test fun importedConfigIsListed() {
        import("""{"name":"Shop","sshHost":"shop.example","sshUsername":"deploy","privateKey":"QUJD\nREVG"}""").use {
            rule.waitForText("deploy@shop.example:22")
        }
        assertEquals(listOf("QUJDREVG"), storedKeys())
        launchApp()
        rule.waitForText("deploy@shop.example:22")
    }

    @Test fun importAfterFailedLoadKeepsEarlierImports() {
        import("""{"name":"Shop","sshHost":"shop.example","sshUsername":"deploy"}""").use { rule.waitForText("Shop") }
        launchApp("http://127.0.0.1:9/").use {
            rule.waitForText("Failed to connect", substring = true)
            rule.onNodeWithContentDescription("Import from JSON").performClick()
            it.pickFile("server.json", """{"name":"Pem","sshHost":"h","sshUsername":"u"}""")
            rule.waitForText("Pem")
        }
        assertEquals(2, storedKeys().size)
    }

    @Test fun pemKeyIsStoredBase64Encoded() {
        val pem = "-----BEGIN PRIVATE KEY-----\nQUJD\n-----END PRIVATE KEY-----"
        import("""{"name":"Pem","sshHost":"h","sshUsername":"u","privateKey":"${pem.replace("\n", "\\n")}"}""")
        rule.waitForText("Pem")
        assertEquals(listOf(Base64.getEncoder().encodeToString(pem.toByteArray())), storedKeys())
    }

    @Test fun configWithoutHostShowsError() {
        import("""{"name":"Shop","sshUsername":"deploy"}""")
        rule.waitForText("is null", substring = true)
        assertEquals(emptyList<String>(), storedKeys())
    }
}
