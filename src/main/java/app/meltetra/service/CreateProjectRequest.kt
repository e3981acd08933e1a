/*
 * Request body for createProject; callers may omit only the description.
 */
package app.meltetra.service

data class CreateProjectRequest(
    val name: String,
    val description: String = "",
    val public_key: String
)
