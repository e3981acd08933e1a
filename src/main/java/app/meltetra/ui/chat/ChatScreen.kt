/*
 * CHAT: connects ChatViewModel to the project on opening and shows the connection state, the
 * messages (the user's on the right, an ERROR one marked, an attachment named), the staged
 * attachment strip and the input row. The chat pieces do the work: OpenFilePicker,
 * UpdateMessageText, SendMessageAction, SendIconContent and ChatScreenAnimatedContent.
 */
package app.meltetra.ui.chat

import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.meltetra.R
import app.meltetra.model.MessageSender
import app.meltetra.model.MessageStatus
import app.meltetra.model.Project
import app.meltetra.service.ConnectionState
import app.meltetra.ui.navigation.ScreenScaffold
import app.meltetra.ui.theme.indigoPrimary
import app.meltetra.viewmodel.ChatViewModel

/**
 * Draws one project's chat; the default ChatViewModel comes from viewModel() inside a NavHost
 * destination, so it belongs to that back stack entry and each open chat has its own.
 */
@Composable
fun ChatScreen(project: Project, onBack: () -> Unit, chatViewModel: ChatViewModel = viewModel()) {
    val context = LocalContext.current
    // Both the State and its current value are kept: the value drives this frame and the State
    // goes to the attachment strip.
    val chatState = chatViewModel.uiState.collectAsState()
    val state = chatState.value
    // The typed text lives here, not in the view model, and is shared by the field and the send
    // pieces.
    val messageText = remember { mutableStateOf("") }
    // Remembered without keys, so it is built once; it holds the State rather than a snapshot, so
    // it still reads later values, and it is invoked with the AnimatedVisibility scope below.
    val attachmentStrip = remember { ChatScreenAnimatedContent(chatState, chatViewModel) }
    // GetContent gives null when the user cancels, and then nothing is attached.
    val filePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The provider's display name is preferred; a null or empty cursor gives null, and the
            // URI's last path segment, or an empty string, is used instead, e.g. ".../document/42"
            // becomes "42".
            val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
            chatViewModel.attachFile(uri, name ?: uri.lastPathSegment.orEmpty())
        }
    }
    // Keyed on the project id: recomposition does not reconnect, only a different project does.
    LaunchedEffect(project.id) { chatViewModel.connectToProject(project) }

    ScreenScaffold(stringResource(R.string.chat_title, project.name), onBack) {
        Text(
            when (state.connectionState) {
                ConnectionState.CONNECTING -> stringResource(R.string.connecting_ssh)
                ConnectionState.CONNECTED -> stringResource(R.string.connected)
                ConnectionState.ERROR -> stringResource(R.string.connection_failed, state.errorMessage.orEmpty())
                ConnectionState.DISCONNECTED -> stringResource(R.string.disconnected)
            }
        )
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Messages are keyed by id; LazyColumn throws on a duplicate key, so ids must be
            // unique within the list.
            items(state.messages, key = { it.id }) { message ->
                val mine = message.sender == MessageSender.USER
                // The user's own messages align to the end in indigo; every other sender aligns to
                // the start on a neutral surface.
                Column(Modifier.fillMaxWidth().padding(4.dp), horizontalAlignment = if (mine) Alignment.End else Alignment.Start) {
                    Surface(color = if (mine) indigoPrimary else MaterialTheme.colorScheme.surfaceContainerHighest, shape = MaterialTheme.shapes.medium) {
                        Column(Modifier.padding(8.dp)) {
                            Text(message.content)
                            message.attachmentName?.let { Text("📎 $it", style = MaterialTheme.typography.bodySmall) }
                        }
                    }
                    // A failed message keeps its bubble and gets error_generic beneath it.
                    if (message.status == MessageStatus.ERROR) {
                        Text(stringResource(R.string.error_generic), color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
        if (state.isLoading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // errorMessage shows here and also, in the ERROR state, in the status line; OK clears it
        // through the view model.
        state.errorMessage?.let { error ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(error, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                TextButton(onClick = { chatViewModel.clearError() }) { Text(stringResource(R.string.ok)) }
            }
        }
        // The strip shows only while a file name is staged, and animates in and out.
        AnimatedVisibility(visible = state.attachedFileName != null) { attachmentStrip(this) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The click handler is built from the launcher, which is the only way a picked file
            // reaches the view model.
            IconButton(onClick = OpenFilePicker(filePickerLauncher)) {
                Icon(Icons.Default.AttachFile, contentDescription = stringResource(R.string.attach_file))
            }
            OutlinedTextField(
                value = messageText.value,
                onValueChange = UpdateMessageText(messageText),
                placeholder = { Text(stringResource(R.string.chat_placeholder)) },
                modifier = Modifier.weight(1f)
            )
            // The send action and its icon get the same messageText state as the field, so they
            // work on what was typed.
            IconButton(onClick = SendMessageAction(chatViewModel, messageText)) { SendIconContent(messageText)() }
        }
    }
}
