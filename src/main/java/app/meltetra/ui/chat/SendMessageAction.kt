/*
 * Sends the shared draft text, then empties it.
 */
package app.meltetra.ui.chat

import androidx.compose.runtime.MutableState
import app.meltetra.viewmodel.ChatViewModel

class SendMessageAction(
    private val chatViewModel: ChatViewModel,
    private val messageText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Blank or whitespace-only drafts are ignored. Otherwise "  hi " is sent as "hi" and the
        // field is cleared.
        if (messageText.value.isNotBlank()) {
            chatViewModel.sendMessage(messageText.value.trim())
            messageText.value = ""
        }
    }
}
