/*
 * Sets up the entry activity to draw edge to edge and host the Compose UI inside the app theme.
 */
package app.meltetra

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.meltetra.ui.theme.FirstMyAppTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContent, so the content is laid out behind the system bars.
        enableEdgeToEdge()
        setContent { FirstMyAppTheme { FirstMyAppApp() } }
    }
}
