/*
 * The signed-in user: the backend's profile, and the uid and email a support request carries.
 */
package app.meltetra.model

data class User(
    val uid: String,
    val email: String = ""
)
