/*
 * Holds the fields of an imported project entry: name, SSH host, user, port and optional keys.
 */
package app.meltetra.viewmodel

data class ImportedProjectConfig(
    val name: String,
    val description: String? = null,
    val sshHost: String,
    val sshPort: Int? = 22,
    val sshUsername: String,
    val privateKey: String? = null,
    val publicKey: String? = null
)
