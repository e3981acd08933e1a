/*
 * A support request comes from a user and may be tied to a project. Its creation time defaults to
 * now, and new requests start as PENDING.
 */
package app.meltetra.model

data class SupportRequest(
    val id: String = "",
    val userUid: String,
    val userEmail: String,
    val subject: String,
    val message: String,
    val projectId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val status: SupportStatus = SupportStatus.PENDING
)
