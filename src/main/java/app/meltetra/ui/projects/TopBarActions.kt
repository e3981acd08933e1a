/*
 * Emits three icon buttons into a caller-supplied RowScope, in the order support, import, sign
 * out. Support and sign out call the given callbacks directly, while import starts the supplied
 * launcher.
 */
package app.meltetra.ui.projects

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class TopBarActions(
    private val onSupportClick: () -> Unit,
    private val onSignOut: () -> Unit,
    private val importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>
) {
    /**
     * This emits composables, so it must be called during composition. scope.run makes the
     * RowScope the receiver so the buttons join that row.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        scope.run {
            IconButton(onClick = onSupportClick) {
                Icon(Icons.Default.Email, contentDescription = "Support")
            }
            // The array is the MIME type filter handed to the launcher. The resulting Uri?, which
            // may be null, goes to the callback that registered the launcher.
            IconButton(onClick = { importLauncher.launch(arrayOf("application/json", "text/plain")) }) {
                Icon(Icons.Default.Download, contentDescription = "Import from JSON")
            }
            IconButton(onClick = onSignOut) {
                Icon(Icons.Default.ExitToApp, contentDescription = "Sign out")
            }
        }
    }
}
