/*
 * A project record holds its owner, its SSH connection settings and its lifecycle status. Both
 * timestamps default to the creation time in milliseconds.
 */
package app.meltetra.model

data class Project(
    val id: String,
    val name: String,
    val description: String = "",
    val ownerUid: String,
    val sshPublicKey: String = "",
    val sshPrivateKey: String = "",
    val sshHost: String = "",
    val sshPort: Int = 22,
    val sshUsername: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    val lastAccessedAt: Long = System.currentTimeMillis(),
    val status: ProjectStatus = ProjectStatus.ACTIVE
)
