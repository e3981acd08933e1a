/*
 * Holds navigation route patterns; a {projectId} segment marks the argument each parameterised
 * destination expects.
 */
package app.meltetra.ui.navigation

object Routes {
    const val LOGIN = "login"
    const val PROJECTS = "projects"
    const val PROJECT_DETAIL = "projects/{projectId}"
    const val PRODUCTION = "production/{projectId}"
    const val CHAT = "chat/{projectId}"
    const val SUPPORT = "support"
    const val NEW_PROJECT = "projects/new"
}
