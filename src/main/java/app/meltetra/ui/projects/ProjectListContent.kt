/*
 * Fills a lazy list with the current projects between two 16 dp spacers. Each card passes its
 * project id to onProjectClick, and as a (LazyListScope) -> Unit it can serve directly as list
 * content.
 */
package app.meltetra.ui.projects

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.meltetra.viewmodel.ProjectsUiState

class ProjectListContent(
    private val uiState: State<ProjectsUiState>,
    private val onProjectClick: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.run {
            item { Spacer(modifier = Modifier.height(16.dp)) }

            // Items are keyed by id, so ids must be unique, because the lazy list throws on
            // duplicate keys.
            items(
                items = uiState.value.projects,
                key = { it.id }
            ) { project ->
                ProjectCard(
                    project = project,
                    onClick = { onProjectClick(project.id) }
                )
            }

            item { Spacer(modifier = Modifier.height(16.dp)) }
        }
    }
}
