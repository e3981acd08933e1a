/*
 * Request body for executeCommand: the shell command to run on the project's host.
 */
package app.meltetra.service

data class CommandRequest(
    val command: String
)
