/*
 * Callback that opens the system picker for any MIME type; the chosen Uri, or null, goes to the
 * launcher's result handler.
 */
package app.meltetra.ui.chat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class OpenFilePicker(
    private val filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        filePickerLauncher.launch("*/*")
    }
}
