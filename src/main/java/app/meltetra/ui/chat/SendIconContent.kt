/*
 * Draws the send icon, tinted with the accent colour while the shared draft holds non-whitespace
 * text and muted otherwise.
 */
package app.meltetra.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.meltetra.R
import app.meltetra.ui.theme.indigoPrimary

class SendIconContent(
    private val messageText: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = stringResource(R.string.send),
            tint = if (messageText.value.isNotBlank()) {
                indigoPrimary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }
        )
    }
}
