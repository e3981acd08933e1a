/*
 * Lists the progress states of a support request, from pending to resolved or closed.
 */
package app.meltetra.model

enum class SupportStatus {
    PENDING,
    IN_PROGRESS,
    RESOLVED,
    CLOSED
}
