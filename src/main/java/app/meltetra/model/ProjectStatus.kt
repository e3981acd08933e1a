/*
 * Lists the lifecycle states a project can be in, including deploying and error.
 */
package app.meltetra.model

enum class ProjectStatus {
    ACTIVE,
    DEPLOYING,
    STOPPED,
    ERROR
}
