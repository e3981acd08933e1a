/*
 * Draws a full-width strip naming the file attached to the chat, with a button that removes it.
 * Invoking the instance reads chatState.value during composition, so the strip recomposes whenever
 * the attachment name changes. The close button passes removal to chatViewModel.removeAttachment.
 * It takes an AnimatedVisibilityScope, so it is meant to run as the content of an
 * animated-visibility block.
 */
package app.meltetra.ui.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.meltetra.ui.theme.indigoPrimary
import app.meltetra.viewmodel.ChatUiState
import app.meltetra.viewmodel.ChatViewModel

class ChatScreenAnimatedContent(
    private val chatState: State<ChatUiState>,
    private val chatViewModel: ChatViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        with(scope) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceContainerHighest)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Decorative paperclip with no content description, so accessibility services skip
                // it and only the file name is read out.
                Icon(
                    imageVector = Icons.Default.AttachFile,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = indigoPrimary
                )
                Spacer(modifier = Modifier.width(8.dp))
                // A null attachedFileName shows as empty text instead of failing. weight(1f) gives
                // this text all the width left after the icons, which keeps the close button at
                // the end of the row.
                Text(
                    text = chatState.value.attachedFileName ?: "",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.weight(1f)
                )
                // Removes the currently attached file
                IconButton(
                    onClick = { chatViewModel.removeAttachment() },
                    modifier = Modifier.size(24.dp)
                ) {
                    // The 16 dp glyph sits inside a 24 dp button, so the touch target is larger
                    // than the drawn icon.
                    Icon(
                        Icons.Default.Close,
                        contentDescription = "Remove Attachment",
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
        }
    }
}
