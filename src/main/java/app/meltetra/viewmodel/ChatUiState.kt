/*
 * Everything the chat screen shows: the messages, the SSH connection state, the project, a reply
 * being awaited, the last error and the attachment staged for the next message.
 */
package app.meltetra.viewmodel

import android.net.Uri
import app.meltetra.model.ChatMessage
import app.meltetra.model.Project
import app.meltetra.service.ConnectionState

data class ChatUiState(
    val messages: List<ChatMessage> = emptyList(),
    val connectionState: ConnectionState = ConnectionState.DISCONNECTED,
    val currentProject: Project? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val attachedFileUri: Uri? = null,
    val attachedFileName: String? = null
)
