/*
 * Records whether a chat message came from the user or from the AI agent.
 */
package app.meltetra.model

enum class MessageSender {
    USER,
    AI_AGENT
}
