/*
 * Lists the delivery states of a chat message, from sending through delivered or error.
 */
package app.meltetra.model

enum class MessageStatus {
    SENDING,
    SENT,
    DELIVERED,
    ERROR
}
