/*
 * Everything the project screens show: the merged project list, the selected project, the loading
 * and saving flags, and the last error and success messages.
 */
package app.meltetra.viewmodel

import app.meltetra.model.Project

data class ProjectsUiState(
    val projects: List<Project> = emptyList(),
    val selectedProject: Project? = null,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null
)
