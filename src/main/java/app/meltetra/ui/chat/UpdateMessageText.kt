/*
 * Callback that stores each new input value in the shared message text state.
 */
package app.meltetra.ui.chat

import androidx.compose.runtime.MutableState

class UpdateMessageText(
    private val messageText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        messageText.value = it
    }
}
