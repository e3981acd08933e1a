/*
 * A chat message is tied to one project. Its timestamp defaults to the creation time in
 * milliseconds, and its status defaults to SENT.
 */
package app.meltetra.model

data class ChatMessage(
    val id: String,
    val projectId: String,
    val content: String,
    val sender: MessageSender,
    val timestamp: Long = System.currentTimeMillis(),
    val attachmentName: String? = null,
    val attachmentUri: String? = null,
    val status: MessageStatus = MessageStatus.SENT
)
