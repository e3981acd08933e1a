/*
 * Carries the output text and exit code of a command run through executeCommand.
 */
package app.meltetra.service

data class CommandResponse(
    val output: String,
    val exitCode: Int
)
